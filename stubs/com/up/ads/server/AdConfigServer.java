/*
 * Stand-in for the ad config server behind UpAds.configUrl, which can't be had here. A small HTTP
 * server on this machine: it decrypts the posted field, splits package name and signature at
 * "***", and answers the encrypted JSON {"r","k","p"} it was started with for that package; a
 * package it doesn't know gets r "404" with empty k and p.
 */
package com.up.ads.server;

import com.sun.net.httpserver.HttpServer;
import com.up.ads.UpAds;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class AdConfigServer {
    public static final String PATH = "/ads/config";

    private final HttpServer server;

    public AdConfigServer(int port, String packageName, String code, String key, String id) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, exchange -> {
            int status = 200;
            byte[] answer;
            try {
                String form = new String(UpAds.readStream(exchange.getRequestBody()), StandardCharsets.UTF_8);
                String field = URLDecoder.decode(form.substring(form.indexOf('=') + 1), "UTF-8");
                String[] parts = UpAds.decrypt(field).split("\\*\\*\\*", 2);
                boolean known = URLDecoder.decode(parts[0], "UTF-8").equals(packageName);
                JSONObject reply = new JSONObject()
                        .put("r", known ? code : "404")
                        .put("k", known ? key : "")
                        .put("p", known ? id : "");
                answer = UpAds.encrypt(reply.toString()).getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                status = 400;
                answer = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(status, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}

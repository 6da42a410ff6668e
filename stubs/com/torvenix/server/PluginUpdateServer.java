/*
 * Stand-in for the SDK's plugin update server, which can't be had here. A small HTTP server on
 * this machine that answers the update question (type, channel, md5, address) for the plugin
 * version it was started with and serves that plugin's file. With stallDownloads set, a download
 * sends its headers and then nothing more until the server stops, as a network that never ends.
 */
package com.torvenix.server;

import com.sun.net.httpserver.HttpServer;
import com.torvenix.sdk.HwJokeApi;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PluginUpdateServer {
    public static final String UPDATE_PATH = "/plugin/update";
    public static final String DOWNLOAD_PATH = "/plugin/download";
    public static final String CHANNEL = "official";

    public volatile boolean stallDownloads = false;

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final CountDownLatch stopped = new CountDownLatch(1);

    public PluginUpdateServer(int port, String version, int updateType) throws IOException, NoSuchAlgorithmException {
        final byte[] plugin = ("package=" + HwJokeApi.PLUGIN_PACKAGE_NAME + "\nversion=" + version + "\n")
                .getBytes(StandardCharsets.UTF_8);
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(plugin)) {
            md5.append(String.format("%02x", b));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(executor);
        server.createContext(UPDATE_PATH, exchange -> {
            byte[] answer;
            try {
                answer = new JSONObject()
                        .put("updateType", updateType)
                        .put("channel", CHANNEL)
                        .put("md5", md5.toString())
                        .put("url", "http://127.0.0.1:" + getPort() + DOWNLOAD_PATH)
                        .toString().getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                throw new IOException(e);
            }
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.createContext(DOWNLOAD_PATH, exchange -> {
            exchange.sendResponseHeaders(200, plugin.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (stallDownloads) {
                    out.flush();
                    stopped.await();
                    return;
                }
                out.write(plugin);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        stopped.countDown();
        server.stop(0);
        executor.shutdownNow();
    }
}

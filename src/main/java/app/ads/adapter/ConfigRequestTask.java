/*
 * POSTs an encrypted string built from the app's package name and UpAds.getSignature() to
 * UpAds.configUrl, then decrypts the JSON reply. When the reply code "r" is not "200", it stores
 * that code and, for "2", "0" or "4", the "k" and "p" values through UpAds setters. The finally
 * block then posts message 1 to UpAds.handler whether or not the request succeeded.
 */
package app.ads.adapter;

import android.os.Message;

import com.up.ads.UpAds;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

public class ConfigRequestTask implements Runnable
{

    public final UpAds upAds;

    public ConfigRequestTask(UpAds ads)
    {
        upAds = ads;
    }

    @Override
    public void run()
    {
        try
        {
            URL url = new URL(UpAds.configUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();// 新建连接实例
            // Connect and read each time out after 5000 ms, so a stalled server ends in the catch
            // instead of blocking this thread.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
            conn.setRequestProperty("Charset", "UTF-8");
            conn.connect();

            DataOutputStream output = new DataOutputStream(conn.getOutputStream());

            String packageName = URLEncoder.encode(UpAds.context.getPackageName(), "UTF-8");
            String packageSign = URLEncoder.encode(UpAds.getSignature(), "UTF-8");
            // Both parts are URL-encoded before they are joined with the "***" separator and
            // encrypted.
            String packageVerify = UpAds.encrypt(packageName + "***" + packageSign);

            output.writeBytes(UpAds.paramName + "=" + packageVerify);

            output.flush();
            output.close();

            int code = conn.getResponseCode();

            if (code != HttpURLConnection.HTTP_OK)
            {
                // Any status other than 200 skips parsing; the catch absorbs the exception and the
                // finally still notifies the handler.
                throw new RuntimeException("error");
            }

            InputStream inputStream = conn.getInputStream();
            byte[] data = UpAds.readStream(inputStream);
            // those bytes transform to string
            String backResult = UpAds.decrypt(new String(data, "UTF-8"));
            JSONObject jsonObject = new JSONObject(backResult);

            // getString throws when "r", "k" or "p" is missing, which also lands in the catch with
            // no setter called.
            String backCode = jsonObject.getString("r");

            String backDefaultAds = jsonObject.getString("k");

            String backMaxRewardedId = jsonObject.getString("p");

            // Codes other than "200", "2", "0" and "4" store only the code; "200" changes nothing.
            if (!backCode.equals("200"))
            {
                UpAds.setResultCode(upAds, backCode);
                if (backCode.equals("2"))
                {
                    UpAds.setKeyForCode2(upAds, backDefaultAds);
                    UpAds.setIdForCode2(upAds, backMaxRewardedId);
                }
                else if (backCode.equals("0"))
                {
                    UpAds.setKeyForCode0(upAds, backDefaultAds);
                    UpAds.setIdForCode0(upAds, backMaxRewardedId);
                }
                else if (backCode.equals("4"))
                {
                    UpAds.setKeyForCode4(upAds, backDefaultAds);
                    UpAds.setIdForCode4(upAds, backMaxRewardedId);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            Message m = Message.obtain();
            m.what = 1;
            m.obj = "B";
            UpAds.handler.sendMessage(m);
        }
    }
}

package hw.jokebm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.torvenix.dynamicload.internal.DLPluginManager;
import com.torvenix.sdk.HwJokeApi;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps the login/payment plugin current: asks the plugin update server for the current plugin,
 * downloads and checks it, installs it in the app's files and has the plugin host load it.
 * Network and file work run off the main thread; every result arrives on it.
 */
public class PluginLoader {
    private static final String TAG = "PluginLoader";

    /**
     * Where the plugin update server answers; a setting, on this machine by default.
     */
    public static String updateUrl = "http://127.0.0.1:8687/plugin/update";

    /**
     * Set once a plugin is loaded; HwJokeApi.init clears it.
     */
    public static boolean isFirstLoadPlugin = false;

    private static PluginLoader instance;

    private final ExecutorService worker = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int cpGameId;

    public static synchronized PluginLoader getInstance() {
        if (instance == null) {
            instance = new PluginLoader();
        }
        return instance;
    }

    public void setCpGameId(int cpGameId) {
        this.cpGameId = cpGameId;
    }

    /**
     * Fills UpdateConfig from the update server and answers whether its plugin differs from the
     * installed one; false when the server can't be reached.
     */
    public void checkUpdate(Context context, ResultCallback<Boolean> callback) {
        final File plugin = pluginFile(context);
        worker.execute(() -> {
            boolean changed = false;
            try {
                JSONObject answer = new JSONObject(new String(fetch(updateUrl), StandardCharsets.UTF_8));
                UpdateConfig config = UpdateConfig.getInstance();
                config.updateType = answer.getInt("updateType");
                config.channel = answer.getString("channel");
                config.md5 = answer.getString("md5");
                config.url = answer.getString("url");
                changed = !config.md5.equals(md5(plugin));
            } catch (Exception e) {
                LogUtil.error(TAG, "checkUpdate " + e);
            }
            answer(callback, changed);
        });
    }

    /**
     * 1 when the installed plugin is current and loads, 0 when a new package must be fetched,
     * -1 when there is neither.
     */
    public void initPlugin(Context context, ResultCallback<Integer> callback) {
        final File plugin = pluginFile(context);
        worker.execute(() -> {
            String md5 = UpdateConfig.getInstance().getMd5();
            int result;
            if (plugin.exists() && (md5.isEmpty() || md5.equals(md5(plugin)))) {
                result = load(context, plugin);
            } else if (!md5.isEmpty()) {
                result = 0;
            } else {
                result = -1;
            }
            answer(callback, result);
        });
    }

    /**
     * Fetches the package, checks its md5, installs and loads it: 1, else -1.
     */
    public void downloadApk(String channel, String md5, Context context, ResultCallback<Integer> callback, boolean force) {
        final File plugin = pluginFile(context);
        final String url = UpdateConfig.getInstance().url;
        LogUtil.debug(TAG, "downloadApk channel " + channel + " force " + force);
        worker.execute(() -> {
            File part = new File(plugin.getPath() + ".part");
            int result = -1;
            try {
                try (OutputStream out = new FileOutputStream(part)) {
                    out.write(fetch(url));
                }
                if (md5.equals(md5(part)) && part.renameTo(plugin)) {
                    result = load(context, plugin);
                }
            } catch (IOException e) {
                LogUtil.error(TAG, "downloadApk " + e);
            }
            part.delete();
            answer(callback, result);
        });
    }

    /**
     * Loads the installed plugin: 1, else -1.
     */
    public void loadPlugin(Context context, ResultCallback<Integer> callback) {
        final File plugin = pluginFile(context);
        worker.execute(() -> answer(callback, plugin.exists() ? load(context, plugin) : -1));
    }

    /**
     * The installed plugin failed to start: it is removed, so the next login fetches it again.
     */
    public void onLoadError(Context context) {
        final File plugin = pluginFile(context);
        isFirstLoadPlugin = false;
        worker.execute(plugin::delete);
    }

    public void reportError(int gameId, int type, String msg) {
        LogUtil.error(TAG, "game " + gameId + " error " + type + ": " + msg);
    }

    private int load(Context context, File plugin) {
        if (DLPluginManager.getInstance(context).loadApk(plugin.getPath()) == null) {
            return -1;
        }
        LogUtil.debug(TAG, "plugin " + HwJokeApi.PLUGIN_PACKAGE_NAME + " loaded for game " + cpGameId);
        isFirstLoadPlugin = true;
        return 1;
    }

    private <T> void answer(ResultCallback<T> callback, T result) {
        mainHandler.post(() -> callback.onResult(result));
    }

    private static File pluginFile(Context context) {
        return new File(context.getFilesDir(), HwJokeApi.PLUGIN_PACKAGE_NAME + ".apk");
    }

    private static byte[] fetch(String address) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(30000);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " from " + address);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
            return out.toByteArray();
        } finally {
            conn.disconnect();
        }
    }

    /**
     * The file's md5 in hex, "" when it can't be read.
     */
    private static String md5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}

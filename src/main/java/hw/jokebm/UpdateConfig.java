/*
 * A single shared instance whose package-private fields PluginLoader writes directly. The strings
 * start empty, and initPlugin treats an empty md5 as no server answer yet.
 */
package hw.jokebm;

/**
 * The plugin update server's last answer, filled by PluginLoader.checkUpdate.
 */
public class UpdateConfig {
    private static final UpdateConfig instance = new UpdateConfig();

    int updateType;
    String channel = "";
    String md5 = "";
    String url = "";

    public static UpdateConfig getInstance() {
        return instance;
    }

    public int getUpdateType() {
        return updateType;
    }

    public String getChannel() {
        return channel;
    }

    public String getMd5() {
        return md5;
    }
}

/*
 * Runs the host side of a game SDK: it loads, updates and reflectively starts a plugin package,
 * then opens that plugin's login and pay screens. A game calls init, then bmLogin280Dialog. That
 * call checks for storage permission, asks PluginLoader to check for updates and then runs
 * bmProxyLogin2. bmProxyLogin2 either logs in straight away or initializes the plugin, and from
 * there takes one of three paths: direct login, a forced-update dialog, or a background download
 * raced against a timeout Handler. The instance fields context, cpGameId, loginListener,
 * httpStartTime and the static timeout counter carry state between these asynchronous callbacks,
 * so they must be set before the callbacks fire.
 */
package com.torvenix.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.torvenix.bamenshenqi.hostandpluginnews.BMSwitchAccountCallBackListener;
import com.torvenix.bamenshenqi.hostandpluginnews.BmNews280Manange;
import com.torvenix.bamenshenqi.hostandpluginnews.BmNewsLibManange;
import com.torvenix.bamenshenqi.hostandpluginnews.BmNewsManange;
import com.torvenix.bamenshenqi.hostandpluginnews.SDKCallBackListener;
import com.torvenix.bamenshenqi.hostandpluginnews.bean.BaseEntity;
import com.torvenix.bamenshenqi.hostandpluginnews.bean.BmNewInfoEntity;
import com.torvenix.bamenshenqi.hostandpluginnews.bean.BmPayEntity;
import com.torvenix.bamenshenqi.hostandpluginnews.bean.MyCrashHandler;
import com.torvenix.dynamicload.internal.DLIntent;
import com.torvenix.dynamicload.internal.DLPluginManager;
import com.torvenix.utils.BmResourceUtils;

import hw.jokebm.DownloadTimer;
import hw.jokebm.LogUtil;
import hw.jokebm.PermissionCallback;
import hw.jokebm.PermissionHelper;
import hw.jokebm.PluginLoader;
import hw.jokebm.ResultCallback;
import hw.jokebm.UpdateConfig;
import hw.jokebm.UpdateDialog;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class HwJokeApi {


    /**
     * Volatile so the double-checked locking in newInstance never hands another thread a partly
     * constructed object.
     */
    public static volatile HwJokeApi instance = null;

    public static final String PLUGIN_PACKAGE_NAME = "com.torvenix.hw.pluginpaysdk";
    public static final String HOST_VERSION_NAME = "1.0.0";
    public Context context;
    // 超时次数
    public static int httpAndDownloadApkTime;

    /**
     * Limit for httpAndDownloadApkTime, which counts timeout ticks from the DownloadTimer;
     * reaching this value switches to loading the existing plugin, and the count is set to -100
     * once the download reports back.
     */
    public static int maxHttpAndDownloadApkTime = 2;
    public int cpGameId;
    /**
     * Zero when idle; a nonzero value both marks a login as in progress, so bmProxyLogin2 refuses
     * to start another, and serves as the start timestamp for the timing logs.
     */
    public long httpStartTime;

    public HwJokeLoginCallbackListener loginListener;
    /**
     * Non-null while the forced-update dialog is showing; onInitPluginResult uses it to avoid
     * opening a second one, and loadPluginThenLogin clears it.
     */
    public UpdateDialog updateDialog;
    public long downloadStartTime;
    public long downloadEndTime;

    /**
     * Timer for the background download; it posts what == -100 ticks to speedHandler and is
     * cancelled when either the download or the fallback finishes.
     */
    public DownloadTimer apkDownloader;

    public HwJokeApi() {

        LogUtil.debug("com.torvenix.bm", "newInstance-listener: ");
    }

    /**
     * 获取共享实例
     *
     * @return HwJokeApi 实例
     */
    static public HwJokeApi newInstance() {
        // The unsynchronized first check avoids locking on every call; the second check inside the
        // lock stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (HwJokeApi.class) {
                if (instance == null) {
                    instance = new HwJokeApi();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化，传入游戏Context(Activity)
     *
     * @param context  游戏Context(Activity)
     * @param cpGameId 供CP游戏使用 cpGameId为CP方设置参数
     */
    public void init(Context context, int cpGameId) {
        LogUtil.debug("com.torvenix.bm", "newInstance-listener init: " + cpGameId);
        // The crash handler is set up with the game id before anything else, so crashes during the
        // later plugin loading are covered.
        MyCrashHandler.getInstance(cpGameId).init(context);
        // Cleared on every init, so bmProxyLogin2 goes through initPlugin rather than logging in
        // directly unless PluginLoader sets the flag again.
        PluginLoader.isFirstLoadPlugin = false;
        // Debug logging can be switched on by placing a "bmlog" file in the app's external cache
        // directory. Without mounted external storage there is no such directory to look in.
        if (!LogUtil.enabled && context.getExternalCacheDir() != null) {
            // Only the file's existence matters; its contents are never read.
            File file = new File(context.getExternalCacheDir().getAbsolutePath(), "bmlog");
            if (file.exists()) {
                LogUtil.enabled = true;
            }
        }
    }

    /**
     * 登录入口，没有读写权限时先申请权限
     *
     * @param context          游戏Context(Activity)
     * @param cpGameId         cpGameId为CP方设置参数
     * @param loginCallbackListener 登录回调实例
     */
    public void bmLogin280Dialog(Context context, int cpGameId,
                                 HwJokeLoginCallbackListener loginCallbackListener) {
        // Stored on the instance because the permission and update callbacks run later and read
        // this.context and this.cpGameId rather than the parameters.
        this.context = context;
        this.cpGameId = cpGameId;
        LogUtil.debug("com.torvenix.bm", "bmLogin280Dialog");
        // With both storage permissions already granted, the method skips the request and returns
        // after starting the update check.
        if (PermissionHelper.hasPermissions(this.context, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            LogUtil.debug("com.torvenix.bm", "bmLogin280Dialog 已有权限");
            // checkUpdate is issued before setCpGameId; the login runs only from the update
            // callback, whatever Boolean it reports.
            PluginLoader.getInstance().checkUpdate(this.context, new ResultCallback<Boolean>() {
                @Override
                public void onResult(Boolean o) {
                    HwJokeApi.this.loginWithStoredContext(loginCallbackListener, o);
                }
            });
            PluginLoader.getInstance().setCpGameId(cpGameId);
            LogUtil.debug("com.torvenix.bm", "已有权限");
            return;
        } else {
            LogUtil.debug("com.torvenix.bm", "bmLogin280Dialog 申请权限");
        }

        // Requesting permissions needs an Activity; any other Context gets a toast and no login is
        // attempted.
        if (this.context instanceof Activity) {
            PermissionHelper.with((Activity) this.context).permission(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE).request(new PermissionCallback() {
                @Override
                public void onDenied(List<String> permissions, boolean never) {
                    // A denial does not block login: it takes the same update-then-login path as a
                    // grant.
                    PluginLoader.getInstance().checkUpdate(HwJokeApi.this.context, new ResultCallback<Boolean>() {
                        @Override
                        public void onResult(Boolean aBoolean) {
                            HwJokeApi.this.bmProxyLogin2(HwJokeApi.this.context, loginCallbackListener);
                        }
                    });
                    PluginLoader.getInstance().setCpGameId(HwJokeApi.this.cpGameId);
                }

                @Override
                public void onGranted(List<String> permissions, boolean never) {
                    PluginLoader.getInstance().checkUpdate(HwJokeApi.this.context, new ResultCallback<Boolean>() {
                        @Override
                        public void onResult(Boolean aBoolean) {
                            HwJokeApi.this.bmProxyLogin2(HwJokeApi.this.context, loginCallbackListener);
                        }
                    });
                    PluginLoader.getInstance().setCpGameId(HwJokeApi.this.cpGameId);
                    LogUtil.debug("com.torvenix.bm", "得到权限");
                }
            });
        } else {
            Toast.makeText(this.context, HwJokeKeyConstant.HwJokeApi_plug_context,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 检查更新后使用保存的Context登录
     *
     * @param loginCallbackListener 登录回调实例
     */
    private void loginWithStoredContext(
            HwJokeLoginCallbackListener loginCallbackListener, Boolean isChanged) {
        // isChanged is not read; the login always uses the context stored by the most recent
        // bmLogin280Dialog call.
        bmProxyLogin2(this.context, loginCallbackListener);
    }

    /**
     * 调用此函数上报游戏数据。
     *
     * @param context 游戏Context(Activity)
     * @param infoMap 游戏数据
     */
    public static void reportGameUserInfo(Context context, Bundle infoMap) {
        LogUtil.debug("com.torvenix.bm", "调用BmApi_reportGameUserInfo");
        String msg;
        // msg is only logged at the end for the null-context and not-logged-in cases; the
        // reflective branch logs its own messages and returns early.
        if (context == null) {
            msg = "reportGameUserInfo:context==null";
        } else if (DLPluginManager.getInstance(context).getPackage(PLUGIN_PACKAGE_NAME) == null) {
            Toast.makeText(context, HwJokeKeyConstant.HwJokeApi_plug_login,
                    Toast.LENGTH_SHORT).show();
            msg = "reportGameUserInfo:context，请先登录";
        } else {
            try {
                // The entry class is looked up inside the loaded plugin package by name, so this
                // method depends on the plugin keeping that class and a static
                // reportGameUserInfo(Bundle).
                Class<?> clazz = BmResourceUtils.getClass(
                        DLPluginManager.getInstance(context).getPackage(PLUGIN_PACKAGE_NAME),
                        PLUGIN_PACKAGE_NAME + ".mvp." + "BmPluginInIt");
                if (clazz != null) {
                    // 找到这个函数
                    Method method = clazz.getMethod("reportGameUserInfo", Bundle.class);
                    // 反射调用
                    method.invoke(null, infoMap);
                    msg = "reportServiceInfo clazz != null";
                } else {
                    msg = "reportServiceInfo clazz == null";
                }
                LogUtil.debug("com.torvenix.bm", msg);
                // Logged whenever no exception is thrown, including the case where the class was
                // not found.
                LogUtil.debug("com.torvenix.bm", "BmPluginInIt->reportServiceInfo -> success");
            } catch (Exception e) {
                // Any reflection failure, including an exception thrown inside the plugin method,
                // is caught and logged, so the game never sees it.
                LogUtil.error("com.torvenix.bm", "Exception--" + e.toString());
                e.printStackTrace();
            }
            return;
        }
        LogUtil.debug("com.torvenix.bm", msg);
    }

    /**
     * 弹出警告框
     */
    public final void showLoadErrorDialog(final Context context) {
        if (context == null) return;
        // The loader is told about the error before the dialog is built, so the report does not
        // depend on the user pressing the button.
        PluginLoader.getInstance().onLoadError(context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(HwJokeKeyConstant.HwJokeApi_plug_hint)
                .setMessage(HwJokeKeyConstant.HwJokeApi_plug_error)
                .setPositiveButton(HwJokeKeyConstant.HwJokeApi_plug_exit,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The only button ends the whole process; the dialog gives the
                                // user no way to continue the game.
                                System.exit(0);
                            }
                        });
        builder.create().show();
    }

    /**
     * 传入游戏应用 Context，游戏将在登录回调 Listener 中获取用户信息。
     *
     * @param context          游戏Context(Activity)
     * @param loginListener 登录回调Listener
     */
    public final void bmProxyLogin2(Context context, HwJokeLoginCallbackListener loginListener) {
        LogUtil.debug("com.torvenix.bm", "bmProxyLogin()");
        // A login started earlier has not finished resetting httpStartTime, so this call is
        // dropped and its listener is never stored or called.
        if (httpStartTime != 0) {
            LogUtil.debug("com.torvenix.bm", "bmProxyLogin() 正在调用登录中");
            return;
        }
        // Saved on the instance because speedHandler's fallback path reads loginListener from the
        // field, not from a parameter.
        this.loginListener = loginListener;
        httpStartTime = System.currentTimeMillis();
        LogUtil.debug("com.torvenix.bm", "httpStartTime:" + httpStartTime);
        if (PluginLoader.isFirstLoadPlugin) {
            LogUtil.debug("com.torvenix.bm", "bmProxyLogin() isFirstLoadPlugin true");
            // Reset before logging in, because the direct path never passes through the callbacks
            // that would otherwise clear it.
            httpStartTime = 0;
            login280ProxyCallBack2(loginListener, context);
        } else {
            LogUtil.debug("com.torvenix.bm", "bmProxyLogin() isFirstLoadPlugin false");
            // The result code decides the path in onInitPluginResult: 1 loaded, 0 update needed,
            // anything else failure.
            PluginLoader.getInstance().initPlugin(context, new ResultCallback<Integer>() {
                @Override
                public void onResult(Integer result) {
                    onInitPluginResult(context, loginListener, result);
                }
            });
        }
    }

    private void onInitPluginResult(final Context context, final HwJokeLoginCallbackListener loginListener, final Integer result) {
        // result is unboxed by the comparisons below, so the callback must pass a non-null
        // Integer.
        LogUtil.debug("com.torvenix.bm", "myApp.initPlugin onBack " + result);
        if (result == 1) {
            httpStartTime = 0;
            LogUtil.debug("com.torvenix.bm", "cp:" + cpGameId);
            // Channel and md5 are passed empty on this path; only loads that go through loadPlugin
            // hand the configured values to the plugin.
            initBmPlugin2(context, cpGameId, "", "");
            login280ProxyCallBack2(loginListener, context);
        } else if (result == 0) {
            // An update type of 1 means a forced update that waits for the user's choice; any
            // other value downloads in the background right away.
            int updateType = UpdateConfig.getInstance().getUpdateType();
            if (1 == updateType) {//强更
                // Returning here leaves httpStartTime set, so further logins stay blocked until
                // the open dialog's callback clears it.
                if (updateDialog != null) return;
                // The dialog reports the user's choice as isAutoUpdate, and loadPluginThenLogin
                // either downloads the update or loads the existing plugin based on it.
                updateDialog = new UpdateDialog(context,
                        isAutoUpdate -> HwJokeApi.this.loadPluginThenLogin(context, loginListener, isAutoUpdate));
                updateDialog.show();
            } else {
                downloadStartTime = System.currentTimeMillis();
                // The timer is started before the download, with the counter reset to 0, so its
                // timeout ticks race against the download callback; httpStartTime stays set until
                // one of them ends the login attempt.
                apkDownloader = new DownloadTimer(speedHandler);
                httpAndDownloadApkTime = 0;
                apkDownloader.start();
                LogUtil.debug("com.torvenix.bm", "downloadAppStartTime:" + downloadStartTime);
                LogUtil.debug("com.torvenix.bm", "网络请求时间：" + (downloadStartTime - httpStartTime) + " ms");
                //直接下载
                PluginLoader.getInstance().downloadApk(UpdateConfig.getInstance().getChannel(), UpdateConfig.getInstance().getMd5(), context, new ResultCallback<Integer>() {
                            @Override
                            public void onResult(Integer result) {
                                onDownloadApkResult(context, loginListener, result);
                            }
                        },
                        false
                );
            }
        } else {
            // Any result other than 0 or 1 clears the in-progress mark so the game can try logging
            // in again.
            httpStartTime = 0;
            LogUtil.debug("com.torvenix.bm", "sdk插件加载失败-直接失败");
            Toast.makeText(context, HwJokeKeyConstant.HwJokeApi_plug_fail, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called when the background download finishes, whether it succeeded or failed and whether or
     * not the timeout fallback has already run.
     */
    private void onDownloadApkResult(final Context context, final HwJokeLoginCallbackListener loginListener, final Integer result) {
        LogUtil.debug("com.torvenix.bm", "myApp.downloadApk onBack " + result);
        // The counter stands at its maximum once the timeout fallback has loaded the plugin and
        // opened the login, so this late result must not do either again.
        boolean fellBack = httpAndDownloadApkTime == maxHttpAndDownloadApkTime;
        // The log lines that follow measure from httpStartTime, so it is cleared only after they
        // are written.
        downloadEndTime = System.currentTimeMillis();
        LogUtil.debug("com.torvenix.bm", "downloadAppEndTime:" + downloadEndTime);
        LogUtil.debug("com.torvenix.bm", "网络请求时间+下载包的总时间：" + (downloadEndTime - httpStartTime) + "ms");
        LogUtil.debug("com.torvenix.bm", "下载包的时间：" + (downloadEndTime - downloadStartTime) + "ms");
        httpStartTime = 0;
        // Setting -100 keeps the timer's remaining ticks far below the limit: counting up from
        // -100 it would need 102 more ticks to reach 2, so the fallback cannot fire late.
        httpAndDownloadApkTime = -100;
        // The null check covers a result arriving when no timer was ever created for this
        // instance.
        if (apkDownloader != null) {
            apkDownloader.cancel();
        }
        // Example: two ticks move the counter 0 → 1 → 2, the fallback loads the plugin and opens
        // the login, and this late result is then dropped. If that fallback failed, onReloadResult
        // reset the counter to 0, so fellBack is false and the download still leads to login.
        if (fellBack) {
            return;
        }
        if (result == 1) {
            LogUtil.debug("com.torvenix.bm", "cp:" + cpGameId);
            initBmPlugin2(context, cpGameId, "", "");
            login280ProxyCallBack2(loginListener, context);
        } else {
            // A failed download falls back to loading the plugin that is already present; this
            // path passes the configured channel and md5 to the plugin.
            PluginLoader.getInstance().loadPlugin(context,
                    new ResultCallback<Integer>() {
                        /**
                         * @param result 为1插件加载成功
                         */
                        @Override
                        public void onResult(Integer result) {
                            if (result == 1) {
                                LogUtil.debug("com.torvenix.bm", "cp:" + cpGameId);
                                initBmPlugin2(context, cpGameId, UpdateConfig.getInstance().getChannel(), UpdateConfig.getInstance().getMd5());
                                login280ProxyCallBack2(loginListener, context);
                            } else {
                                LogUtil.debug("com.torvenix.bm", "sdk插件加载失败-下次再说");
                                Toast.makeText(context, HwJokeKeyConstant.HwJokeApi_plug_fail, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
            );
        }
    }

    private void loadPluginThenLogin(final Context context, final HwJokeLoginCallbackListener loginListener, final Boolean result) {
        // Cleared first so a new login can start even while the download or load is still running,
        // and so a later forced update can show its dialog again.
        httpStartTime = 0;
        updateDialog = null;
        // Unboxed, so the dialog must report a non-null Boolean; true means the user accepted the
        // update.
        if (result) {
            String channel = UpdateConfig.getInstance().getChannel();
            String md5 = UpdateConfig.getInstance().getMd5();
            //强制更新并加载插件后回调接口
            PluginLoader.getInstance().downloadApk(channel, md5, context,
                    new ResultCallback<Integer>() {
                        /**
                         * @param result 为1插件加载成功
                         */
                        @Override
                        public void onResult(Integer result) {
                            onForceUpdateResult(context, loginListener, result);
                        }
                    }, result
            );
        } else {
            // When the update is declined, the installed plugin is loaded instead and the login
            // continues without updating.
            PluginLoader.getInstance().loadPlugin(context,
                    new ResultCallback<Integer>() {
                        @Override
                        public void onResult(Integer result) {
                            onPluginLoadResult(context, loginListener, result);
                        }
                    }
            );
        }
    }

    /**
     * Only result 1 counts as success; any other value shows the failure toast and the login stops
     * there.
     */
    private void onForceUpdateResult(Context context, HwJokeLoginCallbackListener loginListener, Integer result) {
        if (result == 1) {
            LogUtil.debug("com.torvenix.bm", "cp:" + cpGameId);
            initBmPlugin2(context, cpGameId, "", "");
            login280ProxyCallBack2(loginListener, context);
        } else {
            LogUtil.debug("com.torvenix.bm", "sdk插件加载失败-强更失败");
            Toast.makeText(context, HwJokeKeyConstant.HwJokeApi_plug_fail, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same rule as onForceUpdateResult, but the configured channel and md5 go to the plugin
     * because no new package was downloaded.
     */
    private void onPluginLoadResult(Context context, HwJokeLoginCallbackListener loginListener, Integer result) {
        if (result == 1) {
            LogUtil.debug("com.torvenix.bm", "cp:" + cpGameId);
            initBmPlugin2(context, cpGameId, UpdateConfig.getInstance().getChannel(), UpdateConfig.getInstance().getMd5());
            login280ProxyCallBack2(loginListener, context);
        } else {
            LogUtil.debug("com.torvenix.bm", "sdk插件加载失败-下次再说");
            Toast.makeText(context, HwJokeKeyConstant.HwJokeApi_plug_fail, Toast.LENGTH_SHORT).show();
        }
    }

    public static void initBmPlugin2(Context context, int cpGameId, String channel, String md5) {
        LogUtil.debug("com.torvenix.bm", "BmPluginInIt->initBmPlugin()");
        // The callback is registered before the plugin is initialized, so it is in place before
        // the plugin runs init.
        initJiaLib();
        String msg;
        try {

            // The class comes from the plugin package resolved by name, so this works only after
            // the plugin has been loaded by one of the paths above.
            Class<?> clazz = BmResourceUtils.getClass(
                    DLPluginManager.getInstance(context).getPackage(PLUGIN_PACKAGE_NAME),
                    PLUGIN_PACKAGE_NAME + ".mvp." + "BmPluginInIt");
            if (clazz != null) {
                msg = "BmPluginInIt->initBmPlugin clazz != null";
                LogUtil.debug("com.torvenix.bm", msg);
                // 实例化对象
                //每执行一次就要new一次
                Object instance = clazz.newInstance();
                // 找到这个函数
                try {
                    // The plugin's init must take (Context, int, String, Map) exactly; a missing
                    // method is logged here and the rest of this method still runs.
                    Method method = clazz.getMethod("init", Context.class,
                            int.class, String.class, Map.class);
                    // md5 travels in the map rather than as an argument, together with the host
                    // version, so the plugin can see which host called it.
                    HashMap<String, String> params = new HashMap<>();
                    params.put("md5", md5);
                    params.put("host_version_name", HOST_VERSION_NAME);
                    // 反射调用
                    method.invoke(instance, context, cpGameId, channel, params);
                } catch (NoSuchMethodException e) {
                    msg = "BmPluginInIt init NoSuchMethodException--" + e.toString();
                    LogUtil.error("com.torvenix.bm", msg);
                }

            } else {
                msg = "BmPluginInIt->initBmPlugin clazz == null";
                LogUtil.debug("com.torvenix.bm", msg);
            }
            // Logged on every path that throws nothing, even when the class or the method was not
            // found.
            LogUtil.debug("com.torvenix.bm", "BmPluginInIt->" + "success");
        } catch (Exception e) {
            msg = "Exception--" + e.toString();
            LogUtil.error("com.torvenix.bm", msg);
            e.printStackTrace();
        }
    }

    /**
     * 防沉迷插件初始化
     */
    public static void initJiaLib() {
        BmNewsLibManange.setJiaLibInIt(new SDKCallBackListener() {
            @Override
            public void onSccueess(Object success) {
                // Only a BaseEntity with status 1 is recognized, and it is only logged; any other
                // value passed to the callback is ignored.
                if (success instanceof BaseEntity) {
                    BaseEntity entity = (BaseEntity) success;
                    if (entity.getStatus() == 1) {
                        LogUtil.debug("com.torvenix.bm", "JiaLib entity.getStatus() == 1");
                    }
                }
            }
        });
    }

    /**
     * 280插件请求接口
     */
    public final void login280ProxyCallBack2(HwJokeLoginCallbackListener loginListener, Context context) {
        // Only swaps the parameter order and forwards to login280Proxy2, which is where the login
        // actually happens.
        LogUtil.debug("com.torvenix.bm", "login280ProxyCallBack()");
        login280Proxy2(context, loginListener);
    }

    public final void login280Proxy2(final Context context,
                                final HwJokeLoginCallbackListener loginCallbackListener) {
        LogUtil.debug("com.torvenix.bm", "login280Proxy()");
        // Cleared here because every successful load path ends in this method; the next login call
        // is then accepted.
        httpStartTime = 0;
        // The result callback is registered before the login activity is started, so a result from
        // that activity always reaches this listener.
        BmNews280Manange.logininit(new SDKCallBackListener<BaseEntity>() {
            @Override
            public void onSccueess(BaseEntity entity) {
                if (entity != null) {
                    LogUtil.debug("com.torvenix.bm", "login280:" + entity.getStatus());
                    // Only status 256 with BmNewInfoEntity content counts as a login result; other
                    // statuses or content types produce no callback.
                    if (entity.getStatus() == 256) {
                        Object o = entity.getContent();
                        if (o instanceof BmNewInfoEntity) {
                            BmNewInfoEntity bmNewInfoEntity = (BmNewInfoEntity) o;
                            String bmCode = bmNewInfoEntity.getBmCode();
                            int uuid = bmNewInfoEntity.getUuid();
                            boolean isAuth = bmNewInfoEntity.isAuth();
                            String birthday = bmNewInfoEntity.getBirthday();
                            // Without a listener the login result is dropped, but the login
                            // activity still opens.
                            if (null != loginCallbackListener) {
                                LogUtil.debug("com.torvenix.bm", "openBmLoginDialog:" + bmCode + "&&" + uuid + "&&" + isAuth + "&&" + birthday);
                                Bundle bundle = new Bundle();
                                // The game reads these values with the HwJokeKeyConstant keys:
                                // code and birthday as strings, auth as a boolean, uid as an int.
                                bundle.putString(HwJokeKeyConstant.BM_CODE, bmCode);
                                bundle.putBoolean(HwJokeKeyConstant.AUTH, isAuth);
                                bundle.putInt(HwJokeKeyConstant.UID, uuid);
                                bundle.putString(HwJokeKeyConstant.BIRTHDAY, birthday);
                                loginCallbackListener.onLoginSuccess(bundle);
                            }
                        }
                    }
                }
            }
        });

        LogUtil.debug("com.torvenix.bm", "login280Proxy()->startPluginActivity");
        // The activity is named by its class inside the plugin package, and DLPluginManager starts
        // it from there.
        DLIntent intent = new DLIntent(PLUGIN_PACKAGE_NAME,
                PLUGIN_PACKAGE_NAME + ".mvp.ui.activity.BmLoginActivity");
        // isAutoLogin is always true for this entry point.
        intent.putExtra("isAutoLogin", true);
        int result = DLPluginManager.getInstance(context).startPluginActivity(context, intent);
        // Zero means the plugin activity started; any other code is reported with error type 1 and
        // leads to the exit-only dialog.
        if (result != 0) {
            LogUtil.debug("com.torvenix.bm", "START_RESULT error = " + result);
            PluginLoader.getInstance().reportError(getCpGameId(), 1,
                    "BmApi login280Proxy startPluginActivity error = " + result);
            showLoadErrorDialog(context);
        }
    }

    public static void bmAccountSwitch280(BMSwitchAccountCallBackListener accountCallBackListener) {
        LogUtil.debug("com.torvenix.bm", "初始化切换账号bmAccountSwitch280");
        // Only hands the listener on to the plugin manager; the plugin decides when account
        // switching calls it.
        BmNews280Manange.switchAccountInit(accountCallBackListener);
    }

    /**
     * 传入游戏参数发起支付，包含商品名称、付款金额、订单号、角色名等参数。
     *
     * @param paramMap            支付参数
     * @param payCallbackListener 支付回调
     */
    public void bmPay280Activity(Context context, int cpGameId,
                                 Bundle paramMap, HwJokePaymentCallbackListener payCallbackListener) {
        // Stored before any check, so even a call that is then rejected replaces the context and
        // game id used by later callbacks.
        this.context = context;
        this.cpGameId = cpGameId;

        String msg;
        if (context == null) {
            msg = "bmPay280Activity:context==null";
            LogUtil.debug("com.torvenix.bm", msg);
            return;
        }
        // Paying needs the plugin package already loaded, which only the login flow does.
        if (DLPluginManager.getInstance(context).getPackage(PLUGIN_PACKAGE_NAME) == null) {
            Toast.makeText(this.context, HwJokeKeyConstant.HwJokeApi_plug_login, Toast.LENGTH_SHORT).show();
            return;
        }
        LogUtil.debug("com.torvenix.bm", "bmPay280Activity()");

        // Checks run in order: product name, amount, order number, role name. The first failing
        // check shows its toast and stops the payment.
        if (TextUtils.isEmpty(paramMap.getString(HwJokeKeyConstant.PRODUCT_NAME))) {
            Toast.makeText(this.context, HwJokeKeyConstant.HwJokeApi_plug_product, Toast.LENGTH_SHORT).show();
            return;
        }
        // Bundle.getLong returns 0 for a missing key, so a missing amount passes this check as 0;
        // only negative values are rejected.
        if (paramMap.getLong(HwJokeKeyConstant.TOTAL_AMOUNT) < 0) {
            Toast.makeText(this.context, HwJokeKeyConstant.HwJokeApi_plug_price, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(paramMap.getString(HwJokeKeyConstant.GAME_ORDER_NO))) {
            Toast.makeText(this.context, HwJokeKeyConstant.HwJokeApi_plug_order, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(paramMap.getString(HwJokeKeyConstant.USER_ROLE_NAME))) {
            Toast.makeText(this.context, HwJokeKeyConstant.HwJokeApi_plug_role, Toast.LENGTH_SHORT).show();
            return;
        }
        LogUtil.info("bm_order_", "gameOrderNo:"+paramMap.getString(HwJokeKeyConstant.GAME_ORDER_NO)+" , " +
                "productName:"+paramMap.getString(HwJokeKeyConstant.PRODUCT_NAME)+" , " +
                "totalAmount:"+paramMap.getLong(HwJokeKeyConstant.TOTAL_AMOUNT) +" , " +
                "roleName:" + paramMap.getString(HwJokeKeyConstant.USER_ROLE_NAME) );

        // Written into the caller's own Bundle, so the game id travels to the pay activity inside
        // the same extras.
        paramMap.putInt("cpGameId", cpGameId);
        // Registered before the pay activity starts so its result reaches this listener; status
        // 512 with BmPayEntity content carries the payment outcome.
        BmNewsManange.payInit(new SDKCallBackListener<BaseEntity>() {
            @Override
            public void onSccueess(BaseEntity entity) {
                if (entity != null) {
                    LogUtil.debug("com.torvenix.bm", "openBmLoginDialog:" + entity.getStatus());
                    if (entity.getStatus() == 512) {
                        Object o = entity.getContent();
                        if (o instanceof BmPayEntity) {
                            BmPayEntity bmPayEntity = (BmPayEntity) o;
                            int code = bmPayEntity.getCode();
                            String order = bmPayEntity.getOrderNum();
                            String msg = bmPayEntity.getMsg();
                            LogUtil.debug("com.torvenix.bm", "openBmLoginDialog:" + code + ":" + order + ":" + msg);
                            if (null != payCallbackListener) {
                                // Code 0 is success, -1 is error and -400 is cancel; any other
                                // code reaches none of the three callbacks.
                                if (code == 0) {
                                    LogUtil.debug("com.torvenix.bm", "openBmLoginDialog:onPaymentSuccess");
                                    payCallbackListener.onPaymentSuccess(code, msg, order);
                                } else if (code == -1) {
                                    LogUtil.debug("com.torvenix.bm", "openBmLoginDialog:onPaymentError");
                                    payCallbackListener.onPaymentError(code, msg, order);
                                } else if (code == -400) {
                                    LogUtil.debug("com.torvenix.bm", "openBmLoginDialog:o.getStatus()");
                                    payCallbackListener.onPayCancel(order);
                                }
                            }
                        }
                    }
                }
            }
        });
        LogUtil.debug("com.torvenix.bm", "PayActivity()");
        DLIntent intent = new DLIntent(PLUGIN_PACKAGE_NAME, PLUGIN_PACKAGE_NAME + ".mvp.ui.activity.PayActivity");
        // The whole parameter Bundle, now including cpGameId, is passed under the "paysdk" key.
        intent.putExtra("paysdk", paramMap);
        DLPluginManager.getInstance(context).startPluginActivity(context, intent);

    }

    /**
     * 获取游戏Id
     * @return cpGameId
     */
    public int getCpGameId() {
        // Returns 0 until bmLogin280Dialog or bmPay280Activity has stored a game id.
        LogUtil.debug("com.torvenix.bm", "getCpGameId->" + cpGameId);
        return cpGameId;
    }
    /**
     * Bound to the main looper, so timeout ticks and the fallback's toast and login run on the UI
     * thread whatever thread the timer uses. It reads context, cpGameId and loginListener from the
     * outer instance's fields.
     */
    public Handler speedHandler = new Handler(Looper.getMainLooper()) {
        private void onReloadResult(Integer result) {
            // Same success path as the download callback, using the fields saved by bmProxyLogin2
            // because a Handler message carries no listener.
            if (result == 1) {
                LogUtil.debug("com.torvenix.bm", "cp:mSpeedHandler" + cpGameId);
                initBmPlugin2(context, cpGameId, "", "");
                login280ProxyCallBack2(loginListener, context);
            } else {
                LogUtil.debug("com.torvenix.bm", "sdk插件加载失败-下次再说");
                Toast.makeText(context, HwJokeKeyConstant.HwJokeApi_plug_fail, Toast.LENGTH_SHORT).show();
                // Nothing was opened, so a download that still finishes goes on to the login.
                httpAndDownloadApkTime = 0;
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // Only what == -100, a download timeout tick, is handled; every other message does
            // nothing.
            super.handleMessage(msg);

            switch (msg.what) {
                // 下载新包超时
                case -100:
                    // Pre-increment so the fallback runs once, on the tick that makes the count
                    // equal the limit: with a limit of 2 that is the second tick. Later ticks move
                    // past 2 and do not match again.
                    if (++httpAndDownloadApkTime == maxHttpAndDownloadApkTime) {
                        // The timer is stopped before the fallback load, but the download itself
                        // is not cancelled here; its late result is dropped in
                        // onDownloadApkResult.
                        apkDownloader.cancel();
                        PluginLoader.getInstance().loadPlugin(context, new ResultCallback<Integer>() {
                            @Override
                            public void onResult(Integer result) {
                                onReloadResult(result);
                            }
                        });
                    }
                    break;
                default:
                    break;
            }
        }
    };
}

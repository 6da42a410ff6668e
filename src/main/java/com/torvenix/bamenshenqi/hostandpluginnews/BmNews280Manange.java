package com.torvenix.bamenshenqi.hostandpluginnews;

import com.torvenix.bamenshenqi.hostandpluginnews.bean.BaseEntity;

/**
 * Keeps the listeners through which the plugin answers a login and an account switch.
 */
public class BmNews280Manange {
    public static SDKCallBackListener<BaseEntity> loginListener;
    public static BMSwitchAccountCallBackListener switchAccountListener;

    public static void logininit(SDKCallBackListener<BaseEntity> listener) {
        loginListener = listener;
    }

    public static void switchAccountInit(BMSwitchAccountCallBackListener listener) {
        switchAccountListener = listener;
    }
}

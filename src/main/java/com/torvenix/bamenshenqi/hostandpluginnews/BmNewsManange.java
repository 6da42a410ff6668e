package com.torvenix.bamenshenqi.hostandpluginnews;

import com.torvenix.bamenshenqi.hostandpluginnews.bean.BaseEntity;

/**
 * Keeps the listener through which the plugin answers a payment.
 */
public class BmNewsManange {
    public static SDKCallBackListener<BaseEntity> payListener;

    public static void payInit(SDKCallBackListener<BaseEntity> listener) {
        payListener = listener;
    }
}

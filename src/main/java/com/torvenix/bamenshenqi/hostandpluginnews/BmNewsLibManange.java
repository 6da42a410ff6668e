package com.torvenix.bamenshenqi.hostandpluginnews;

import com.torvenix.bamenshenqi.hostandpluginnews.bean.BaseEntity;

/**
 * Keeps the listener through which the plugin answers the anti-addiction check.
 */
public class BmNewsLibManange {
    public static SDKCallBackListener<BaseEntity> jiaLibListener;

    public static void setJiaLibInIt(SDKCallBackListener<BaseEntity> listener) {
        jiaLibListener = listener;
    }
}

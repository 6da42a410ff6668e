package com.torvenix.bamenshenqi.hostandpluginnews;

/**
 * How the plugin answers the host.
 */
public interface SDKCallBackListener<T> {
    void onSccueess(T t);
}

package com.torvenix.bamenshenqi.hostandpluginnews;

/**
 * Told when the player switches account in the plugin.
 */
public interface BMSwitchAccountCallBackListener {
    void onSwitchAccount();
}

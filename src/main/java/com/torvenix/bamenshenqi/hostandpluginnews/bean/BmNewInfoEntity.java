/*
 * Holds the four values of a signed-in player in final fields set once by the constructor. Only
 * getters read them, so an instance never changes after it is built.
 */
package com.torvenix.bamenshenqi.hostandpluginnews.bean;

/**
 * The signed-in player, as the plugin's login answers it.
 */
public class BmNewInfoEntity {
    private final String bmCode;
    private final int uuid;
    private final boolean auth;
    private final String birthday;

    public BmNewInfoEntity(String bmCode, int uuid, boolean auth, String birthday) {
        this.bmCode = bmCode;
        this.uuid = uuid;
        this.auth = auth;
        this.birthday = birthday;
    }

    public String getBmCode() {
        return bmCode;
    }

    public int getUuid() {
        return uuid;
    }

    public boolean isAuth() {
        return auth;
    }

    public String getBirthday() {
        return birthday;
    }
}

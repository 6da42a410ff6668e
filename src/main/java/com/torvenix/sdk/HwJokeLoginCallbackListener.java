package com.torvenix.sdk;

import android.os.Bundle;

/**
 * The game's login listener: the Bundle holds HwJokeKeyConstant's BM_CODE, UID, AUTH and BIRTHDAY.
 */
public interface HwJokeLoginCallbackListener {
    void onLoginSuccess(Bundle bundle);
}

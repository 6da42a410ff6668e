/*
 * Stand-in for the OpenMediation SDK (the ad service is not rebuilt).
 */
package com.openmediation.sdk;

import com.openmediation.sdk.utils.error.Error;

public interface InitCallback {
    void onSuccess();

    void onError(Error error);
}

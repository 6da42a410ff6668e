/*
 * Stand-in for the OpenMediation SDK (the ad service is not rebuilt).
 */
package com.openmediation.sdk.utils.error;

public class Error {
    private final String errorMessage;

    public Error(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}

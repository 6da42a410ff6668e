/*
 * Splits a payment outcome three ways: success and error carry a code and a message, while cancel
 * carries only the order.
 */
package com.torvenix.sdk;

/**
 * The game's payment listener.
 */
public interface HwJokePaymentCallbackListener {
    void onPaymentSuccess(int code, String msg, String order);

    void onPaymentError(int code, String msg, String order);

    void onPayCancel(String order);
}

package com.torvenix.bamenshenqi.hostandpluginnews.bean;

/**
 * A payment result: 0 paid, -1 error, -400 cancelled, with the order number and a message.
 */
public class BmPayEntity {
    private final int code;
    private final String orderNum;
    private final String msg;

    public BmPayEntity(int code, String orderNum, String msg) {
        this.code = code;
        this.orderNum = orderNum;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getMsg() {
        return msg;
    }
}

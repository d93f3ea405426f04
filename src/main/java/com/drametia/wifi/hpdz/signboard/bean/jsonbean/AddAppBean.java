package com.drametia.wifi.hpdz.signboard.bean.jsonbean;

/**
 * Cloud answer to "add_app": {"action":"add_app","error":0,...}. Only error is read.
 */
public class AddAppBean {

    private int error;

    public int getError() {
        return error;
    }
}

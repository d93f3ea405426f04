package com.drametia.wifi.hpdz.signboard.bean.jsonbean;

/**
 * Cloud answer of the simple actions (delete_device, edit_device, set_nickname, set_email,
 * set_password, get_password, set_photo): {"action":"..","error":0,...}. Only action and error
 * are read.
 */
public class CommonBean {

    private String action;

    private int error;

    public String getAction() {
        return action;
    }

    public int getError() {
        return error;
    }
}

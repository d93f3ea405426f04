package com.drametia.wifi.hpdz.signboard.bean.jsonbean;

/**
 * Cloud answer to "set_password": {"action":"set_password","error":0,...}. Only error is read.
 */
public class SetPwdBean {

    private int error;

    public int getError() {
        return error;
    }
}

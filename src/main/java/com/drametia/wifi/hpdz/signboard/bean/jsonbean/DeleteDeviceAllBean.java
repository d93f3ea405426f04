package com.drametia.wifi.hpdz.signboard.bean.jsonbean;

/**
 * Cloud answer to "delete_device_all": {"action":"delete_device_all","error":0,...}. Only error is read.
 */
public class DeleteDeviceAllBean {

    private int error;

    public int getError() {
        return error;
    }
}

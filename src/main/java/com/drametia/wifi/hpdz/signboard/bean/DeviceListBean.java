package com.drametia.wifi.hpdz.signboard.bean;

/**
 * A device found during set-up; its name is the device id.
 */
public class DeviceListBean {

    private String deviceName;

    public DeviceListBean(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    @Override
    public String toString() {
        return "DeviceListBean{" +
                "deviceName='" + deviceName + '\'' +
                '}';
    }
}

/*
 * Holds one device saved under a user account as a LitePal-persisted row, with a local id, the
 * server registration id, a nickname, the device id and an online tag. Equality and hashing look
 * only at deviceId, so two beans for the same device count as one in sets, maps and list lookups
 * even when their nicknames or tags differ.
 */
package com.drametia.wifi.hpdz.signboard.bean;

import org.litepal.crud.DataSupport;

/**
 * 设备信息
 */

public class DeviceBean extends DataSupport {

    private int id;//本地数据自增长id

    private String account; //用户账号id

    private String idCount;  //用户服务器第几次注册得到的唯一id

    private String deviceNickName; //设备昵称

    private String deviceId; //设备唯一id

    private String onLineTag; //是否上线

    public DeviceBean(int id, String account, String idCount, String deviceNickName, String deviceId, String onLineTag) {
        this.id = id;
        this.account = account;
        this.idCount = idCount;
        this.deviceNickName = deviceNickName;
        this.deviceId = deviceId;
        this.onLineTag = onLineTag;
    }

    public DeviceBean() {

    }

    public String getAccount() {
        return account;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getDeviceNickName() {
        return deviceNickName;
    }

    public void setDeviceNickName(String deviceNickName) {
        this.deviceNickName = deviceNickName;
    }

    public String getIdCount() {
        return idCount;
    }

    public void setIdCount(String idCount) {
        this.idCount = idCount;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getOnLineTag() {
        return onLineTag;
    }

    public void setOnLineTag(String onLineTag) {
        this.onLineTag = onLineTag;
    }

    /**
     * Compares only deviceId, ignoring id, account, nickname and online tag, so a bean loaded from
     * the database matches a freshly built one for the same device. Both beans need a non-null
     * deviceId.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if ((o == null) || (getClass() != o.getClass())) return false;
        DeviceBean that = (DeviceBean) o;
        return deviceId.equals(that.deviceId);
    }

    /**
     * Uses deviceId's hash alone, which keeps it consistent with equals.
     */
    @Override
    public int hashCode() {
        return deviceId.hashCode();
    }

    @Override
    public String toString() {
        return "DeviceBean{" +
                "id=" + id +
                ", account='" + account + '\'' +
                ", idCount='" + idCount + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", deviceNickName='" + deviceNickName + '\'' +
                ", onLineTag='" + onLineTag + '\'' +
                '}';
    }
}

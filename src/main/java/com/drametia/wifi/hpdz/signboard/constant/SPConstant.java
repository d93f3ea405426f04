/*
 * Holds the keys under which the app stores local settings: Wi-Fi details, selected device IDs and
 * names, and account fields. Each key is plain text with spaces in it.
 */
package com.drametia.wifi.hpdz.signboard.constant;

public class SPConstant {

    public static final String LOCAL_WIFI_NET_ID = "local wifi netId";//记住连接本地wifi的netId,防止重复连接本地wifi
    public static final String WIFI_PASSWORD = "wifi password";//记住连接本地wifi时填入的密码
    public static final String LOCAL_DEVICE_ID = "local device id";//记住配置成功的设备的zzsino
    public static final String STATION_DEVICE_ID = "station control device id";//进入主控界面时，设备的zzsino
    public static final String STATION_DEVICE_NAME = "station control device name";//进入主控界面时，设备的名称
    //搜索局域网内的设备的时候，存入的设备 did,用于局域网内的设备控制
    //如果未连接过远程服务器，通过该值进行连接，获得主控界面的各种状态
    public static final String SEARCH_DEVICE_ID = "search device id";

    public static final String USER_PASSWORD = "user password";//账号密码
    public static final String USER_NICKNAME = "user nickname";//账号昵称
    public static final String USER_EMAIL = "user email";//账号邮箱

    public static final String AP_DEVICE_ID = "AP device id";//AP模式下配置的设备 did

    public static final String HTTP_GET_DID = "http get did";//http获得模组和APP的did的标志

    public static final String ACCOUNT_ZZSINO = "account zzsino";//账号所添加的设备(模组zzsino)

}

/*
 * Shared keys and codes for cloud configuration: EventBus tags such as FIND_DEVICES and
 * CONFIG_FINISH link the config service to its listeners, the WIFI_ keys name intent extras, and
 * the byte values number the Wi-Fi auth modes.
 */
package com.drametia.wifi.hpdz.signboard.cloudconfig;

/**
 * Function：常量类
 */

public class ConfigConstant {

    public static final String CLIENT_NUM = "YOUR_CLIENT_NUM";//客户号
    public static final String PROJECT_NUM = "YOUR_PROJECT_NUM";
    public static final String TAG = "config";  //log tag
    public static final String APP_SECRET = "YOUR_APP_SECRET";
    public static final String M2M_URL = "http://m2m.example";

    public static final String SEARCH_DEVICE_ID = "search device id";
    public static final String CONFIG_RESULT = "config result";
    public static final String CONFIG_FINISH = "config finish";
    public static final String FIND_DEVICES = "find Device";
    public static final String CHECK_DID = "checkdid";
    public static final String MY_CHECK = "mycheck";

    //wifi param
    public static final String WIFI_SSID = "config_ssid";
    public static final String WIFI_PWD = "config_pwd";
    /**
     * Also serves as the suffix of the shared int key, after the SSID, where DeviceConfig stores a
     * network's auth mode.
     */
    public static final String WIFI_TYPE = "config_type";
    public static final String WIFI_BSSID = "config_bssid";

    /**
     * Auth mode codes 0 to 9, the same values DeviceConfig uses when it records the connected
     * network's security.
     */
    public final static byte AuthModeOpen = 0;
    public final static byte AuthModeShared = 1;
    public final static byte AuthModeAutoSwitch = 2;
    public final static byte AuthModeWPA = 3;
    public final static byte AuthModeWPAPSK = 4;
    public final static byte AuthModeWPANone = 5;
    public final static byte AuthModeWPA2 = 6;
    public final static byte AuthModeWPA2PSK = 7;
    public final static byte AuthModeWPA1WPA2 = 8;
    public final static byte AuthModeWPA1PSKWPA2PSK = 9;

}

/*
 * Holds the MQTT broker address and login, the command names of the heartbeat and last-will
 * messages, and the shared topic. MqttReceiveService also uses that topic as the prefix of its
 * client ID.
 */
package com.drametia.wifi.hpdz.signboard.constant;

public class MQTTConstant {
    /**
     * The host, user and password come from system properties when they are set, and from these
     * defaults otherwise. They are read once, at class load.
     */
    public static final String HOST = System.getProperty("signboard.mqtt.host", "tcp://signboard-cloud.example:61613");//连接地址
    public static final String USER_NAME = System.getProperty("signboard.mqtt.user", "admin");//固定
    public static final String PASSWORD = System.getProperty("signboard.mqtt.password", "MQTT_PASSWORD_PLACEHOLDER");//固定
    public static final String APP_HEART = "appheart";//APP心跳对应的command
    public static final String DID_HEART = "didheart";//模组心跳对应的command
    public static final String CLIENT_TOPIC = "wifinewsign";//固定

    public static final String APP_LAST_WILL = "applastwill";//APP下线对应的command
    public static final String DID_LAST_WILL = "didlastwill";//模组下线对应的command

    public static final String HTTP = "http://signboard-cloud.example/";//公网进行http请求时需要的地址

    public static final String APP_DID = "appdid";//APP的did
    public static final String DEVICE_ID = "did";//固件的did

    public static final String PHONE_DID = "phone did";//SP存储类中APP的DID对应的KEY
    public static final String SELECTED_DEVICE_DID = "selected device did";//SP存储类中当前选定设备的DID

    public static final String RECEIVE_MESSAGE_FROM_MQTT = "receive message from MQTT";//MQTTService中收到MQTT的数据时通知界面更新

}

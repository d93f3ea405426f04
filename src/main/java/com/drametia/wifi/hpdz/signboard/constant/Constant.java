/*
 * Gathers app-wide constants in one place: server status codes, intent extra keys, the picture
 * folder name, a colour palette, the address of the sign's local TCP server, hotspot login values,
 * weekday flag characters and a log tag. Every member is static and most are final, so callers
 * read them straight off the class without creating an instance.
 */
package com.drametia.wifi.hpdz.signboard.constant;

public class Constant {
    //服务器返回状态码
    public static final String CLIENT_NUM = "2736";//状态码：客户端发送的请求有语法错误，不能被服务器所理解
    public static final String PROJECT_NUM = "2737";//状态码：表明项目在http协议层以及提交成功,项目逻辑错误,例如注册用户名,密码,昵称这些都存在项目逻辑错误

    public static final String FOLDER_NAME = "SignBoard";//创建保存图片的文件夹名称

    //意图携带的参数名称
    public static final String INTENT_DEVICE_POSITION = "choose device position";//决定发送控制指令的设备
    public static final String INTENT_EDIT_TIME = "edit time";//跳转编辑定时界面携带的时间

    public static final String INTENT_AP_MODE = "intent ap mode";//跳转到ap模式配置界面携带的标志,表示是否是AP模式

    public static final String REMOTE_OPEN_SIGN_SWITCH = "remote open sign switch";//远程开机开闭按钮开关
    public static final String REMOTE_BUSINESS_HOUR_SWITCH = "remote business hour switch";//营业时间开关

    public static final String ZZSINO_TXT_NAME = "account_id";

    /**
     * Holds 64 colour strings in #rrggbb form, starting with white and ending with cyan. The array
     * is neither final nor copied, so a write through any reference changes the palette for every
     * reader.
     */
    public static String[] totalColorArr = {"#ffffff",
            "#ff0000",
            "#ff6600",
            "#ff6633",
            "#ff9933",
            "#ffcc33",
            "#ffcc00",
            "#ffff00",
            "#ff0066",
            "#ff3366",
            "#ff6666",
            "#ff9966",
            "#ffcc66",
            "#ffff66",
            "#ccff00",
            "#ff3399",
            "#ff6699",
            "#ffcc99",
            "#ccff66",
            "#ccff33",
            "#99ff33",
            "#66ff00",
            "#ff00cc",
            "#ff33cc",
            "#ff66cc",
            "#ff99cc",
            "#ccff99",
            "#99ff66",
            "#66ff33",
            "#ff00ff",
            "#ff66ff",
            "#ffcccc",
            "#ccffcc",
            "#66ff66",
            "#33ff66",
            "#00ff00",
            "#cc00ff",
            "#cc33ff",
            "#cc66ff",
            "#cc99ff",
            "#ccccff",
            "#99ffcc",
            "#66ff99",
            "#6600ff",
            "#9933ff",
            "#9966ff",
            "#99ccff",
            "#66ffcc",
            "#33ff99",
            "#00ff66",
            "#6633ff",
            "#6666ff",
            "#6699ff",
            "#66ccff",
            "#66ffff",
            "#33ffcc",
            "#00ffcc",
            "#0000ff",
            "#3366ff",
            "#0066ff",
            "#3399ff",
            "#33ccff",
            "#00ccff",
            "#00ffff",};

    //和固件进行TCP通信的变量
    public static final String TCP_URL = System.getProperty("signboard.sign.host", "192.168.4.1");//TCP通信服务器IP地址
    /**
     * Integer.getInteger parses the signboard.sign.port system property with Integer.decode, so
     * "0x1F90" is accepted as well as "8080". An unset or unparsable property gives 8080. Both the
     * port and the host above are fixed once, when the class is loaded.
     */
    public static final int TCP_PORT = Integer.getInteger("signboard.sign.port", 8080);//TCP通信服务器端口号

    //连接模组热点的账号密码
    public static final String AP_WIFI_SSID = "wifinewsign";
    public static final String AP_WIFI_PWD = "AP_WIFI_PASSWORD_PLACEHOLDER";

    //星期装换标志
    public static final char WEEK_NONE = '0';
    /**
     * Weekday flags are chars, not ints: Monday is '1' through Sunday '7', and '0' above means no
     * day. Each day maps to its own digit character.
     */
    public static final char WEEK_MON = '1';
    public static final char WEEK_TUE = '2';
    public static final char WEEK_WED = '3';
    public static final char WEEK_THU = '4';
    public static final char WEEK_FRI = '5';
    public static final char WEEK_SAT = '6';
    public static final char WEEK_SUN = '7';

    public static String DEFAULT_LOG_TAG = "SAM PARKER";//Logger打印


}

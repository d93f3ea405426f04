package com.drametia.wifi.hpdz.signboard.constant;

public class CommandConstant {


    public static int HAND_SHAKE_CAMMAND = 0x10;


    public static int TURN_ON_OFF_COMMAND = 0x20;//开关机控制指令
    public static int COLOR_SET_COMMAND = 0x23;//颜色设置指令
    public static int TIME_SET_COMMAND = 0x21;//定时设置指令
    public static int BUSINESS_TURN_ON_OFF_COMMAND = 0x24;//营业时间开关指令
    public static int BUSINESS_TIME_SET_COMMAND = 0x25;//营业时间上下班时间设置指令
    public static int OPEN_SIGN_QUERY_COMMAND = 0x26;//招牌时间查询指令
    public static int BUSINESS_TIME_QUERY_COMMAND = 0x27;//营业时间查询指令

    public static int TIME_SET_MON = 0x61;//单独定时设置指令  星期一
    public static int TIME_SET_TUE = 0x62;//单独定时设置指令  星期二
    public static int TIME_SET_WED = 0x63;//单独定时设置指令  星期三
    public static int TIME_SET_THU = 0x64;//单独定时设置指令  星期四
    public static int TIME_SET_FRI = 0x65;//单独定时设置指令  星期五
    public static int TIME_SET_SAT = 0x66;//单独定时设置指令  星期六
    public static int TIME_SET_SUN = 0x67;//单独定时设置指令  星期日

}

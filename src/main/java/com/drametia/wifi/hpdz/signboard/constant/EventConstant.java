/*
 * Defines the string tags used to post and receive EventBus events, such as module replies, TCP
 * and MQTT service stops and account changes. MqttReceiveService posts several of the reply tags
 * and stops itself when it receives EVENT_STOP_MQTT_SERVICE. Tags match only by their exact text.
 * Two names with the same value therefore act as one channel: EVENT_SOICKET_CONNECT and
 * EVENT_SOCKET_CONNECT both hold "socket connect". Names that look alike but have different
 * values, such as EVENT_GETDID_SUCCESS and EVENT_GET_DID_SUCCESS, are separate channels.
 */
package com.drametia.wifi.hpdz.signboard.constant;

/**
 * Function: EventBus 事件对应的常量
 */
public class EventConstant {
    //登录成功
    public static final String LOGIN_RESULT = "login success";

    //模组申请成功
    public static final String ZZSINO_APPLIED = "zzsino applied";

    //通知关闭TCP服务
    public static final String EVENT_STOP_TCP_SERVICE = "stop tcp service";

    //通知关闭MQTT服务
    public static final String EVENT_STOP_MQTT_SERVICE = "stop mqtt service";

    //添加绑定模组成功
    public static final String ADD_APP_RESULT = "add app RESULT";

    //退出登录
    public static final String EVENT_SWITCH_ACCOUNT = "switch account or quit";

    //获得设备信息成功
    public static final String EVENT_GET_DEVICE_SUCCESS = "get device success";

    //设置昵称
    public static final String EVENT_SET_NICKNAME_SUCCESS = "set nickname success";

    //设置邮箱
    public static final String EVENT_SET_EMAIL_SUCCESS = "set email success";

    //编辑设备名称
    public static final String EVENT_EDIT_DEVICE_NAME_SUCCESS = "edit device name success";

    //删除设备
    public static final String EVENT_DELETE_DEVICE_SUCCESS = "delete device success";

    //设置头像
    public static final String EVENT_SET_HEAD_SUCCESS = "set head image success";

    //修改密码
    public static final String EVENT_SET_PASSWORD_SUCCESS = "set pwd success";
    /**
     * Holds "set password success", while EVENT_SET_PASSWORD_SUCCESS above holds "set pwd
     * success". A subscriber to one of these tags does not receive posts made with the other.
     */
    public static final String EVENT_SETPWD_SUCCESS = "set password success";

    //获得模组did成功
    public static final String EVENT_GETDID_SUCCESS = "getDid success";

    //获得设备密码成功
    public static final String EVENT_GET_PASSWORD_SUCCESS = "get password success";

    //获得设备did成功
    public static final String EVENT_GET_DID_SUCCESS = "get did success";

    //结束preMain  activity
    public static final String EVENT_FINISH_PREMAIN = "finish preMain activity";

    //接收到本地模组热点的wifi已经连上的消息
    public static final String EVENT_CONNECT_LOCAL_WIFI = "connect local wifi success";

    // 收到app异地登录通知
    public static final String EVENT_LOGINOTHER_RETURN = "login other return";

    //收到app异地登录失败通知
    public static final String EVENT_LOGINOTHER_FAILED = "login other failed";

    //TCP协议接受到数据
    public static final String EVENT_TCP_SEND = "TCP send message";

    //socket连接
    public static final String EVENT_SOICKET_CONNECT = "socket connect";

    //socket连接
    public static final String EVENT_SOCKET_CONNECT = "socket connect";

    //TCP关闭
    public static final String EVENT_TCP_CLOSE = "TCP close";

    //收到MQTT通知设备心跳
    public static final String EVENT_DEVICE_STATE_RETURN = "device state return";

    //app心跳指令的返回
    public static final String EVENT_APP_HEART_RETURN = "app heart return";

    //模组握手包的返回
    public static final String EVENT_HAND_RETURN = "hand shake return";

    //通过TCP收到的，模组热点与路由器连接情况的心跳数据
    public static final String EVENT_HAND_RECEIVE = "hand shake receive";

    //接收到开关机自动控制指令响应的数据
    public static final String EVENT_TURN_ON_OFF_RETURN = "turn on or off receive";

    //接收到定时设置指令响应的数据
    public static final String EVENT_TIME_SET_RETURN = "timing set receive";

    //接收到颜色设置定时指令响应的数据
    public static final String EVENT_COLOR_SET_RETURN = "color set receive";

    //接收到营业时间开关指令响应的数据
    public static final String EVENT_BUSINESS_SWITCH_RETURN = "business switch receive";

    //接收到招牌时间查询指令响应的数据
    public static final String EVENT_OPEN_SIGN_QUERY_RETURN = "open sign query receive";

    //接收到营业时间查询指令响应的数据
    public static final String EVENT_BUSINESS_TIME_QUERY_RETURN = "business time query receive";

    //接收到营业时间定时设置指令响应的数据
    public static final String EVENT_BUSINESS_TIME_SET_RETURN = "business time set receive";

}

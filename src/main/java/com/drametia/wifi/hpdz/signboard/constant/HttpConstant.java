/*
 * Lists the base address of the HTTP API, the names of its request parameters (PARAMS_*) and the
 * action values (ACTION_*). Several names share one value, so they cannot be told apart once they
 * are sent.
 */
package com.drametia.wifi.hpdz.signboard.constant;

/**
 * Function: Http 请求需要用的常量
 */
public class HttpConstant {

    /**
     * Ends with a slash, so a path can be appended without adding one. It has the same text as
     * MQTTConstant.HTTP.
     */
    public static final String HTTP_URL = "http://signboard-cloud.example/";//公网的域名

    public static final String PARAMS_COMMAND = "command";//http接口携带的参数名称，action
    public static final String PARAMS_USERNAME = "username";//http接口携带的参数名称，账号
    public static final String PARAMS_PASSWORD = "password";//http接口携带的参数名称，密码
    public static final String PARAMS_NICKNAME = "nickname";//http接口携带的参数名称，昵称
    public static final String PARAMS_EMAIL = "email";//http接口携带的参数名称，邮箱
    public static final String PARAMS_NAME = "name";//http接口携带的参数名称，名称
    public static final String PARAMS_CODE_PAGE = "codepage";//http接口携带的参数名称，编码方式
    public static final String PARAMS_PHOTO = "photo";//http接口携带的参数名称，头像
    /**
     * Has the same key text as PARAMS_PASSWORD. A map keyed by these strings keeps only one of the
     * two entries.
     */
    public static final String PARAMS_PWD = "password";//http接口携带的参数名称，MQTT密码
    public static final String PARAMS_PHONE_ID = "appdid";//http接口携带的参数名称，APP did
    public static final String PARAMS_DEVICE_ID = "did";//http接口携带的参数名称，模组 did
    public static final String PARAMS_ZZSINO = "zzsino";//http接口携带的参数名称，模组 zzsino

    public static final String ACTION_LOGIN = "login";//登录action
    public static final String ACTION_REGISTER = "register";//注册action
    public static final String ACTION_SEND = "send";//发送验证码action
    public static final String ACTION_SET_NICKNAME = "set_nickname";//设置昵称action
    public static final String ACTION_SET_EMAIL = "set_email";//设置邮箱action
    public static final String ACTION_SET_PASSWORD = "set_password";//设置密码action
    public static final String ACTION_EDIT_DEVICE = "edit_device";//编辑设备
    public static final String ACTION_SET_PHOTO = "set_photo";//设置头像action
    /**
     * Has the same value as ACTION_SET_PASSWORD, so by action alone the server sees the same
     * request for both.
     */
    public static final String ACTION_SET_PWD = "set_password";//设置MQTT密码
    public static final String ACTION_DELETE_APP = "delete_app";//删除APP绑定模组
    public static final String ACTION_DELETE_DEVICE = "delete_device";//删除模组及模组所有绑定APP
    public static final String ACTION_DELETE_DEVICE_ALL = "delete_device_all";
    public static final String ACTION_LOGIN_OTHER = "login_other";//同账号异地登录的通知
    public static final String ACTION_ADD_APP = "add_app";
    public static final String ACTION_GET_PASSWORD = "get_password";
    public static final String ACTION_GETDID = "get_did";

}

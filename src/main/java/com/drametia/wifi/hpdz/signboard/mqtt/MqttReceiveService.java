/*
 * Keeps one MQTT connection open for the app's lifetime, subscribed to a topic equal to the app's
 * did. It publishes heartbeats to the shared topic and turns module replies into EventBus posts.
 * Android calls onCreate first: it registers with EventBus, builds the client and options
 * (including a last will) and connects. Each later onStartCommand connects again only when not
 * connected. A successful connect subscribes and sends a heartbeat; a failure or lost link
 * reconnects. The client is static, so other classes can call publish and sendHeartByMqtt; both do
 * nothing until onCreate has built it.
 */
package com.drametia.wifi.hpdz.signboard.mqtt;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.eric.jar.appdidutil.APPDidUtil;
import com.drametia.wifi.hpdz.signboard.bean.jsonbean.UploadBean;
import com.drametia.wifi.hpdz.signboard.constant.CommandConstant;
import com.drametia.wifi.hpdz.signboard.constant.EventConstant;
import com.drametia.wifi.hpdz.signboard.constant.MQTTConstant;
import com.drametia.wifi.hpdz.signboard.utils.APMessageUtils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.List;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * Function: 处理MQTT 连接和接受数据
 * 固定Topic   wifinewsign
 */
public class MqttReceiveService extends Service {
    public static final String TAG = MqttReceiveService.class.getSimpleName();

    /**
     * Static, so the static publish can reach it. It is replaced each time onCreate runs and is
     * not cleared in onDestroy.
     */
    private static MqttAndroidClient mClient = null;//连接mqtt的客户端
    private MqttConnectOptions mConOpts;//mqtt连接配置
    /**
     * Built as CLIENT_TOPIC followed by the app did: for did "123" it is "wifinewsign123".
     */
    private String mClientID;//连接所需的clientID
    /**
     * The app did. It is both the subscription topic and the topic of the last will.
     */
    private String mTopic;//订阅和发布所需的Topic

    private Gson mGson;//json装换工具
    /**
     * Counts onStartCommand calls since the last onCreate.
     */
    private int count;//mqtt启动次数

    //启服务的方法
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Post-increment: the first start logs 0, the second logs 1.
        Logger.e("启动Mqtt服务~~~" + count++);
        doClientConnection();// 连接
        // With START_STICKY the system restarts the service after killing it and calls this method
        // again, possibly with a null intent. The intent is never read here.
        return START_STICKY;// 粘性
    }

    //创建方法
    @Override
    public void onCreate() {
        super.onCreate();
        // Registration lets stopService receive its tag. onDestroy unregisters to match.
        EventBus.getDefault().register(this);
        // mGson is created before initService starts connecting, so messageArrived never finds it
        // null.
        mGson = new Gson();
        initService();
        count = 0;
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    //初始化service
    private void initService() {
        Logger.e("启动MQTT服务~~~");
        mTopic = APPDidUtil.getAppDid();//设置Topic
        mClientID = MQTTConstant.CLIENT_TOPIC + mTopic;//设置服务器请求clientId
        mClient = new MqttAndroidClient(this, MQTTConstant.HOST, mClientID);
        // mMqttCallback and iMqttActionListener are field initializers, so both exist before
        // onCreate calls initService. Setting the callback before connect wires connectionLost and
        // messageArrived from the first connection.
        mClient.setCallback(mMqttCallback);
        mConOpts = new MqttConnectOptions();
        //配置属性
        mConOpts.setCleanSession(true);
        // Paho reads both values in seconds: a 60 s connect timeout and a 30 s keep-alive.
        mConOpts.setConnectionTimeout(60);
        mConOpts.setKeepAliveInterval(30);
        mConOpts.setUserName(MQTTConstant.USER_NAME);
        mConOpts.setPassword(MQTTConstant.PASSWORD.toCharArray());

        boolean doConnect = true;
        //构建遗嘱参数,mqtt监测app下线
        String message = "{\"action\":\"applastwill\",\"params\":{\"appdid\":" + mTopic + "}}";
        String topic = mTopic;
        Integer qos = 0;
        Boolean retained = false;
        // The message is built from a literal and is never empty, so the || is always true and
        // topic.equals is never evaluated.
        if ((!message.equals("")) || (!topic.equals(""))) {
            // 最后的遗嘱
            //当客户端以不可预期的方式关闭时，服务器将会将LWT信息发布给其他客户端
            //所有订阅LWT中发布的topic的其他client都会收到LWT
            try {
                // The will goes to the app's own topic with QoS 0 and no retain. If setWill
                // throws, the error goes to the same onFailure used for failed connects, and the
                // connect call below is skipped.
                mConOpts.setWill(topic, message.getBytes(), qos.intValue(), retained.booleanValue());
            } catch (Exception e) {
                Log.i(TAG, "Exception Occured", e);
                doConnect = false;
                iMqttActionListener.onFailure(null, e);
            }
        }

        if (doConnect) {
            //mqtt收发数据的连接发起
            doClientConnection();
        }
    }

    @Override
    public void onDestroy() {
        // A normal disconnect makes the broker discard the last will, so applastwill is published
        // only when the link drops unexpectedly.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        try {
            // 服务器端退出
            mClient.disconnect();
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    //连接mqtt
    private void doClientConnection() {
        // Nothing happens when the client is already connected or when there is no active network.
        // No retry is scheduled from here: the next attempt comes from onStartCommand, onFailure
        // or connectionLost.
        if (!mClient.isConnected() && isConnectIsNomarl()) {
            try {
                // Asynchronous. The result arrives later at iMqttActionListener.
                mClient.connect(mConOpts, null, iMqttActionListener);
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    }

    // MQtt连接监听
    private IMqttActionListener iMqttActionListener = new IMqttActionListener() {

        @Override
        public void onSuccess(IMqttToken arg0) {
            mConOpts.setCleanSession(true);
            Log.e(TAG, "连接成功 ");
            // 订阅myTopic话题
            try {
                // Subscribes with QoS 1 after every successful connect, because the clean session
                // drops earlier subscriptions.
                mClient.subscribe(mTopic, 1);
            } catch (MqttException e) {
                e.printStackTrace();
            }

            //通过MQTT发送心跳
            sendHeartByMqtt();

        }

        @Override
        public void onFailure(IMqttToken arg0, Throwable arg1) {
            // When initService calls this directly, arg0 is null. Only arg1 is read.
            arg1.printStackTrace();
            // 连接失败，重连
            doClientConnection();
        }
    };

    // 当前是否有可用网络
    private boolean isConnectIsNomarl() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // Only the active network is checked. Its type name is used for logging only.
        if (info != null && info.isAvailable()) {
            String name = info.getTypeName();
            Log.i(TAG, "MQTT当前网络名称：" + name);
            return true;
        } else {
            Log.i(TAG, "MQTT 没有可用网络");
            return false;
        }
    }

    /**
     * 发布消息
     *
     * @param topic
     * @param message
     */
    public static void publish(String topic, String message) {
        Logger.e("发送指令~~topic--" + topic + "--msg--" + message);
        // QoS 0 without retain: the message is sent once with no delivery acknowledgement, and the
        // broker keeps no copy for later subscribers.
        Integer qos = 0;
        Boolean retained = false;
        try {
            // The client is null until onCreate has run at least once, so earlier calls only log.
            if (mClient != null) {
                // getBytes uses the platform default charset, which is UTF-8 on Android.
                mClient.publish(topic, message.getBytes(), qos.intValue(), retained.booleanValue());
            }
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    /**
     * 构建json数据，向MQTT发送心跳
     */
    public static void sendHeartByMqtt() {
        Logger.e("通过MQTT发送心跳~~~");
        HashMap<String, String> params = new HashMap<>();
        params.put(MQTTConstant.APP_DID, APPDidUtil.getAppDid());
        // The params map holds one entry, appdid → the app did. APMessageUtils wraps it with the
        // APP_HEART command.
        String json = APMessageUtils.getMQTTMessage(MQTTConstant.APP_HEART, params);
        Logger.e(json);
        publish(MQTTConstant.CLIENT_TOPIC, json);
    }

    //接收消息的回调
    private MqttCallback mMqttCallback = new MqttCallback() {

        @Override
        public void connectionLost(Throwable cause) {
            // 失去连接，重连
            Logger.e("MQTT 连接丢失~~~");
            // Reconnects under the same guard as every other attempt, so a lost link with no
            // network is not retried here.
            doClientConnection();
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) throws Exception {
            // mqtt有消息返回
            String result = new String(message.getPayload());//MQTT返回的数据
            Logger.e("收到MQTT返回的信息--" + result);
            // The raw text is searched, not parsed. "upload" is tested first, so a payload
            // containing both words takes this branch.
            if (result.contains("upload")) {
                //收到的是MQTT服务器返回的数据
                UploadBean uploadBean = mGson.fromJson(result, UploadBean.class);
                // More than 8 elements guarantees that indexes 1 and 8 below exist. Shorter lists
                // are dropped.
                if (uploadBean.getParams().getCommand().size() > 8) {
                    //模组数据解析
                    List<Integer> commandList = uploadBean.getParams().getCommand();
                    // Only lists whose ninth element is 0x3C are dispatched; all others are
                    // ignored without a post.
                    if (commandList.get(8) == 0x3C) {
                        //通过Event Bus通知界面模组控制指令执行成功
                        if (commandList.get(1) == CommandConstant.TURN_ON_OFF_COMMAND) {
                            Logger.e("开关机指令返回成功");
                            EventBus.getDefault().post(uploadBean, EventConstant.EVENT_TURN_ON_OFF_RETURN);//通知控制界面,已经收到模组返回的数据
                        } else if (commandList.get(1) == CommandConstant.COLOR_SET_COMMAND) {
                            Logger.e("颜色指令返回成功");
                            EventBus.getDefault().post(uploadBean, EventConstant.EVENT_COLOR_SET_RETURN);//通知颜色设置界面,已经收到模组返回的数据
                        } else if (commandList.get(1) == CommandConstant.TIME_SET_COMMAND) {
                            Logger.e("定时指令返回成功");
                            EventBus.getDefault().post(uploadBean, EventConstant.EVENT_TIME_SET_RETURN);//通知定时设置界面,已经收到模组返回的数据
                        } else if (commandList.get(1) == CommandConstant.BUSINESS_TURN_ON_OFF_COMMAND) {
                            Logger.e("营业时间开关指令返回成功");
                            EventBus.getDefault().post(uploadBean, EventConstant.EVENT_BUSINESS_SWITCH_RETURN);//通知营业时间开关界面,已经收到模组返回的数据
                        } else if (commandList.get(1) == CommandConstant.BUSINESS_TIME_SET_COMMAND) {
                            Logger.e("营业时间定时设置指令返回成功");
                            EventBus.getDefault().post(uploadBean, EventConstant.EVENT_BUSINESS_TIME_SET_RETURN);//通知营业时间动态起关设置界面,已经收到模组返回的数据
                        } else if (commandList.get(1) == CommandConstant.OPEN_SIGN_QUERY_COMMAND) {
                            Logger.e("招牌查询指令返回成功");
                            EventBus.getDefault().post(uploadBean, EventConstant.EVENT_OPEN_SIGN_QUERY_RETURN);//通知界面,已经收到模组返回的数据
                        } else if (commandList.get(1) == CommandConstant.BUSINESS_TIME_QUERY_COMMAND) {
                            Logger.e("营业时间查询指令返回成功");
                            EventBus.getDefault().post(uploadBean, EventConstant.EVENT_BUSINESS_TIME_QUERY_RETURN);//通知界面,已经收到模组返回的数据
                        } else if (commandList.get(1) == CommandConstant.HAND_SHAKE_CAMMAND) {
                            Logger.e("握手指令返回成功");
                            EventBus.getDefault().post(uploadBean, EventConstant.EVENT_HAND_RETURN);//通知连接状态刷新界面,已经收到模组返回的数据
                        }
                    }
                }
            } else if (result.contains("appheart")) {
                //如果收到的是APP自己发出的心跳,发送已经收到app心跳的消息给界面
                EventBus.getDefault().post(true, EventConstant.EVENT_APP_HEART_RETURN);
            }

        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {

        }
    };

    /**
     * Runs on an EventBus background thread. The int parameter is never read; only the tag selects
     * this method.
     */
    @Subscriber(mode = ThreadMode.ASYNC, tag = EventConstant.EVENT_STOP_MQTT_SERVICE)
    private void stopService(int action) {
        Logger.e("关闭MQTT服务");
        // stopSelf leads to onDestroy, which unregisters from EventBus and disconnects the client.
        stopSelf();
    }

}

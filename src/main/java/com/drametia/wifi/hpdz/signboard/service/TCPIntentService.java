/*
 * An IntentService that holds one TCP socket to Constant.TCP_URL and Constant.TCP_PORT, reads a
 * stream of JSON messages from the device and republishes them on EventBus by tag. Outgoing text
 * arrives on EventBus with the tag "TCP send message" and is written by a single-thread executor,
 * so writes never run on the main or reader thread. onHandleIntent connects, posts 1 with the tag
 * "socket connect", then blocks reading until the peer closes the stream, an I/O or JSON error
 * occurs, or mIsTcpOnLine is cleared. Replies with "getdid" store and post the device id; "upload"
 * replies are routed by the command value at index 1 to one tag per command kind. onDestroy posts
 * 0 with the tag "TCP close".
 */
package com.drametia.wifi.hpdz.signboard.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;

import com.drametia.wifi.hpdz.signboard.bean.jsonbean.GetDidBean;
import com.drametia.wifi.hpdz.signboard.bean.jsonbean.UploadBean;
import com.drametia.wifi.hpdz.signboard.constant.CommandConstant;
import com.drametia.wifi.hpdz.signboard.constant.Constant;
import com.drametia.wifi.hpdz.signboard.utils.SystemUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonStreamParser;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * Description:TCP通信保活
 */
public class TCPIntentService extends IntentService {
    private static final String TAG = "TCPIntentService";

    private Socket socketTCP;
    private OutputStream outputStream;
    private Gson mGson;
    private CountDownTimer connectSocketTimer;

    /**
     * Set true by onHandleIntent and cleared by stopService or setTcpFalse; it is checked only
     * between messages, so clearing it does not wake a read that is blocked waiting for data.
     */
    private static volatile boolean mIsTcpOnLine;
    /**
     * Once true, the second connection check does not post "socket connect" again, so that event
     * goes out at most once.
     */
    private boolean mIsSendTcpConnectionInfo;

    /**
     * writeRun writes mSendMsg. Each send sets it and runs writeRun in one task on the single pool
     * thread, so messages go out one at a time, in order.
     */
    ExecutorService fixedThreadPool;
    private String mSendMsg;

    public TCPIntentService() {
        super("TCPIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mGson = new Gson();
        //单线程的线程池，按顺序写入数据
        fixedThreadPool = Executors.newSingleThreadExecutor();

        if (connectSocketTimer == null) { //判断对象是否为空
            // 15 seconds with a 3 second interval gives about five ticks after start; the timer
            // uses socketTCP, which onHandleIntent assigns before starting it.
            connectSocketTimer = new CountDownTimer(15000, 3000) {
                //onTick抽象方法是每三秒做的事情
                @Override
                public void onTick(long millisUntilFinished) {
                    //若socket没有连接上，则每三秒连接一次
                    if (!socketTCP.isConnected()) {
                        Logger.e("socket没有连接上，重新连接");
                        try {
                            socketTCP.connect(new InetSocketAddress(Constant.TCP_URL, Constant.TCP_PORT));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                @Override
                public void onFinish() {

                }
            };
        } else {
            connectSocketTimer.cancel();
        }
    }

    //写入线程
    Runnable writeRun = new Runnable() {
        @Override
        public void run() {
            // Writes mSendMsg with the platform default charset. When no stream is cached yet it
            // is taken from the socket and kept; when the socket is also null the message is
            // dropped without a log.
            if (mSendMsg != null) {
                try {
                    if (outputStream != null) {
                        Logger.e("准备写入数据1~~~");
                        outputStream.write(mSendMsg.getBytes());
                        Logger.e("写入数据~~~");
                        outputStream.flush();
                    } else if (socketTCP != null) {
                        Logger.e("准备写入数据2~~~");
                        outputStream = socketTCP.getOutputStream();
                        outputStream.write(mSendMsg.getBytes());
                        Logger.e("写入数据~~~");
                        outputStream.flush();
                    }
                } catch (IOException e) {
                    // The failure is only logged, so the pool thread survives and later sends are
                    // still attempted.
                    e.printStackTrace();
                    Logger.e("写入数据失败~~~");
                }
            }
        }
    };

    @Override
    protected void onHandleIntent(Intent intent) {
        // Registration is done here, at the start of handling, so sends posted before the intent
        // runs are not received.
        EventBus.getDefault().register(this);
        mIsTcpOnLine = true;
        Logger.e("启动TCP服务");
        try {
            if (intent != null) {
                // This constructor connects at once; if the host cannot be reached it throws
                // IOException and handling ends through the catch below without posting any event.
                socketTCP = new Socket(Constant.TCP_URL, Constant.TCP_PORT);
                Logger.e("socket状态--" + socketTCP.isConnected());
                //启动定时器，每3秒监听一次socket连接状态
                connectSocketTimer.start();
                //获取socket 输出流 用于写入数据
                outputStream = socketTCP.getOutputStream();
                JsonStreamParser parser = new JsonStreamParser(new InputStreamReader(socketTCP.getInputStream()));

                // Connection state is checked twice, half a second apart; the first check that
                // finds the socket connected posts the event and sets the flag.
                Thread.sleep(500);
                if (socketTCP.isConnected()) {
                    Logger.e("socket--1" + socketTCP.isConnected());
                    mIsSendTcpConnectionInfo = true;
                    EventBus.getDefault().post(1, "socket connect");
                }
                Thread.sleep(500);
                if (socketTCP.isConnected()&&!mIsSendTcpConnectionInfo) {
                    Logger.e("socket--2" + socketTCP.isConnected());
                    EventBus.getDefault().post(1, "socket connect");
                }

                //开始阻塞读取
                while (mIsTcpOnLine) {
                    // Blocks until one whole JSON message has arrived, however the reads split or
                    // join the messages. The bytes are decoded with the platform default charset.
                    // hasNext is false once the device closes the connection, which ends the loop.
                    if (parser.hasNext()) {
                        // Message type is chosen by substring on the whole JSON text, and "getdid"
                        // is tested first, so a message containing both words is treated as a
                        // getdid reply.
                        String msg = parser.next().toString();
                        Log.e(TAG, "接收到的数据---" + msg);
                        //socket连接成功后 发送的第一个问题，返回了得到did
                        if (msg.contains("getdid")) {
                            GetDidBean getDidBean = mGson.fromJson(msg, GetDidBean.class);
                            // The id is accepted only when error is 0 and did is positive; it is
                            // saved and posted as a decimal string.
                            if (getDidBean.getError() == 0 && getDidBean.getParams().getDid() > 0) {
                                SystemUtil.setSharedString("AP device id", "" + getDidBean.getParams().getDid());
                                EventBus.getDefault().post("" + getDidBean.getParams().getDid(), "getDid success");
                            }
                        } else if (msg.contains("upload")) {

                            UploadBean uploadBean = mGson.fromJson(msg, UploadBean.class);
                            // More than eight values guarantees that index 8 exists. Example: for
                            // a nine-value command with 0x3c at index 8, the value at index 1
                            // selects the tag; other values are dropped.
                            if (uploadBean.getParams().getCommand().size()>8){
                                List<Integer> command = uploadBean.getParams().getCommand();
                                if (command.get(8)==0x3c){
                                    if (command.get(1)==CommandConstant.TURN_ON_OFF_COMMAND){
                                        Logger.e("开关机指令返回成功");
                                        EventBus.getDefault().post(uploadBean, "turn on or off receive");
                                    }
                                    else if (command.get(1)==CommandConstant.COLOR_SET_COMMAND){
                                        Logger.e("颜色指令返回成功");
                                        EventBus.getDefault().post(uploadBean, "color set receive");
                                    }
                                    else if (command.get(1)==CommandConstant.TIME_SET_COMMAND){
                                        Logger.e("定时指令返回成功");
                                        EventBus.getDefault().post(uploadBean, "timing set receive");

                                    }
                                    else if (command.get(1)==CommandConstant.BUSINESS_TURN_ON_OFF_COMMAND){
                                        Logger.e("营业时间开关指令返回成功");
                                        EventBus.getDefault().post(uploadBean, "business switch receive");
                                    }
                                    else if (command.get(1)==CommandConstant.BUSINESS_TIME_SET_COMMAND){
                                        Logger.e("营业时间定时设置指令返回成功");
                                        EventBus.getDefault().post(uploadBean, "business time set receive");
                                    }
                                    else if (command.get(1)==CommandConstant.OPEN_SIGN_QUERY_COMMAND){
                                        Logger.e("招牌查询指令返回成功");
                                        EventBus.getDefault().post(uploadBean, "open sign query receive");
                                    }
                                    else if (command.get(1)==CommandConstant.BUSINESS_TIME_QUERY_COMMAND){
                                        Logger.e("营业时间查询指令返回成功");
                                        EventBus.getDefault().post(uploadBean, "business time query receive");
                                    }
                                    else if (command.get(1)==CommandConstant.HAND_SHAKE_CAMMAND){
                                        Logger.e("握手指令返回成功");
                                        EventBus.getDefault().post(uploadBean, "hand shake return");
                                    }

                                }
                            }
                        }
                    } else {
                        // hasNext returns false once the device closes the connection, which ends
                        // the loop and the handling of this intent.
                        break;
                    }
                }
            }
        } catch (IOException | JsonParseException e) {
            //连接或读写失败时结束本次服务
        } catch (InterruptedException e) {
            // Thrown only by the two half-second pauses; the socket is left open and the method
            // returns.
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread. The pause and the write are handed to the pool because Android
     * rejects socket I/O on the main thread and a pause there would freeze the screens.
     */
    @Subscriber(mode = ThreadMode.MAIN,tag = "TCP send message")
    private void sendOrder(final String msg) throws IOException {
        Logger.e("收到TCP发送指令事件"+msg);
        // Each send becomes one task on the single pool thread, so the half-second pause spaces
        // sends: three posted together go out at about 0.5, 1.0 and 1.5 seconds.
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                mSendMsg = null;
                mSendMsg = msg;

                try {
                    Logger.e("睡眠500ms");
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Called directly, not submitted, so the write finishes on this pool thread before
                // the next queued send sets mSendMsg.
                writeRun.run();
            }
        });

    }

    /**
     * Only clears the flag; the read loop stops after the next whole message arrives or the stream
     * ends.
     */
    @Subscriber(mode = ThreadMode.MAIN,tag = "stop tcp service")
    private void stopService(int num) {
        Logger.e("stopService--TCP服务关闭~~");
        mIsTcpOnLine = false;
    }

    /**
     * Static so other code can stop the loop without an instance; it has the same delayed effect
     * as stopService.
     */
    public static void setTcpFalse() {
        Logger.e("setTcpFalse--TCP服务关闭~~");
        mIsTcpOnLine = false;
    }

    @Override
    public void onDestroy() {
        // Posted while still registered, so subscribers learn the service is ending before it
        // leaves EventBus.
        EventBus.getDefault().post(0, "TCP close");
        EventBus.getDefault().unregister(this);
        // Sends already queued still go out; the pool thread then ends.
        fixedThreadPool.shutdown();
        super.onDestroy();
    }
}

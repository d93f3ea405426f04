/*
 * Posts JSON action messages to one stored URL on a background task and hands the answer or a
 * failure message back through a Handler. init must set the URL before commit; commit builds the
 * body from the action and params, and doHttpRequest sends it, trims any prefix before the first
 * brace and posts success or fail to the callback.
 */
package com.drametia.wifi.hpdz.signboard.cloudconfig;

import android.os.Handler;
import android.util.Log;

import com.drametia.wifi.hpdz.signboard.utils.APMessageUtils;
import com.orhanobut.logger.Logger;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;

public class CloudHttpNet {
    private static String m2mUrl;
    private final static String TAG = "http";
    /**
     * Created with no Looper argument, so it posts to the Looper of the thread that first
     * initializes this class; every callback runs there, not on the network task.
     */
    private static Handler handler = new Handler();
    private final static MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Must run before commit, since doHttpRequest posts to whatever URL is stored here.
     */
    public static void init(String m2mUrl) {
        CloudHttpNet.m2mUrl = m2mUrl;
    }

    public static void commit(String strAction,
                              HashMap<String, String> params, final NetCallback netCallback) {
        // The request body has the same form as the MQTT messages
        String strJson = APMessageUtils.getMQTTMessage(strAction, params);
        // Only the action is logged: the params may hold a password
        Logger.e("请求--" + strAction);
        doHttpRequest(m2mUrl, strJson, netCallback);

    }

    // 转义JSON字符串值中的反斜杠和引号
    public static String escapeJson(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so the backslashes added before quotes are not doubled
        // again: a"b\c becomes a\"b\\c.
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static void doHttpRequest(final String strUrl, final String strJson,
                                      final NetCallback netCallback) {
        // The request runs as a task on ThreadTask's network executor; execute blocks that task,
        // not the caller, so commit returns at once.
        ThreadTask.getInstance().executorNetThread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient okHttpClient = new OkHttpClient();
                    RequestBody requestBody = RequestBody.create(JSON, strJson);
                    Request request = new Request.Builder().url(strUrl)
                            .post(requestBody).build();
                    Response response = okHttpClient.newCall(request).execute();
                    if (response.isSuccessful()) {
                        String string = response.body().string();
                        Log.i(TAG, "answer of " + string.length() + " chars");
                        // An answer of 5 chars or fewer counts as a failure, reported like a
                        // network error.
                        if (string.length() > 5) {
                            int index = 0;
                            // 去掉返回内容中"{"之前的字符
                            while (true) {
                                if (string.startsWith("{")) {
                                    break;
                                }
                                // index stays 0, so each pass drops the first char: "ok{"a":1}"
                                // loses o and k and ends as {"a":1}.
                                string = string.substring(index + 1,
                                        string.length());
                                Log.d(TAG, "skipped a char before the answer");
                            }
                            final String strResult = string;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    netCallback.success(strResult);
                                }
                            });
                        } else {

                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    netCallback.fail("网络访问失败");
                                }
                            });
                        }
                    } else {
                        // A non-success status is a failure too: its body is closed unread and the
                        // catch below reports it.
                        response.body().close();
                        throw new IOException("HTTP " + response.code());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            netCallback.fail("网络访问失败");
                        }
                    });
                }
            }
        }, 10);
    }

}

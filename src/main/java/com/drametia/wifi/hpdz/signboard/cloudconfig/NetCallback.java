/*
 * Receives a request's outcome: the answer text or a failure message.
 */
package com.drametia.wifi.hpdz.signboard.cloudconfig;

/**
 * 网络请求返回状态接口
 */

public interface NetCallback {

    void success(String result);

    void fail(String errorMsg);

}

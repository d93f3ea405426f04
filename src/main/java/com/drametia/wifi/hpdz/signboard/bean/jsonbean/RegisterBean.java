package com.drametia.wifi.hpdz.signboard.bean.jsonbean;

import java.util.List;

/**
 * Cloud answer to "register": {"action":"register","error":0,"params":[{"zzsino":".."}]}.
 * The list may be empty when the account was given in the request.
 */
public class RegisterBean {

    private int error;

    private List<ParamsBean> params;

    public int getError() {
        return error;
    }

    public List<ParamsBean> getParams() {
        return params;
    }

    public static class ParamsBean {

        private String zzsino;

        public String getZzsino() {
            return zzsino;
        }
    }
}

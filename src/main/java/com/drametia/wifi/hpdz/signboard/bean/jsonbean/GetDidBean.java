/*
 * Parsed getdid reply. The device number is read through getParams().getDid().
 */
package com.drametia.wifi.hpdz.signboard.bean.jsonbean;

/**
 * The sign's answer over TCP to "getdid": {"action":"getdid","error":0,"params":{"did":N}}.
 */
public class GetDidBean {

    private int error;

    private ParamsBean params;

    public int getError() {
        return error;
    }

    public ParamsBean getParams() {
        return params;
    }

    public static class ParamsBean {

        /**
         * Kept as a long, so device numbers beyond the int range fit.
         */
        private long did;

        public long getDid() {
            return did;
        }
    }
}

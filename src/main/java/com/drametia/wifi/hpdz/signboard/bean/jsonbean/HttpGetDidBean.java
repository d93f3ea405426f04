/*
 * Parsed list of the account's devices, one ParamsBean per device, each with an id, a name, a did
 * and an online flag.
 */
package com.drametia.wifi.hpdz.signboard.bean.jsonbean;

import java.util.List;

/**
 * Cloud answer to "get_did", the account's devices:
 * {"action":"get_did","error":0,"params":[{"id":"..","name":"..","did":"..","online":"1"}]}.
 * online is "1" for a device that is on line.
 */
public class HttpGetDidBean {

    private int error;

    private List<ParamsBean> params;

    public int getError() {
        return error;
    }

    public List<ParamsBean> getParams() {
        return params;
    }

    public static class ParamsBean {

        private String id;

        private String name;

        /**
         * A string here, unlike the long did of the TCP reply in GetDidBean.
         */
        private String did;

        /**
         * A string, so it is compared with "1" rather than read as a number.
         */
        private String online;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDid() {
            return did;
        }

        public String getOnline() {
            return online;
        }
    }
}

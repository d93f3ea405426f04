package com.drametia.wifi.hpdz.signboard.cloudconfig;

import java.util.List;

/**
 * Cloud answer to "checkdid", the devices that joined with the given Wi-Fi check:
 * {"action":"checkdid","error":0,"params":[{"did":".."}]}.
 */
public class ConfigBean {

    private int error;

    private List<ParamsBean> params;

    public int getError() {
        return error;
    }

    public List<ParamsBean> getParams() {
        return params;
    }

    public static class ParamsBean {

        private String did;

        public String getDid() {
            return did;
        }
    }
}

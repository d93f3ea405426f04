package com.drametia.wifi.hpdz.signboard.bean.jsonbean;

import java.util.List;

/**
 * A command frame reported by the sign (over MQTT or TCP):
 * {"action":"upload","params":{"command":[..]}}.
 */
public class UploadBean {

    private ParamsBean params;

    public ParamsBean getParams() {
        return params;
    }

    public static class ParamsBean {

        private List<Integer> command;

        public List<Integer> getCommand() {
            return command;
        }
    }
}

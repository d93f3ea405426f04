/*
 * Builds JSON text messages of the form {"action":...,"params":...}. getMQTTMessage concatenates a
 * string map into the params object by hand, escaping each value with CloudHttpNet.escapeJson,
 * while getJsonCommond uses org.json to wrap an int array as a send command. Both methods are
 * static and keep no state.
 */
package com.drametia.wifi.hpdz.signboard.utils;

import android.text.TextUtils;

import com.drametia.wifi.hpdz.signboard.cloudconfig.CloudHttpNet;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APMessageUtils {


    /**
     * Every value is written as an escaped JSON string. With null params, "params" becomes an empty
     * string rather than an object.
     */
    public static String getMQTTMessage(String action, HashMap<String ,String> params) {
        String strJson;
        if (params != null) {
            StringBuilder sb = new StringBuilder();
            // Example: action "set" with one entry a=1 gives {"action":"set","params":{"a":"1"}};
            // keys and the action are inserted without escaping.
            sb.append("{\"action\":\"" + action + "\",\"params\":{");
            Set<String> strings = params.keySet();
            for (String strKey : strings) {
                // A "room2" key is written under the name "room", while its value is still read
                // from the "room2" entry.
                if (TextUtils.equals(strKey, "room2")) {//room特殊处理
                    sb.append("\"room\":\"" + CloudHttpNet.escapeJson(params.get("room2")) + "\",");
                } else {
                    sb.append("\"" + strKey + "\":\"" + CloudHttpNet.escapeJson(params.get(strKey)) + "\",");
                }

            }
            // Drops the trailing comma left by the last entry, if any, then closes both objects.
            strJson = (strings.isEmpty() ? sb.toString() : sb.substring(0, sb.length() - 1)) + "}}";
        } else {
            strJson = "{\"action\":\"" + action + "\",\"params\":\"\"}";
        }
        return strJson;
    }


    /**
     * 生成向设备发送指令的JSON
     */
    public static String getJsonCommond(int[] data) {

        // Gives {"action":"send","params":{"command":[...]}}, with the ints as JSON numbers in
        // array order; a JSONException is only printed, and whatever was filled in is still
        // returned.
        JSONObject mainJson = new JSONObject();
        JSONObject commandJson = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < data.length; i++) {
            jsonArray.put(data[i]);
        }
        try {
            commandJson.put("command", jsonArray);
            mainJson.put("action", "send");
            mainJson.put("params", commandJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mainJson.toString();
    }


}

package com.eric.jar.appdidutil;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Random;

/**
 * Stand-in for the com.eric.jar.appdidutil library (not served by any registry): only the members
 * the app calls. The app's own id ("app did"): a random 10-digit number made on first init and kept
 * in SharedPreferences, so it stays the same across restarts.
 */
public class APPDidUtil {

    private static final String PREFS = "appdidutil";
    private static final String KEY_DID = "app did";

    private static String sAppDid;

    public static synchronized void init(Context context, String appName, String appId, String channelId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String did = prefs.getString(KEY_DID, null);
        if (did == null) {
            did = String.valueOf(1000000000L + (long) (new Random().nextDouble() * 9000000000L));
            prefs.edit().putString(KEY_DID, did).commit();
        }
        sAppDid = did;
    }

    /** The id made by init, or null before init. */
    public static synchronized String getAppDid() {
        return sAppDid;
    }
}

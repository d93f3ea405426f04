package com.drametia.wifi.hpdz.signboard.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.MessageDigest;

/**
 * The app's settings, kept in one SharedPreferences file. setContext must be called first
 * (MyApplication does it).
 */
public class SystemUtil {

    private static final String SP_NAME = "signboard_config";

    private static Context mContext;

    public static void setContext(Context context) {
        mContext = context;
    }

    private static SharedPreferences getSp() {
        return mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return the stored string, or null when the key is not set
     */
    public static String getSharedString(String key) {
        return getSp().getString(key, null);
    }

    /**
     * Stores the value; a null value removes the key.
     */
    public static void setSharedString(String key, String value) {
        getSp().edit().putString(key, value).apply();
    }

    /**
     * Stores a secret such as the account password as its SHA-256 digest in hex, never as plain
     * text. An empty or null secret is stored as it is, so readers can still tell whether one is
     * set.
     */
    public static void setSharedSecret(String key, String secret) {
        if (secret != null && secret.length() > 0) {
            try {
                secret = BitMapTools.bytesToHexString(MessageDigest.getInstance("SHA-256").digest(secret.getBytes("UTF-8")));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        setSharedString(key, secret);
    }

    public static int getSharedInt(String key, int defValue) {
        return getSp().getInt(key, defValue);
    }

    public static void setSharedInt(String key, int value) {
        getSp().edit().putInt(key, value).apply();
    }
}

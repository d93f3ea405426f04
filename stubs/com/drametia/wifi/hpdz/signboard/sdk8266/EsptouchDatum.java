package com.drametia.wifi.hpdz.signboard.sdk8266;

import java.nio.charset.Charset;

/*
 * Stand-in for the Esptouch library (Espressif's SDK, not served by any registry): only the members
 * the app calls. This class is the data the phone hands to a new sign, written from the app's
 * ICodeData interface: total length, SSID length, password length, SSID (UTF-8), password (UTF-8),
 * the router's BSSID (6 bytes, zeros when unknown), and an XOR checksum of everything before it.
 */
public class EsptouchDatum implements ICodeData {

    private final byte[] mBytes;

    public EsptouchDatum(String apSsid, String apBssid, String apPassword) {
        byte[] ssid = apSsid.getBytes(Charset.forName("UTF-8"));
        byte[] pwd = apPassword.getBytes(Charset.forName("UTF-8"));
        mBytes = new byte[3 + ssid.length + pwd.length + 6 + 1];
        mBytes[0] = (byte) mBytes.length;
        mBytes[1] = (byte) ssid.length;
        mBytes[2] = (byte) pwd.length;
        System.arraycopy(ssid, 0, mBytes, 3, ssid.length);
        System.arraycopy(pwd, 0, mBytes, 3 + ssid.length, pwd.length);
        // "aa:bb:cc:dd:ee:ff" -> six bytes
        if (apBssid != null) {
            String hex = apBssid.replace(":", "");
            for (int i = 0; i < 6 && hex.length() >= 12; i++) {
                mBytes[3 + ssid.length + pwd.length + i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
            }
        }
        mBytes[mBytes.length - 1] = checksum(mBytes, mBytes.length - 1);
    }

    /** XOR of the first count bytes; the sign sends it back so the phone knows the answer is for it. */
    public static byte checksum(byte[] bytes, int count) {
        byte sum = 0;
        for (int i = 0; i < count; i++) {
            sum ^= bytes[i];
        }
        return sum;
    }

    @Override
    public byte[] getBytes() {
        return mBytes.clone();
    }

    @Override
    public char[] getU8s() {
        char[] u8s = new char[mBytes.length];
        for (int i = 0; i < mBytes.length; i++) {
            u8s[i] = (char) (mBytes[i] & 0xff);
        }
        return u8s;
    }
}

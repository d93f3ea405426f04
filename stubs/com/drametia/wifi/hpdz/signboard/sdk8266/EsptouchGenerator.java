package com.drametia.wifi.hpdz.signboard.sdk8266;

/*
 * Stand-in for the Esptouch library (Espressif's SDK, not served by any registry): only the members
 * the app calls. Turns the phone's Wi-Fi data into UDP datagrams whose LENGTHS carry it, since a
 * sign that is not on the network yet only sees frame lengths. The contents are zeros.
 *
 * Length code:
 *   guide code: 515, 514, 513, 512 (the sign starts taking data after it sees these in a row);
 *   data code:  for byte i of EsptouchDatum (value v), two datagrams:
 *               SEQ_BASE + i (300..511: the index of the next value), then DATA_BASE + v (40..295).
 * EsptouchDatum starts with its own total length and the SSID and password lengths, so the sign
 * knows when it has every byte and where the SSID ends.
 */
public class EsptouchGenerator implements IEsptouchGenerator {

    public static final int[] GUIDE_CODE = {515, 514, 513, 512};
    public static final int SEQ_BASE = 300;
    public static final int DATA_BASE = 40;

    private final byte[][] mGcBytes2;
    private final byte[][] mDcBytes2;

    public EsptouchGenerator(String apSsid, String apBssid, String apPassword) {
        mGcBytes2 = new byte[GUIDE_CODE.length][];
        for (int i = 0; i < GUIDE_CODE.length; i++) {
            mGcBytes2[i] = new byte[GUIDE_CODE[i]];
        }
        ICodeData datum = new EsptouchDatum(apSsid, apBssid, apPassword);
        char[] u8s = datum.getU8s();
        mDcBytes2 = new byte[u8s.length * 2][];
        for (int i = 0; i < u8s.length; i++) {
            mDcBytes2[i * 2] = new byte[SEQ_BASE + i];
            mDcBytes2[i * 2 + 1] = new byte[DATA_BASE + u8s[i]];
        }
    }

    @Override
    public byte[][] getGCBytes2() {
        return mGcBytes2;
    }

    @Override
    public byte[][] getDCBytes2() {
        return mDcBytes2;
    }
}

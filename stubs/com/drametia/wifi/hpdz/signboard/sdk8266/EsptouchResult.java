package com.drametia.wifi.hpdz.signboard.sdk8266;

import java.net.InetAddress;

/*
 * Stand-in for the Esptouch library (Espressif's SDK, not served by any registry): only the members
 * the app calls. One answer of a sign (its BSSID and address), or a failed run (isSuc() false).
 */
public class EsptouchResult implements IEsptouchResult {

    private final boolean mIsSuc;
    private final String mBssid;
    private final InetAddress mInetAddress;
    private final boolean mIsCancelled;

    public EsptouchResult(boolean isSuc, String bssid, InetAddress inetAddress, boolean isCancelled) {
        mIsSuc = isSuc;
        mBssid = bssid;
        mInetAddress = inetAddress;
        mIsCancelled = isCancelled;
    }

    @Override
    public boolean isSuc() {
        return mIsSuc;
    }

    @Override
    public String getBssid() {
        return mBssid;
    }

    @Override
    public InetAddress getInetAddress() {
        return mInetAddress;
    }

    @Override
    public boolean isCancelled() {
        return mIsCancelled;
    }
}

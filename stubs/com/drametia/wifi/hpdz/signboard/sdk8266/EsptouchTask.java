package com.drametia.wifi.hpdz.signboard.sdk8266;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for the Esptouch library (Espressif's SDK, not served by any registry): only the members
 * the app calls, written from the app's interfaces and callers.
 *
 * Sends the guide code and the data code of EsptouchGenerator (data carried by datagram lengths)
 * to the Esptouch target, round after round, until enough signs have answered, the time runs out
 * or interrupt() is called. The phone listens for answers on UDP; an answer is 11 bytes: the
 * checksum of the data it decoded (EsptouchDatum), the sign's BSSID (6 bytes) and its IPv4 address.
 *
 * Settings: signboard.esptouch.host (default 255.255.255.255), signboard.esptouch.port (7001),
 * signboard.esptouch.listen.port (18266), signboard.esptouch.timeout.ms (58000, just under the
 * 60 s that CloudConfigIntentService searches alongside).
 */
public class EsptouchTask implements IEsptouchTask {

    private static final String TAG = "EsptouchTask";
    private static final int INTERVAL_MS = 5;
    private static final int ANSWER_LENGTH = 11;

    private final IEsptouchGenerator mGenerator;
    private final byte mChecksum;
    private IEsptouchListener mListener;
    private volatile boolean mIsInterrupt;
    private volatile boolean mIsEnough;
    private DatagramSocket mSendSocket;
    private DatagramSocket mListenSocket;

    /**
     * isSsidHidden does not change what is sent: the SSID always goes in the data code, because the
     * sign cannot read it from beacons. The context is kept in the signature for the callers.
     */
    public EsptouchTask(String apSsid, String apBssid, String apPassword, boolean isSsidHidden, Context context) {
        mGenerator = new EsptouchGenerator(apSsid, apBssid, apPassword);
        byte[] datum = new EsptouchDatum(apSsid, apBssid, apPassword).getBytes();
        mChecksum = datum[datum.length - 1];
    }

    @Override
    public void setEsptouchListener(IEsptouchListener listener) {
        mListener = listener;
    }

    @Override
    public synchronized void interrupt() {
        mIsInterrupt = true;
        if (mSendSocket != null) {
            mSendSocket.close();
        }
        if (mListenSocket != null) {
            mListenSocket.close();
        }
    }

    @Override
    public boolean isCancelled() {
        return mIsInterrupt;
    }

    @Override
    public IEsptouchResult executeForResult() throws RuntimeException {
        return executeForResults(1).get(0);
    }

    @Override
    public List<IEsptouchResult> executeForResults(final int expectTaskResultCount) throws RuntimeException {
        final List<IEsptouchResult> results = new ArrayList<>();
        String host = System.getProperty("signboard.esptouch.host", "255.255.255.255");
        int port = Integer.getInteger("signboard.esptouch.port", 7001);
        int listenPort = Integer.getInteger("signboard.esptouch.listen.port", 18266);
        long deadline = System.currentTimeMillis() + Long.getLong("signboard.esptouch.timeout.ms", 58000L);
        Thread receiver = null;
        try {
            synchronized (this) {
                if (mIsInterrupt) {
                    return failed();
                }
                mListenSocket = new DatagramSocket(listenPort);
                mSendSocket = new DatagramSocket();
                mSendSocket.setBroadcast(true);
            }
            receiver = new Thread(new Runnable() {
                @Override
                public void run() {
                    receiveAnswers(results, expectTaskResultCount);
                }
            }, "esptouch-listen");
            receiver.start();

            InetAddress target = InetAddress.getByName(host);
            int round = 0;
            while (!mIsInterrupt && !mIsEnough && System.currentTimeMillis() < deadline) {
                if (__IEsptouchTask.DEBUG && round % 20 == 0) {
                    Log.d(TAG, "round " + round + " to " + host + ":" + port);
                }
                send(mGenerator.getGCBytes2(), target, port, deadline);
                send(mGenerator.getDCBytes2(), target, port, deadline);
                round++;
            }
        } catch (IOException e) {
            // a closed socket after interrupt() ends up here as well
            if (!mIsInterrupt) {
                Log.e(TAG, "esptouch failed", e);
            }
        } finally {
            synchronized (this) {
                if (mSendSocket != null) {
                    mSendSocket.close();
                }
                if (mListenSocket != null) {
                    mListenSocket.close();
                }
            }
        }
        if (receiver != null) {
            try {
                receiver.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        synchronized (results) {
            return results.isEmpty() ? failed() : new ArrayList<>(results);
        }
    }

    private List<IEsptouchResult> failed() {
        List<IEsptouchResult> list = new ArrayList<>();
        list.add(new EsptouchResult(false, null, null, mIsInterrupt));
        return list;
    }

    private void send(byte[][] datagrams, InetAddress target, int port, long deadline) throws IOException {
        for (byte[] datagram : datagrams) {
            if (mIsInterrupt || mIsEnough || System.currentTimeMillis() >= deadline) {
                return;
            }
            mSendSocket.send(new DatagramPacket(datagram, datagram.length, target, port));
            try {
                Thread.sleep(INTERVAL_MS);
            } catch (InterruptedException e) {
                interrupt();
            }
        }
    }

    /** Runs until the listen socket is closed; each new sign that answers becomes a result. */
    private void receiveAnswers(List<IEsptouchResult> results, int expectCount) {
        byte[] buffer = new byte[64];
        List<String> bssids = new ArrayList<>();
        while (true) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                mListenSocket.receive(packet);
            } catch (IOException e) {
                return;
            }
            if (packet.getLength() != ANSWER_LENGTH || buffer[0] != mChecksum) {
                continue;
            }
            StringBuilder bssid = new StringBuilder();
            for (int i = 1; i < 7; i++) {
                bssid.append(String.format("%02x", buffer[i] & 0xff));
            }
            if (bssids.contains(bssid.toString())) {
                continue;
            }
            bssids.add(bssid.toString());
            InetAddress address;
            try {
                address = InetAddress.getByAddress(new byte[]{buffer[7], buffer[8], buffer[9], buffer[10]});
            } catch (IOException e) {
                continue;
            }
            IEsptouchResult result = new EsptouchResult(true, bssid.toString(), address, false);
            Log.i(TAG, "sign answered, bssid " + bssid + ", address " + address.getHostAddress());
            synchronized (results) {
                results.add(result);
                if (results.size() >= expectCount) {
                    mIsEnough = true;
                }
            }
            if (mListener != null) {
                mListener.onEsptouchResultAdded(result);
            }
        }
    }
}

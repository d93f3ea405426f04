package standin;

/*
 * Stand-in for the sign (an ESP8266 module, a device): takes Wi-Fi credentials from the Esptouch
 * datagram lengths, reports itself to the CloudServer, and answers the app's CommandUtils frames
 * over MQTT (remote) and TCP (local mode) from its own state.
 *
 * Esptouch: see EsptouchGenerator for the length code. Once every byte is in and the checksum
 * holds, the sign answers the sender at signboard.esptouch.listen.port (default 18266) with 11
 * bytes: [checksum][its BSSID, 6 bytes][its IPv4 address] and reports did with ssid + password
 * (the "mycheck" CloudConfigIntentService polls with); it stays listening for a later set-up.
 *
 * Frames (ints, one byte each): [0] 0xaa, [1] command, [2..7] open id, [8] device type (0x3b from
 * the app, 0x3c from the sign), [9] data length n, [10..9+n] data, [10+n] check (XOR of all before
 * | 0x10), then 0x0d 0x0a. Answers reuse the request's open id. Answer data:
 *   0x10 handshake      -> 0x01, the seven clock bytes it was sent
 *   0x20 on/off         -> 0x01, the new switch state (0 off, 1..3 on with that mode)   ([11])
 *   0x23 colours        -> 0x01, inside 8 + outside 8 as sent
 *   0x21 timers         -> 0x01, the schedule as sent (day markers 0x61..0x67, each followed by
 *                          hour, minute, mode triples)
 *   0x24 business on/off-> 0x01, the new business switch
 *   0x25 business times -> 0x01, the groups of four as sent
 *   0x26 sign query     -> switch, inside 8, outside 8, schedule       ([10], [11..18], [19..26], [27..])
 *   0x27 business query -> business switch, groups of four             ([10], [11..])
 * MQTT: the app publishes {"action":"send","params":{"command":[..]}} on topic <did>; the sign
 * publishes {"action":"upload","params":{"command":[..]}} on each bound app's topic <app did>.
 * TCP: raw JSON objects, no delimiter, both ways; "getdid" is answered with
 * {"action":"getdid","error":0,"params":{"did":N}}, "send" with its "upload".
 */

import com.drametia.wifi.hpdz.signboard.constant.MQTTConstant;
import com.drametia.wifi.hpdz.signboard.sdk8266.EsptouchDatum;
import com.drametia.wifi.hpdz.signboard.sdk8266.EsptouchGenerator;
import com.drametia.wifi.hpdz.signboard.utils.CommandUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SignDevice {

    private static final int HEAD = 0xaa;
    private static final int APP_TYPE = 0x3b;
    private static final int SIGN_TYPE = 0x3c;

    private final String did;
    private final CloudServer cloud;
    private final byte[] bssid;

    // the sign's state, as the last set commands left it
    private int signSwitch = 1;
    private int[] colours = new int[16];
    private int[] schedule = {0x61, 0x62, 0x63, 0x64, 0x65, 0x66, 0x67};
    private int businessSwitch = 0;
    private int[] businessTimes = {0x08, 0x30, 0x17, 0x00, 0x08, 0x30, 0x17, 0x00, 0x08, 0x30, 0x17, 0x00,
            0x08, 0x30, 0x17, 0x00, 0x08, 0x30, 0x17, 0x00, 0x08, 0x30, 0x17, 0x00, 0x08, 0x30, 0x17, 0x00};

    private volatile String ssid;
    private volatile String password;

    private DatagramSocket esptouchSocket;
    private ServerSocket tcpServer;
    private final List<Socket> tcpClients = new ArrayList<>();
    private MqttClient mqtt;
    private final ExecutorService publisher = Executors.newSingleThreadExecutor();

    public SignDevice(String did, CloudServer cloud) {
        this.did = did;
        this.cloud = cloud;
        int h = did.hashCode();
        bssid = new byte[]{0x18, (byte) 0xfe, 0x34, (byte) (h >> 16), (byte) (h >> 8), (byte) h};
    }

    public String getSsid() {
        return ssid;
    }

    public String getPassword() {
        return password;
    }

    // ------------------------------------------------------------------ Esptouch

    /** Config mode: takes Esptouch datagrams on 127.0.0.1:port until stop(). */
    public void listenEsptouch(int port) throws IOException {
        final DatagramSocket socket = new DatagramSocket(new InetSocketAddress("127.0.0.1", port));
        esptouchSocket = socket;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    decodeEsptouch(socket);
                } catch (IOException e) {
                    // closed by stop()
                } finally {
                    socket.close();
                }
            }
        }, "sign-esptouch-" + did).start();
    }

    private void decodeEsptouch(DatagramSocket socket) throws IOException {
        int[] guide = EsptouchGenerator.GUIDE_CODE;
        int guideStep = 0;
        boolean locked = false;
        int seq = -1;
        Map<Integer, Integer> values = new HashMap<>();
        byte[] buffer = new byte[2048];
        while (true) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            socket.receive(packet);
            int len = packet.getLength();
            if (len == guide[guideStep]) {
                guideStep++;
                if (guideStep == guide.length) {
                    locked = true;
                    guideStep = 0;
                    seq = -1;
                }
                continue;
            }
            guideStep = len == guide[0] ? 1 : 0;
            if (!locked) {
                continue;
            }
            if (len >= EsptouchGenerator.SEQ_BASE && len < guide[guide.length - 1]) {
                seq = len - EsptouchGenerator.SEQ_BASE;
            } else if (len >= EsptouchGenerator.DATA_BASE && len < EsptouchGenerator.DATA_BASE + 256 && seq >= 0) {
                values.put(seq, len - EsptouchGenerator.DATA_BASE);
                seq = -1;
                byte[] datum = complete(values);
                if (datum != null) {
                    int ssidLen = datum[1] & 0xff;
                    int pwdLen = datum[2] & 0xff;
                    ssid = new String(datum, 3, ssidLen, StandardCharsets.UTF_8);
                    password = new String(datum, 3 + ssidLen, pwdLen, StandardCharsets.UTF_8);
                    InetAddress ip = socket.getLocalAddress();
                    byte[] answer = new byte[11];
                    answer[0] = datum[datum.length - 1];
                    System.arraycopy(bssid, 0, answer, 1, 6);
                    System.arraycopy(ip.getAddress(), 0, answer, 7, 4);
                    int listenPort = Integer.getInteger("signboard.esptouch.listen.port", 18266);
                    socket.send(new DatagramPacket(answer, answer.length, packet.getAddress(), listenPort));
                    cloud.reportDevice(did, ssid + password);
                    // ready for the next set-up, which starts with a guide code again
                    values.clear();
                    locked = false;
                }
            }
        }
    }

    /** The datum once every byte up to its own total length is in and the checksum holds, else null. */
    private static byte[] complete(Map<Integer, Integer> values) {
        Integer total = values.get(0);
        if (total == null || total < 4) {
            return null;
        }
        byte[] datum = new byte[total];
        for (int i = 0; i < total; i++) {
            Integer v = values.get(i);
            if (v == null) {
                return null;
            }
            datum[i] = (byte) (int) v;
        }
        if (EsptouchDatum.checksum(datum, total - 1) != datum[total - 1]
                || 3 + (datum[1] & 0xff) + (datum[2] & 0xff) + 6 + 1 != total) {
            values.clear();
            return null;
        }
        return datum;
    }

    // ------------------------------------------------------------------ MQTT

    /** Joins the broker, listens on its did topic and goes online at the cloud. */
    public void connectMqtt(String brokerUrl) throws Exception {
        mqtt = new MqttClient(brokerUrl, "sign" + did, new MemoryPersistence());
        mqtt.setCallback(new MqttCallback() {
            @Override
            public void connectionLost(Throwable cause) {
                cloud.setOnline(did, false);
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) throws Exception {
                final String upload = answerJson(new String(message.getPayload(), StandardCharsets.UTF_8));
                if (upload == null) {
                    return;
                }
                // published from another thread: a blocking publish inside paho's callback thread
                // waits for that same thread and hangs
                publisher.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            for (String appDid : cloud.appDidsOf(did)) {
                                mqtt.publish(appDid, upload.getBytes(StandardCharsets.UTF_8), 0, false);
                            }
                        } catch (Exception e) {
                            // the broker went away; the app waits for a reply that does not come
                        }
                    }
                });
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
            }
        });
        MqttConnectOptions options = new MqttConnectOptions();
        options.setCleanSession(true);
        options.setUserName(MQTTConstant.USER_NAME);
        options.setPassword(MQTTConstant.PASSWORD.toCharArray());
        mqtt.connect(options);
        mqtt.subscribe(did, 0);
        cloud.setOnline(did, true);
    }

    // ------------------------------------------------------------------ TCP (local mode)

    /** The sign's own access point server on 127.0.0.1; returns the bound port. */
    public int listenTcp(int port) throws IOException {
        tcpServer = new ServerSocket();
        tcpServer.bind(new InetSocketAddress("127.0.0.1", port));
        final ServerSocket server = tcpServer;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        final Socket client = server.accept();
                        synchronized (tcpClients) {
                            tcpClients.add(client);
                        }
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serveTcp(client);
                            }
                        }, "sign-tcp-client-" + did).start();
                    }
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        }, "sign-tcp-" + did).start();
        return server.getLocalPort();
    }

    /** The app writes bare JSON objects; each complete object gets one answer, written at once. */
    private void serveTcp(Socket client) {
        try {
            InputStream in = client.getInputStream();
            OutputStream out = client.getOutputStream();
            StringBuilder pending = new StringBuilder();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                pending.append(new String(buffer, 0, n, StandardCharsets.UTF_8));
                String json;
                while ((json = nextObject(pending)) != null) {
                    String answer = answerJson(json);
                    if (answer != null) {
                        out.write(answer.getBytes(StandardCharsets.UTF_8));
                        out.flush();
                    }
                }
            }
        } catch (IOException e) {
            // the app closed the connection
        } finally {
            try {
                client.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    /** Cuts the first whole {...} off the buffer, or returns null while it is incomplete. */
    private static String nextObject(StringBuilder pending) {
        int start = pending.indexOf("{");
        if (start < 0) {
            pending.setLength(0);
            return null;
        }
        int depth = 0;
        boolean inString = false;
        for (int i = start; i < pending.length(); i++) {
            char c = pending.charAt(i);
            if (inString) {
                if (c == '\\') {
                    i++;
                } else if (c == '"') {
                    inString = false;
                }
            } else if (c == '"') {
                inString = true;
            } else if (c == '{') {
                depth++;
            } else if (c == '}' && --depth == 0) {
                String json = pending.substring(start, i + 1);
                pending.delete(0, i + 1);
                return json;
            }
        }
        return null;
    }

    public void stop() {
        if (esptouchSocket != null) {
            esptouchSocket.close();
        }
        try {
            if (tcpServer != null) {
                tcpServer.close();
            }
            synchronized (tcpClients) {
                for (Socket client : tcpClients) {
                    client.close();
                }
                tcpClients.clear();
            }
        } catch (IOException e) {
            // closing anyway
        }
        try {
            if (mqtt != null) {
                if (mqtt.isConnected()) {
                    mqtt.disconnect();
                }
                mqtt.close();
                mqtt = null;
            }
        } catch (Exception e) {
            // closing anyway
        }
        publisher.shutdown();
        cloud.setOnline(did, false);
    }

    // ------------------------------------------------------------------ frames

    /** The JSON answer to one JSON request ("getdid" or "send"), or null when there is none. */
    private String answerJson(String json) {
        JsonObject request;
        try {
            request = JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
        String action = request.has("action") ? request.get("action").getAsString() : "";
        JsonObject reply = new JsonObject();
        if (action.equals("getdid")) {
            JsonObject params = new JsonObject();
            params.addProperty("did", Long.parseLong(did));
            reply.addProperty("action", "getdid");
            reply.addProperty("error", 0);
            reply.add("params", params);
            return reply.toString();
        }
        JsonElement sent = request.get("params");
        if (!action.equals("send") || sent == null || !sent.isJsonObject()) {
            return null;
        }
        JsonArray command = sent.getAsJsonObject().getAsJsonArray("command");
        int[] frame = new int[command.size()];
        for (int i = 0; i < frame.length; i++) {
            frame[i] = command.get(i).getAsInt();
        }
        int[] answer = answer(frame);
        if (answer == null) {
            return null;
        }
        JsonArray answerArray = new JsonArray();
        for (int v : answer) {
            answerArray.add(v);
        }
        JsonObject params = new JsonObject();
        params.add("command", answerArray);
        reply.addProperty("action", "upload");
        reply.add("params", params);
        return reply.toString();
    }

    /** Applies one frame to the sign's state and builds its answer; null for a frame it rejects. */
    private synchronized int[] answer(int[] f) {
        int n = f.length;
        if (n < 13 || f[0] != HEAD || f[8] != APP_TYPE || n != 13 + f[9]
                || f[n - 3] != check(f, n - 3) || f[n - 2] != 0x0d || f[n - 1] != 0x0a) {
            return null;
        }
        int[] data = Arrays.copyOfRange(f, 10, 10 + f[9]);
        int[] ok = {0x01};
        switch (f[1]) {
            case 0x10:
                return frame(f, CommandUtils.concatAll(ok, data));
            case 0x20:
                signSwitch = data[0];
                return frame(f, new int[]{0x01, signSwitch});
            case 0x23:
                colours = data;
                return frame(f, CommandUtils.concatAll(ok, colours));
            case 0x21:
                schedule = data;
                return frame(f, CommandUtils.concatAll(ok, schedule));
            case 0x24:
                businessSwitch = data[0];
                return frame(f, new int[]{0x01, businessSwitch});
            case 0x25:
                businessTimes = data;
                return frame(f, CommandUtils.concatAll(ok, businessTimes));
            case 0x26:
                return frame(f, CommandUtils.concatAll(new int[]{signSwitch}, colours, schedule));
            case 0x27:
                return frame(f, CommandUtils.concatAll(new int[]{businessSwitch}, businessTimes));
            default:
                return null;
        }
    }

    /** [0xaa, command, open id of the request, 0x3c, n, data, check, 0x0d, 0x0a]. */
    private static int[] frame(int[] request, int[] data) {
        int[] head = CommandUtils.concatAll(Arrays.copyOfRange(request, 0, 8), new int[]{SIGN_TYPE, data.length}, data);
        return CommandUtils.concatAll(head, new int[]{check(head, head.length), 0x0d, 0x0a});
    }

    /** As CommandUtils.getCheckArray (private there): XOR of the first count values, | 0x10. */
    private static int check(int[] values, int count) {
        int tem = values[0];
        for (int i = 1; i < count; i++) {
            tem ^= values[i];
        }
        return tem | 0x10;
    }
}

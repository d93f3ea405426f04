package standin;

import io.moquette.BrokerConstants;
import io.moquette.broker.Server;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.util.Properties;

/**
 * Starts the stand-ins on loopback in a process of their own, outside Robolectric's sandbox: the cloud
 * stand-in, the Moquette MQTT broker and the signs. Prints one line of settings for the app, then runs
 * until its standard input closes (the test JVM that started it ends).
 * Signs: "1001" on MQTT and TCP (local mode), "2001" on MQTT and Esptouch (a new sign).
 */
public class StandIns {
    public static void main(String[] args) throws Exception {
        try {
            run();
        } catch (Throwable e) {
            // the broker's threads would keep the process alive: end it, so the test JVM sees the failure
            e.printStackTrace();
            System.exit(1);
        }
    }

    private static void run() throws Exception {
        CloudServer cloud = new CloudServer();
        String cloudUrl = cloud.start(0);
        int mqttPort = freePort();
        Properties p = new Properties();
        p.setProperty(BrokerConstants.HOST_PROPERTY_NAME, "127.0.0.1");
        p.setProperty(BrokerConstants.PORT_PROPERTY_NAME, "" + mqttPort);
        p.setProperty(BrokerConstants.WEB_SOCKET_PORT_PROPERTY_NAME, BrokerConstants.DISABLED_PORT_BIND);
        p.setProperty(BrokerConstants.ALLOW_ANONYMOUS_PROPERTY_NAME, "true");
        p.setProperty(BrokerConstants.PERSISTENCE_ENABLED_PROPERTY_NAME, "false");
        Server broker = new Server();
        broker.startServer(p);
        String mqttUrl = "tcp://127.0.0.1:" + mqttPort;

        int listenPort = freeUdpPort();
        System.setProperty("signboard.esptouch.listen.port", "" + listenPort);
        SignDevice local = new SignDevice("1001", cloud);
        local.connectMqtt(mqttUrl);
        int tcpPort = local.listenTcp(0);
        SignDevice fresh = new SignDevice("2001", cloud);
        fresh.connectMqtt(mqttUrl);
        int esptouchPort = freeUdpPort();
        fresh.listenEsptouch(esptouchPort);

        System.out.println("-Dsignboard.cloud.url=" + cloudUrl + " -Dsignboard.mqtt.host=" + mqttUrl
                + " -Dsignboard.sign.host=127.0.0.1 -Dsignboard.sign.port=" + tcpPort
                + " -Dsignboard.esptouch.host=127.0.0.1 -Dsignboard.esptouch.port=" + esptouchPort
                + " -Dsignboard.esptouch.listen.port=" + listenPort);
        System.out.flush();
        while (System.in.read() >= 0) {
            // runs until the parent closes the pipe
        }
        local.stop();
        fresh.stop();
        broker.stopServer();
        cloud.stop();
        System.exit(0);
    }

    private static int freePort() throws IOException {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    private static int freeUdpPort() throws IOException {
        try (DatagramSocket s = new DatagramSocket(0)) {
            return s.getLocalPort();
        }
    }
}

package com.drametia.wifi.hpdz.signboard;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the stand-ins (cloud, MQTT broker, signs) run on loopback in a process of their
 * own (standin.StandIns), started once per test JVM; the settings point the app at them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        if (System.getProperty("signboard.cloud.url") != null) {
            return;
        }
        String java = System.getProperty("java.home") + "/bin/java";
        final Process process = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "standin.StandIns")
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String line;
        while ((line = reader.readLine()) != null && !line.startsWith("-D")) {
            System.out.println("[stand-ins] " + line);
        }
        if (line == null) {
            throw new IllegalStateException("stand-ins did not start");
        }
        for (String setting : line.split(" ")) {
            String[] kv = setting.substring(2).split("=", 2);
            System.setProperty(kv[0], kv[1]);
        }
        System.setProperty("signboard.sign.port", "" + relay(Integer.getInteger("signboard.sign.port")));
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                process.destroy();
            }
        });
    }

    /** How the relay hands the sign's TCP bytes to the app: as they come, each piece cut in two, or held back. */
    protected enum SignBytes { AS_THEY_COME, CUT_IN_TWO, HELD }

    protected static volatile SignBytes signBytes = SignBytes.AS_THEY_COME;
    private static final ByteArrayOutputStream held = new ByteArrayOutputStream();
    private static final List<Socket> appSides = new ArrayList<>();

    /** A loopback relay between the app and the sign's TCP port, as a Wi-Fi link that may cut or join the sign's writes. */
    private static int relay(final int signPort) throws Exception {
        final ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        daemon(() -> {
            while (true) {
                Socket app = server.accept();
                Socket sign = new Socket(InetAddress.getLoopbackAddress(), signPort);
                synchronized (appSides) {
                    appSides.add(app);
                }
                daemon(() -> copy(app.getInputStream(), sign.getOutputStream(), false));
                daemon(() -> copy(sign.getInputStream(), app.getOutputStream(), true));
            }
        });
        return server.getLocalPort();
    }

    private static void copy(InputStream in, OutputStream out, boolean fromSign) throws Exception {
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            synchronized (held) {
                if (fromSign && signBytes == SignBytes.HELD) {
                    held.write(buffer, 0, n);
                    continue;
                }
            }
            int first = fromSign && signBytes == SignBytes.CUT_IN_TWO ? n / 2 : n;
            out.write(buffer, 0, first);
            out.flush();
            if (first < n) {
                Thread.sleep(300);
                out.write(buffer, first, n - first);
                out.flush();
            }
        }
        out.close();
    }

    /** What the relay holds back from the app. */
    protected static String heldSignBytes() {
        synchronized (held) {
            return held.toString();
        }
    }

    /** Hands all held bytes to the app in one write, and lets later ones pass as they come. */
    protected static void releaseSignBytes() throws Exception {
        synchronized (held) {
            OutputStream app = appSides.get(appSides.size() - 1).getOutputStream();
            app.write(held.toByteArray());
            app.flush();
            held.reset();
            signBytes = SignBytes.AS_THEY_COME;
        }
    }

    /** The sign closes its TCP connections, as when it restarts. */
    protected static void signClosesTcp() throws Exception {
        synchronized (appSides) {
            for (Socket app : appSides) {
                app.close();
            }
            appSides.clear();
        }
    }

    private interface Job {
        void run() throws Exception;
    }

    private static void daemon(Job job) {
        Thread thread = new Thread(() -> {
            try {
                job.run();
            } catch (Exception e) {
                // a side closed
            }
        }, "sign-relay");
        thread.setDaemon(true);
        thread.start();
    }

    /** Runs the main looper and waits (at most 20 s) until the condition holds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out");
    }

    /** Opens the next activity that the given one started, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + expected.getSimpleName() + " but got " + intent);
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Sends one action to the cloud stand-in, as another phone would. */
    protected static String cloud(String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("signboard.cloud.url")).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        OutputStream out = c.getOutputStream();
        out.write(json.getBytes("UTF-8"));
        out.close();
        Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

    /** Opens the launcher screen, plays the welcome video as the phone would, and returns that screen. */
    protected static <T extends Activity> T playWelcome(Class<T> launcher) throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse("android.resource://com.drametia.wifi.hpdz.signboard/2131165185")),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        T welcome = Robolectric.buildActivity(launcher).setup().get();
        SurfaceView surface = (SurfaceView) welcome.findViewById(R.id.sv_welcome);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return welcome;
    }

    /** The visible texts of a screen, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}

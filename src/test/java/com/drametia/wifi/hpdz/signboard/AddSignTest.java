/*
 * End-to-end Robolectric tests of adding a sign: each test fakes the phone's Wi-Fi connection,
 * opens the set-up screens, presses Next, and follows the flow through the cloud-config
 * IntentService, the Esptouch AsyncTask, the found-device list and the device grid. The helpers
 * must run in order: a click starts the service, runStartedService takes that start and runs it on
 * its own thread, timeUp or the service's own end makes it stop itself, waitForEsptouch lets the
 * task's result reach the UI, and only then does openNext find the list screen. Static state in
 * MyApplication is cleared before each test. Every screen and service opened is recorded so
 * tearDown can end it.
 */
package com.drametia.wifi.hpdz.signboard;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.drametia.wifi.hpdz.signboard.activities.AddDeviceActivity;
import com.drametia.wifi.hpdz.signboard.activities.DeviceListActivity;
import com.drametia.wifi.hpdz.signboard.activities.PreMainActivity;
import com.drametia.wifi.hpdz.signboard.bean.DeviceBean;
import com.drametia.wifi.hpdz.signboard.cloudconfig.CloudConfigIntentService;
import com.drametia.wifi.hpdz.signboard.cloudconfig.ConfigConstant;
import com.drametia.wifi.hpdz.signboard.cloudconfig.DeviceConfig;
import com.drametia.wifi.hpdz.signboard.utils.SystemUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Field;
import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Setting up a new sign's Wi-Fi (Esptouch + cloud config), the found-device list, connecting it to the account. */
public class AddSignTest extends StandInTest {

    /**
     * Activity controllers in the order they were opened; tearDown pauses, stops and destroys them
     * in reverse.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * Cloud-config services still running; an entry is removed once its test has stopped and
     * destroyed it, so tearDown only ends the rest.
     */
    private final List<IntentServiceController<CloudConfigIntentService>> services = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        MyApplication.configBeans.clear();
        MyApplication.localDeviceList.clear();
        // Granted up front so no screen stops at a runtime permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE);
    }

    @After
    public void tearDown() throws Exception {
        // The timer task is run first so an onHandleIntent still waiting on a worker thread can
        // return before the service is destroyed.
        for (IntentServiceController<CloudConfigIntentService> service : services) {
            timeUp(service);
            service.destroy();
        }
        // Reversed so the most recently opened screen is torn down first, e.g. the device grid
        // before the list before the Wi-Fi screen.
        Collections.reverse(screens);
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
    }

    /** The phone is on this Wi-Fi network, as Android reports it. */
    private String joinWifi(String ssid) {
        // Each call replaces the shadow's connection info, so a later call moves the phone to
        // another network; the BSSID is the same for every network.
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID("c8:3a:35:0a:1b:2c");
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(info).setNetworkId(7);
        shadowOf(wifi).setConnectionInfo(info);
        return ssid;
    }

    /** A network name of its own per test: the cloud keeps what signs reported for "ssid+password" in earlier tests. */
    private static String uniqueSsid() {
        // nanoTime differs from call to call, so two calls in one test also give two networks,
        // which the password memory test relies on.
        return "Shop-" + System.nanoTime();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views are ready to
        // be read and clicked on return.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    private <T extends Activity> T openNext(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the intent, so each call checks a different start and a
        // second call on the same screen sees only a newer one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /** Runs the cloud-config service that the screen started, as Android runs an IntentService. */
    private IntentServiceController<CloudConfigIntentService> runStartedService() {
        // This consumes the service intent, so a later check for a started service sees only
        // starts made after it.
        final Intent intent = shadowOf(app).getNextStartedService();
        assertNotNull("no service started", intent);
        assertEquals(CloudConfigIntentService.class.getName(), intent.getComponent().getClassName());
        final IntentServiceController<CloudConfigIntentService> service =
                Robolectric.buildIntentService(CloudConfigIntentService.class, intent).create();
        services.add(service);
        // IntentService's worker thread: onHandleIntent, then stopSelf(startId)
        new Thread(new Runnable() {
            @Override
            public void run() {
                ReflectionHelpers.callInstanceMethod(service.get(), "onHandleIntent", ClassParameter.from(Intent.class, intent));
                // stopSelf(1) makes the shadow report stopped-by-self, which is what callers poll
                // for to learn that handling has ended.
                service.get().stopSelf(1);
            }
        }, "IntentService[CloudConfigIntentService]").start();
        return service;
    }

    /** The service's 60 s search timer comes due (java.util.Timer runs on real time, so its task is run now). */
    private static void timeUp(IntentServiceController<CloudConfigIntentService> service) throws Exception {
        // The task is read from the service's private field by reflection; running it directly
        // stands for the 60 s passing without the test waiting.
        Field timer = CloudConfigIntentService.class.getDeclaredField("timerTask");
        timer.setAccessible(true);
        ((TimerTask) timer.get(service.get())).run();
    }

    /** Waits until the Esptouch AsyncTask has ended and its onPostExecute has run. */
    private static void waitForEsptouch() throws Exception {
        final AtomicBoolean after = new AtomicBoolean();
        // The static AsyncTask.execute uses the default serial executor, so this runnable runs
        // only after any task queued before it has finished, including the Esptouch one.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                after.set(true);
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return after.get();
            }
        });
        // Running the queued main-looper messages delivers the finished task's onPostExecute to
        // the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitForStart(final Activity from) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peek leaves the intent in place so openNext can still take and check it
                // afterwards.
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
    }

    /** Next on a Wi-Fi screen with the sign "2001" listening: the set-up reaches it, the cloud finds it; its list is opened. */
    private DeviceListActivity setUpSign(Activity wifiScreen, int nextId) throws Exception {
        wifiScreen.findViewById(nextId).performClick();
        // The loading dialog must be up as soon as Next is pressed, before the service has done
        // anything.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        final IntentServiceController<CloudConfigIntentService> service = runStartedService();
        waitForStart(wifiScreen);
        // The service has to finish its search before it is destroyed, otherwise destroy would cut
        // onHandleIntent short.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(service.get()).isStoppedBySelf();
            }
        });
        service.destroy();
        services.remove(service);
        waitForEsptouch();
        DeviceListActivity list = openNext(wifiScreen, DeviceListActivity.class);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv_device_list);
        // Exactly one row is expected: only sign "2001" answers during the search.
        assertEquals(1, rows.getAdapter().getItemCount());
        return list;
    }

    /** Connect on the found sign's row: register, login, add_app, then the device grid. */
    private MainActivity connect(DeviceListActivity list) throws Exception {
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv_device_list);
        // RecyclerView creates view holders only after measure and layout, so without these two
        // lines findViewHolderForAdapterPosition(0) would return null.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(0);
        assertEquals("2001", ((TextView) row.itemView.findViewById(R.id.tv_device_list_name)).getText().toString());
        row.itemView.findViewById(R.id.btn_connect).performClick();
        waitForStart(list);
        // Connecting starts MainActivity from the list screen, which waitForStart waits for before
        // openNext takes it.
        return openNext(list, MainActivity.class);
    }

    /** The dids in the device grid, once it shows that many devices (plus its add tile). */
    private static List<String> grid(MainActivity main, final int devices) throws Exception {
        final GridView grid = (GridView) main.findViewById(R.id.gv_main_device);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter counts one tile more than there are devices, e.g. two devices give a
                // count of 3; the condition also waits for the grid to become visible.
                return grid.getVisibility() == View.VISIBLE && grid.getAdapter().getCount() == devices + 1;
            }
        });
        // The dids are read from MyApplication.localDeviceList, not from the adapter, so the order
        // is that of the shared list.
        List<String> dids = new ArrayList<>();
        for (DeviceBean device : MyApplication.localDeviceList) {
            dids.add(device.getDeviceId());
        }
        return dids;
    }

    @Test
    public void firstSignWithoutAccount() throws Exception {
        String ssid = joinWifi(uniqueSsid());
        PreMainActivity pre = open(PreMainActivity.class, null);
        assertTrue(texts(pre.getWindow().getDecorView()).contains("Wi-Fi: " + ssid));
        ((EditText) pre.findViewById(R.id.et_wifi_pwd)).setText("secret-1");

        DeviceListActivity list = setUpSign(pre, R.id.btn_next);
        MainActivity main = connect(list);

        // No account existed before, so a non-null stored account shows that connecting registered
        // one.
        String account = SystemUtil.getSharedString("account zzsino");
        assertNotNull(account);
        // The Wi-Fi screen has to finish once the grid opens, so back does not return to the
        // set-up.
        assertTrue(pre.isFinishing());
        assertEquals(Arrays.asList("2001"), grid(main, 1));
    }

    @Test
    public void anotherSignForLoggedInUser() throws Exception {
        String answer = cloud("{\"action\":\"register\",\"params\":{\"did\":\"1001\",\"zzsino\":\"\"}}");
        // The regex keeps only the digits after "zzsino" in the register answer, e.g. an answer
        // with "zzsino":"4711" yields "4711".
        String account = answer.replaceAll(".*\"zzsino\":\"(\\d+)\".*", "$1");
        SystemUtil.setSharedString("account zzsino", account);
        joinWifi(uniqueSsid());
        MainActivity main = open(MainActivity.class, null);
        // With an account stored, MainActivity loads the account's devices on its own, here the
        // registered sign "1001".
        assertEquals(Arrays.asList("1001"), grid(main, 1));
        GridView grid = (GridView) main.findViewById(R.id.gv_main_device);
        grid.measure(0, 0);
        // Laid out so the grid has child views; position 1 is the add tile that follows the one
        // device at position 0.
        grid.layout(0, 0, 480, 800);
        grid.performItemClick(grid.getChildAt(1), 1, grid.getAdapter().getItemId(1));
        AddDeviceActivity add = openNext(main, AddDeviceActivity.class);
        ((EditText) add.findViewById(R.id.et_wifi_pwd_add)).setText("secret-2");

        DeviceListActivity list = setUpSign(add, R.id.btn_next_add);
        assertTrue(add.isFinishing());
        MainActivity after = connect(list);

        // The new sign joins the same account, so both signs appear and the stored account stays
        // unchanged.
        assertEquals(Arrays.asList("1001", "2001"), grid(after, 2));
        assertEquals(account, SystemUtil.getSharedString("account zzsino"));
    }

    @Test
    public void noAnswerEndsTheConfig() throws Exception {
        String port = System.getProperty("signboard.esptouch.port");
        // Binding port 0 picks a free port; closing it leaves a port on which nothing answers, so
        // the set-up gets no reply.
        DatagramSocket unused = new DatagramSocket(0);
        System.setProperty("signboard.esptouch.port", "" + unused.getLocalPort());
        unused.close();
        // A short Esptouch timeout lets the task end in 1.5 s instead of waiting for its own
        // default.
        System.setProperty("signboard.esptouch.timeout.ms", "1500");
        try {
            joinWifi(uniqueSsid());
            PreMainActivity pre = open(PreMainActivity.class, null);
            ((EditText) pre.findViewById(R.id.et_wifi_pwd)).setText("secret-3");
            Button next = (Button) pre.findViewById(R.id.btn_next);
            next.performClick();
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            assertFalse(next.isEnabled());
            final IntentServiceController<CloudConfigIntentService> service = runStartedService();
            waitForEsptouch();
            // The dialog stays up after Esptouch gives up, because the cloud search still runs
            // until its timer fires.
            assertTrue(loading.isShowing());

            // the 60 s search time is up: polling ends, the service stops itself
            timeUp(service);
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return shadowOf(service.get()).isStoppedBySelf();
                }
            });
            service.destroy();
            services.remove(service);
            shadowOf(Looper.getMainLooper()).idle();

            assertFalse(loading.isShowing());
            assertTrue(next.isEnabled());
            // With no sign found, the list screen is never started and the Next button is enabled
            // again.
            assertEquals(null, shadowOf(pre).getNextStartedActivity());
        } finally {
            // Both properties are put back so later tests use the normal port and timeout.
            System.setProperty("signboard.esptouch.port", port);
            System.clearProperty("signboard.esptouch.timeout.ms");
        }
    }

    @Test
    public void aSecondConfigIntentOnTheSameServiceSearchesAgain() throws Exception {
        // The intent carries the network and password directly, without any screen, to test the
        // service alone.
        final Intent intent = new Intent(app, CloudConfigIntentService.class)
                .putExtra("config_ssid", uniqueSsid()).putExtra("config_pwd", "pass");
        final IntentServiceController<CloudConfigIntentService> service =
                Robolectric.buildIntentService(CloudConfigIntentService.class, intent).create();
        services.add(service);
        final AtomicInteger searches = new AtomicInteger();
        final AtomicReference<Throwable> error = new AtomicReference<>();
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Two intents handled in a row on one service instance, as IntentService would
                    // do for two starts.
                    for (int i = 0; i < 2; i++) {
                        searches.incrementAndGet();
                        ReflectionHelpers.callInstanceMethod(service.get(), "onHandleIntent", ClassParameter.from(Intent.class, intent));
                    }
                } catch (Throwable e) {
                    error.set(e);
                }
            }
        });
        worker.start();
        // The pause gives the first search time to start and wait on its timer before that timer
        // is fired.
        Thread.sleep(500);
        timeUp(service);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return searches.get() == 2;
            }
        });
        // After the second call begins, this pause checks that it waits too rather than ending at
        // once because the first search has already ended.
        Thread.sleep(500);
        assertNull(error.get());
        assertTrue(worker.isAlive());
        // Firing the timer again ends the second search; join allows up to 10 s for the worker to
        // return.
        timeUp(service);
        worker.join(10000);
        assertFalse(worker.isAlive());
        assertNull(error.get());
    }

    @Test
    public void nextNeedsAPasswordAndARouterWifi() throws Exception {
        joinWifi(uniqueSsid());
        PreMainActivity pre = open(PreMainActivity.class, null);
        // a password typed and cleared again is no password
        ((EditText) pre.findViewById(R.id.et_wifi_pwd)).setText("typo");
        ((EditText) pre.findViewById(R.id.et_wifi_pwd)).setText("");
        pre.findViewById(R.id.btn_next).performClick();
        // The toast text is the same for both screens; ShadowToast.reset clears it so the second
        // check is not passed by the first toast.
        assertEquals("Wifi's information can't be empty", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        AddDeviceActivity add = open(AddDeviceActivity.class, null);
        ((EditText) add.findViewById(R.id.et_wifi_pwd_add)).setText("typo");
        ((EditText) add.findViewById(R.id.et_wifi_pwd_add)).setText("");
        add.findViewById(R.id.btn_next_add).performClick();
        assertEquals("Wifi's information can't be empty", ShadowToast.getTextOfLatestToast());
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue(latest == null || !latest.isShowing());
        // Neither empty submission may start the cloud-config service.
        assertEquals(null, shadowOf(app).getNextStartedService());

        // on the sign's own access point neither screen offers the set-up
        joinWifi("wifinewsign");
        pre = open(PreMainActivity.class, null);
        assertTrue(texts(pre.getWindow().getDecorView()).contains(pre.getString(R.string.local_wifi_info)));
        assertEquals(View.GONE, pre.findViewById(R.id.btn_next).getVisibility());
        add = open(AddDeviceActivity.class, null);
        assertTrue(texts(add.getWindow().getDecorView()).contains(add.getString(R.string.local_wifi_info_add_device)));
        assertFalse(add.findViewById(R.id.btn_next_add).isEnabled());
    }

    @Test
    public void wifiPasswordIsRememberedPerNetwork() throws Exception {
        String home = joinWifi(uniqueSsid());
        // Built here rather than with open so the test can pause and resume the same screen around
        // each network change.
        ActivityController<PreMainActivity> controller = Robolectric.buildActivity(PreMainActivity.class).setup();
        screens.add(controller);
        EditText pwd = (EditText) controller.get().findViewById(R.id.et_wifi_pwd);
        pwd.setText("home-pass");
        // Pausing and resuming around joinWifi makes the screen re-read the network and save or
        // load the password for it.
        controller.pause();
        String shop = joinWifi(uniqueSsid());
        controller.resume();
        pwd.setText("shop-pass");
        controller.pause();
        joinWifi(home);
        controller.resume();
        assertEquals("home-pass", pwd.getText().toString());
        // a network with no saved password shows an empty field
        controller.pause();
        joinWifi(uniqueSsid());
        controller.resume();
        assertEquals("", pwd.getText().toString());

        CheckBox show = (CheckBox) controller.get().findViewById(R.id.cb_show_pwd);
        show.performClick();
        // The checkbox switches the field between a shown and a hidden password on each click.
        assertTrue(pwd.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        show.performClick();
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);

        // the add-device screen reads the same memory
        joinWifi(shop);
        AddDeviceActivity add = open(AddDeviceActivity.class, null);
        // The password saved on the first screen for the shop network is what this screen shows on
        // the same network.
        assertEquals("shop-pass", ((EditText) add.findViewById(R.id.et_wifi_pwd_add)).getText().toString());
    }

    @Test
    public void deviceConfigReadsTheConnectedWifi() {
        String ssid = joinWifi(uniqueSsid());
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        ScanResult other = new ScanResult();
        other.SSID = "Neighbour";
        other.capabilities = "[WEP]";
        ScanResult own = new ScanResult();
        own.SSID = ssid;
        own.capabilities = "[WPA-PSK-CCMP][WPA2-PSK-CCMP][ESS]";
        // The neighbour's result comes first so the check shows the type is taken from the scan
        // result with the connected SSID.
        shadowOf(wifi).setScanResults(Arrays.asList(other, own));

        assertEquals(ssid, DeviceConfig.getSSID(app));
        // getSSID also stores a type for the network: with both WPA and WPA2 listed the stored
        // value is 9, and with only WPA2 it is 7.
        assertEquals(9, SystemUtil.getSharedInt(ssid + ConfigConstant.WIFI_TYPE, -1));
        // The BSSID c8:3a:35:0a:1b:2c set by joinWifi comes back with the colons removed.
        assertEquals("c83a350a1b2c", DeviceConfig.getBSSID(app));

        own.capabilities = "[WPA2-PSK-CCMP][ESS]";
        DeviceConfig.getSSID(app);
        assertEquals(7, SystemUtil.getSharedInt(ssid + ConfigConstant.WIFI_TYPE, -1));

        // With Wi-Fi disabled both lookups give null instead of the last network's values.
        wifi.setWifiEnabled(false);
        assertEquals(null, DeviceConfig.getSSID(app));
        assertEquals(null, DeviceConfig.getBSSID(app));
    }
}

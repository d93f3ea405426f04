/*
 * Drives the app's local mode end to end under Robolectric: screens are opened through activity
 * controllers, IntentServices run on worker threads, and the phone's Wi-Fi state is set through
 * the WifiManager shadow. Frames go to the TCP service as EventBus posts tagged "TCP send
 * message", and its answers come back as tagged posts that screens or the Recorder receive. Each
 * screen, service controller and worker thread a test creates is kept in one of three lists, so
 * the teardown can close screens, stop the TCP read loop and join its thread. follow and
 * runService walk the chain of started intents: each waits for the next activity or service intent
 * the app started and opens it with that intent.
 */
package com.drametia.wifi.hpdz.signboard;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.drametia.wifi.hpdz.signboard.activities.APDeviceActivity;
import com.drametia.wifi.hpdz.signboard.activities.APPreActivity;
import com.drametia.wifi.hpdz.signboard.activities.AddTimeActivity;
import com.drametia.wifi.hpdz.signboard.activities.BusinessHoursControlActivity;
import com.drametia.wifi.hpdz.signboard.activities.ChooseFontColorActivity;
import com.drametia.wifi.hpdz.signboard.activities.ChooseTimeActivity;
import com.drametia.wifi.hpdz.signboard.activities.OpenSignControlActivity;
import com.drametia.wifi.hpdz.signboard.activities.PreMainActivity;
import com.drametia.wifi.hpdz.signboard.bean.AddTimeBean;
import com.drametia.wifi.hpdz.signboard.bean.jsonbean.UploadBean;
import com.drametia.wifi.hpdz.signboard.service.ConnectWifiIntentService;
import com.drametia.wifi.hpdz.signboard.service.TCPIntentService;
import com.drametia.wifi.hpdz.signboard.utils.APMessageUtils;
import com.drametia.wifi.hpdz.signboard.utils.CommandUtils;
import com.drametia.wifi.hpdz.signboard.utils.SystemUtil;
import com.drametia.wifi.hpdz.signboard.zxing.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.util.ReflectionHelpers;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Local mode: the phone joins the sign's own access point "wifinewsign" and talks to sign 1001 over TCP. */
public class LocalModeTest extends StandInTest {

    /**
     * Controllers in the order open created them; the teardown walks this list backwards, and
     * leavingLocalMode takes its last entry as the device screen.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * Controllers built by runService; they are destroyed only after the teardown has tried to
     * join the worker threads.
     */
    private final List<IntentServiceController<?>> services = new ArrayList<>();
    /**
     * One thread per runService call, in start order, so the last entry is the most recently
     * started service's worker.
     */
    private final List<Thread> threads = new ArrayList<>();

    /**
     * Runs before each test: turns the TCP loop flag off with the same call the teardown uses,
     * then puts the phone on HomeNet with both networks visible in a scan.
     */
    @Before
    public void phoneOnHomeWifi() {
        TCPIntentService.setTcpFalse();
        // HomeNet uses network id 1; tests that start on the sign's network call joinWifi again
        // with id 7.
        joinWifi("HomeNet", 1);
        // both networks are in range
        shadowOf(wifi()).setScanResults(new ArrayList<>(Arrays.asList(
                ShadowScanResult.newInstance("HomeNet", "00:11:22:33:44:55", "[WPA2-PSK-CCMP][ESS]", -50, 2412),
                ShadowScanResult.newInstance("wifinewsign", "18:fe:34:00:10:01", "[WPA2-PSK-CCMP][ESS]", -40, 2437))));
    }

    /**
     * Screens are closed first, then the TCP loop is stopped and its thread joined, then the
     * service controllers are destroyed, then the main looper is drained.
     */
    @After
    public void closeEverything() throws Exception {
        // Skips screens a test already destroyed, such as the device screen leavingLocalMode
        // closes itself.
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (!screens.get(i).get().isDestroyed()) {
                screens.get(i).pause().stop().destroy();
            }
        }
        ConnectWifiIntentService.setTrue();
        // The TCP read loop ends only once its flag is off and a read returns: one more frame for the sign to answer.
        for (int round = 0; round < 3 && alive(); round++) {
            TCPIntentService.setTcpFalse();
            EventBus.getDefault().post(APMessageUtils.getJsonCommond(CommandUtils.getShakeHandCommand()), "TCP send message");
            for (Thread thread : threads) {
                thread.join(5000);
            }
        }
        // Destroying after the join means onDestroy runs once onHandleIntent has returned,
        // whenever the join succeeded.
        for (IntentServiceController<?> service : services) {
            service.destroy();
        }
        // Runs whatever the destroyed screens and services posted to the main thread before the
        // next test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void typedIdJoinsTheSignsAccessPointAndOpensTheDevice() throws Exception {
        PreMainActivity pre = open(PreMainActivity.class, null);
        // The no-Wi-Fi link on the first screen leads to the local-mode screen, as follow asserts.
        pre.findViewById(R.id.tv_no_wifi).performClick();
        APPreActivity ap = follow(pre, APPreActivity.class);
        // The local-mode screen opens with the way dialog; typeId answers it with the typed id.
        typeId("1001");
        ap.findViewById(R.id.btn_start_connect).performClick();
        // Start-connect starts the Wi-Fi join service; the phone is switched to whatever network
        // that service enabled.
        joinAccessPointWhenAsked();
        runService(TCPIntentService.class);
        // The local-mode screen finishes itself once the did check passes; only then is the device
        // screen expected among its started activities.
        waitFor(ap::isFinishing);
        follow(ap, APDeviceActivity.class);

        // the id typed last is offered next time
        open(APPreActivity.class, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_input_way).performClick();
        assertEquals("1001", idField().getText().toString());
    }

    @Test
    public void scannedIdJoinsTheSignsAccessPointAndOpensTheDevice() throws Exception {
        // Grants the camera permission before any screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = open(MainActivity.class, null);
        // The local checkbox on the main screen leads to the local-mode screen.
        main.findViewById(R.id.cb_main_local).performClick();
        APPreActivity ap = follow(main, APPreActivity.class);
        // Choosing "scan" starts the capture screen; its intent is taken from the queue and opened
        // as a screen of its own.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_scan_way).performClick();
        Intent scan = shadowOf(ap).getNextStartedActivity();
        CaptureActivity capture = open(CaptureActivity.class, scan);
        SurfaceView surface = (SurfaceView) capture.findViewById(R.id.sv_capture_preview);
        // The shadow surface holder never creates a surface, so surfaceCreated is called by hand
        // on each callback it holds.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        // the camera shows the QR code of the sign's did
        Camera camera = ReflectionHelpers.getField(capture, "mCamera");
        Camera.Parameters parameters = camera.getParameters();
        // The preview size matches the 240 by 240 frame qrFrame builds, 86400 bytes, so the frame
        // is read with the size it was made for.
        parameters.setPreviewSize(240, 240);
        camera.setParameters(parameters);
        shadowOf(camera).invokePreviewCallback(qrFrame("1001", 240, 240));
        // Decoding runs inside the preview callback, so the capture screen has already finished
        // when the callback returns.
        assertTrue(capture.isFinishing());
        // The result is handed back by hand with the original request intent; draining the main
        // looper lets the dialog show the scanned id.
        shadowOf(ap).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1001", idField().getText().toString());

        // From here the scanned id takes the same connect path as a typed one.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_input_ok).performClick();
        ap.findViewById(R.id.btn_start_connect).performClick();
        joinAccessPointWhenAsked();
        runService(TCPIntentService.class);
        follow(ap, APDeviceActivity.class);
    }

    @Test
    public void signSettingsOverTcp() throws Exception {
        APDeviceActivity device = openDeviceOnAccessPoint();
        device.findViewById(R.id.btn_go_sign).performClick();
        OpenSignControlActivity sign = follow(device, OpenSignControlActivity.class);
        // The device screen marks local mode with the "intent ap mode" extra set to 1; the default
        // 0 is returned when the extra is missing.
        assertEquals(1, sign.getIntent().getIntExtra("intent ap mode", 0));

        // switch: the screen flips when the sign answers
        final TextView state = (TextView) sign.findViewById(R.id.tv_switch);
        // Only a change in the text is checked, so the test passes whichever state the sign was in
        // before.
        final String before = state.getText().toString();
        sign.findViewById(R.id.iv_switch).performClick();
        waitFor(() -> !state.getText().toString().equals(before));

        // inside colours: pick one more, save, the screen closes on the answer
        sign.findViewById(R.id.btn_choose_inside_color).performClick();
        ChooseFontColorActivity colours = follow(sign, ChooseFontColorActivity.class);
        // Takes the lowest colour index not yet chosen, so the click adds a colour rather than
        // removing one; with chosen colours {0, 1, 3} it picks 2.
        int colour = 0;
        while (MyApplication.listCheckFont.contains(colour)) {
            colour++;
        }
        GridView grid = (GridView) colours.findViewById(R.id.gv_inside_colors);
        // The cell is built straight from the adapter and its selection layout clicked, without
        // laying out the grid.
        grid.getAdapter().getView(colour, null, grid).findViewById(R.id.color_selected_layout).performClick();
        colours.findViewById(R.id.btn_inside_save).performClick();
        waitFor(colours::isFinishing);

        // a timer on Sundays, stable mode, added to the list on the answer
        sign.findViewById(R.id.btn_choose_time).performClick();
        ChooseTimeActivity times = follow(sign, ChooseTimeActivity.class);
        // With no timers the screen offers its empty-content add button, otherwise the other add
        // button.
        times.findViewById(MyApplication.addTimeList.isEmpty() ? R.id.btn_content_add_time : R.id.btn_add_time).performClick();
        AddTimeActivity add = follow(times, AddTimeActivity.class);
        add.findViewById(R.id.cb_sun).performClick();
        add.findViewById(R.id.rb_add_time_stable).performClick();
        // Counted before saving, so the new timer is expected at index timers in the list.
        int timers = MyApplication.addTimeList.size();
        add.findViewById(R.id.btn_add_time_ok).performClick();
        waitFor(add::isFinishing);
        assertEquals(timers + 1, MyApplication.addTimeList.size());
        AddTimeBean timer = MyApplication.addTimeList.get(timers);

        // the sign kept all three: asked again, it answers with them
        device.findViewById(R.id.btn_go_sign).performClick();
        OpenSignControlActivity again = follow(device, OpenSignControlActivity.class);
        assertEquals(state.getText().toString(), ((TextView) again.findViewById(R.id.tv_switch)).getText().toString());
        assertTrue(MyApplication.listCheckFont.contains(colour));
        boolean kept = false;
        for (AddTimeBean t : MyApplication.addTimeList) {
            // As this check expects, the Sunday box shows up as "7" in the day tag and stable mode
            // as mode 1.
            kept |= t.getDayTag().contains("7") && t.getHour() == timer.getHour() && t.getMinute() == timer.getMinute() && t.getMode() == 1;
        }
        assertTrue(kept);
    }

    @Test
    public void businessHoursOverTcp() throws Exception {
        APDeviceActivity device = openDeviceOnAccessPoint();
        device.findViewById(R.id.btn_go_hour).performClick();
        BusinessHoursControlActivity hours = follow(device, BusinessHoursControlActivity.class);
        assertEquals(1, hours.getIntent().getIntExtra("intent ap mode", 0));

        // Monday 09:15 (or 09:45 when it already opens then) to 21:00
        TextView monday = (TextView) hours.findViewById(R.id.tv_start_time_1);
        // Picks a minute different from the one shown, so the save always changes what the sign
        // holds.
        int minute = monday.getText().toString().equals("09:15") ? 45 : 15;
        monday.performClick();
        // Per the asserts, an hour-wheel value of 11 shows as 09 and 23 shows as 21.
        choose(11, minute);
        hours.findViewById(R.id.tv_end_time_1).performClick();
        choose(23, 0);
        assertEquals("09:" + minute, monday.getText().toString());
        hours.findViewById(R.id.btn_time_set_save).performClick();
        // Save shows a loading dialog; the test waits until the sign's answer dismisses it.
        final Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());

        // the sign kept it: asked again, it answers with it
        device.findViewById(R.id.btn_go_hour).performClick();
        BusinessHoursControlActivity again = follow(device, BusinessHoursControlActivity.class);
        assertEquals("09:" + minute, ((TextView) again.findViewById(R.id.tv_start_time_1)).getText().toString());
        assertEquals("21:00", ((TextView) again.findViewById(R.id.tv_end_time_1)).getText().toString());
    }

    @Test
    public void leavingLocalMode() throws Exception {
        APDeviceActivity device = openDeviceOnAccessPoint();
        // still on the sign's network: stays, with a hint
        device.findViewById(R.id.btn_start_air_link).performClick();
        assertEquals("The WIFI is now connected on the local mode,please switch the wifi", ShadowToast.getTextOfLatestToast());
        assertFalse(device.isFinishing());
        // on another network: back to the Wi-Fi set-up
        joinWifi("HomeNet", 1);
        device.findViewById(R.id.btn_start_air_link).performClick();
        assertTrue(device.isFinishing());
        assertEquals(PreMainActivity.class.getName(), shadowOf(device).getNextStartedActivity().getComponent().getClassName());

        // closing the device screen stops the TCP service: it ends with the next answer it reads
        final Thread tcp = threads.get(threads.size() - 1);
        screens.get(screens.size() - 1).pause().stop().destroy();
        EventBus.getDefault().post(APMessageUtils.getJsonCommond(CommandUtils.getShakeHandCommand()), "TCP send message");
        waitFor(() -> !tcp.isAlive());
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void onlyTheMatchingDidOpensTheDevice() throws Exception {
        // already on the sign's network: the TCP service starts with the screen
        joinWifi("wifinewsign", 7);
        APPreActivity ap = open(APPreActivity.class, null);
        // The did the sign answers with is 1001, so 1002 fails the check.
        typeId("1002");
        runService(TCPIntentService.class);
        waitFor(ap::isFinishing);
        assertEquals("The device id  input error!", ShadowToast.getTextOfLatestToast());
        // On a wrong did the screen finishes with a toast and starts no other screen.
        assertNull(shadowOf(ap).getNextStartedActivity());

        // Cancel leaves the screen
        APPreActivity other = open(APPreActivity.class, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_input_way).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_input_cancel).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void tcpAnswersAreDispatchedByTheirCommandByte() throws Exception {
        // Registered before the service starts, so its "socket connect" post is not missed.
        Recorder recorder = new Recorder();
        EventBus.getDefault().register(recorder);
        try {
            // Started straight from the application with no screen involved; runService then takes
            // this intent from the queue.
            RuntimeEnvironment.getApplication().startService(new Intent(RuntimeEnvironment.getApplication(), TCPIntentService.class));
            runService(TCPIntentService.class);
            recorder.await(1);
            // The did request is sent as given, without the getJsonCommond wrapper the other
            // commands get.
            recorder.send(CommandUtils.getGetDidJson());
            recorder.send(APMessageUtils.getJsonCommond(CommandUtils.getShakeHandCommand()));
            // send returns the command list of that answer; the set commands below are built from
            // positions in these lists, and the last three entries of each are left out of what is
            // resent.
            List<Integer> sign = recorder.send(APMessageUtils.getJsonCommond(CommandUtils.getSignQueryCommand()));
            List<Integer> business = recorder.send(APMessageUtils.getJsonCommond(CommandUtils.getBusinessQueryCommand()));
            // each set command resends what the sign holds, so its state stays as it was
            recorder.send(APMessageUtils.getJsonCommond(CommandUtils.getSwitchCommand(sign.get(10))));
            recorder.send(APMessageUtils.getJsonCommond(CommandUtils.getColorCommand(
                    ints(sign.subList(19, 27)), ints(sign.subList(11, 19)))));
            recorder.send(APMessageUtils.getJsonCommond(CommandUtils.getTimeSetCommand(sign.subList(27, sign.size() - 3))));
            recorder.send(APMessageUtils.getJsonCommond(CommandUtils.getBusinessSwitchCommand(business.get(10))));
            recorder.send(APMessageUtils.getJsonCommond(CommandUtils.getBusinessTimeSetCommand(business.subList(11, business.size() - 3))));
            // Each entry is the tag followed by element 1 of the answer's command list, one entry
            // per send in order, after the connect post.
            assertEquals(Arrays.asList("socket connect", "getDid success 1001", "hand shake return 16",
                    "open sign query receive 38", "business time query receive 39", "turn on or off receive 32",
                    "color set receive 35", "timing set receive 33", "business switch receive 36",
                    "business time set receive 37"), recorder.events);
            // The did from the answer is stored under "AP device id".
            assertEquals("1001", SystemUtil.getSharedString("AP device id"));
        } finally {
            EventBus.getDefault().unregister(recorder);
        }
    }

    @Test
    public void tcpMessagesGoOutInOrderAndComeInWhole() throws Exception {
        Recorder recorder = new Recorder();
        EventBus.getDefault().register(recorder);
        try {
            RuntimeEnvironment.getApplication().startService(new Intent(RuntimeEnvironment.getApplication(), TCPIntentService.class));
            runService(TCPIntentService.class);
            // Taken right after runService, so this is the TCP worker.
            final Thread tcp = threads.get(threads.size() - 1);
            recorder.await(1);
            // two sends at once: the screen is not held up, and both go out, in order
            long start = System.nanoTime();
            EventBus.getDefault().post(APMessageUtils.getJsonCommond(CommandUtils.getShakeHandCommand()), "TCP send message");
            EventBus.getDefault().post(APMessageUtils.getJsonCommond(CommandUtils.getSignQueryCommand()), "TCP send message");
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(System.nanoTime() - start < 500_000_000L); // a pause of 500 ms per send on the main thread would take 1 s
            // Three events: the connect post plus one answer for each of the two sends.
            recorder.await(3);
            // an answer that comes in two pieces, then two answers in one piece
            signBytes = SignBytes.CUT_IN_TWO;
            recorder.send(CommandUtils.getGetDidJson());
            signBytes = SignBytes.HELD;
            EventBus.getDefault().post(APMessageUtils.getJsonCommond(CommandUtils.getShakeHandCommand()), "TCP send message");
            EventBus.getDefault().post(APMessageUtils.getJsonCommond(CommandUtils.getBusinessQueryCommand()), "TCP send message");
            // split gives three parts when the held text contains "upload" twice and does not end
            // with it.
            waitFor(() -> heldSignBytes().split("upload").length == 3);
            // After release, the held answers arrive; await(6) expects the did answer and both of
            // them, in the order sent.
            releaseSignBytes();
            recorder.await(6);
            assertEquals(Arrays.asList("socket connect", "hand shake return 16", "open sign query receive 38",
                    "getDid success 1001", "hand shake return 16", "business time query receive 39"), recorder.events);
            // the sign closes the connection: the service ends
            signClosesTcp();
            waitFor(() -> !tcp.isAlive());
        } finally {
            // Restores the default mode even when an assertion above fails.
            signBytes = SignBytes.AS_THEY_COME;
            EventBus.getDefault().unregister(recorder);
        }
    }

    /** Takes every event the TCP service posts to the screens. */
    static class Recorder {
        /**
         * Event strings in arrival order; subscribers run on the main thread.
         */
        final List<String> events = new ArrayList<>();
        /**
         * Command list of the latest UploadBean answer; null until one arrives.
         */
        List<Integer> last;

        /**
         * Waits for exactly one more event after the post; the returned list is the previous
         * UploadBean's when the answer is the did, which carries none.
         */
        List<Integer> send(String json) throws Exception {
            int count = events.size();
            EventBus.getDefault().post(json, "TCP send message");
            await(count + 1);
            return last;
        }

        /**
         * Sleeping 100 ms and draining the main looper lets any extra event arrive, so the
         * exact-count assert catches a duplicate answer and prints the list.
         */
        void await(final int count) throws Exception {
            waitFor(() -> events.size() >= count);
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(events.toString(), count, events.size());
        }

        /**
         * Builds "tag value" from element 1 of the command list; an answer with 16 there under the
         * handshake tag becomes "hand shake return 16".
         */
        private void add(String tag, UploadBean upload) {
            last = upload.getParams().getCommand();
            events.add(tag + " " + last.get(1));
        }

        @Subscriber(mode = ThreadMode.MAIN, tag = "socket connect")
        private void socket(int num) {
            // The number posted with the connect event is ignored.
            events.add("socket connect");
        }

        @Subscriber(mode = ThreadMode.MAIN, tag = "getDid success")
        private void did(String did) {
            events.add("getDid success " + did);
        }

        /**
         * Each UploadBean subscriber here differs only by its tag and hands the answer to add.
         */
        @Subscriber(mode = ThreadMode.MAIN, tag = "hand shake return")
        private void handShake(UploadBean upload) {
            add("hand shake return", upload);
        }

        @Subscriber(mode = ThreadMode.MAIN, tag = "open sign query receive")
        private void signQuery(UploadBean upload) {
            add("open sign query receive", upload);
        }

        @Subscriber(mode = ThreadMode.MAIN, tag = "business time query receive")
        private void businessQuery(UploadBean upload) {
            add("business time query receive", upload);
        }

        @Subscriber(mode = ThreadMode.MAIN, tag = "turn on or off receive")
        private void turnOnOff(UploadBean upload) {
            add("turn on or off receive", upload);
        }

        @Subscriber(mode = ThreadMode.MAIN, tag = "color set receive")
        private void colour(UploadBean upload) {
            add("color set receive", upload);
        }

        @Subscriber(mode = ThreadMode.MAIN, tag = "timing set receive")
        private void timing(UploadBean upload) {
            add("timing set receive", upload);
        }

        @Subscriber(mode = ThreadMode.MAIN, tag = "business switch receive")
        private void businessSwitch(UploadBean upload) {
            add("business switch receive", upload);
        }

        @Subscriber(mode = ThreadMode.MAIN, tag = "business time set receive")
        private void businessTime(UploadBean upload) {
            add("business time set receive", upload);
        }
    }

    // ------------------------------------------------------------------ helpers

    /** Turns the wheels of the open time picker and confirms. */
    private static void choose(int hourCode, int minute) {
        // By position in the popup: child 1 holds the hour and minute wheels, and child 0 holds
        // the bar whose child 1 confirms; a reordered layout breaks this.
        ViewGroup popup = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ViewGroup pickers = (ViewGroup) popup.getChildAt(1);
        ((NumberPicker) pickers.getChildAt(0)).setValue(hourCode);
        ((NumberPicker) pickers.getChildAt(1)).setValue(minute);
        ((ViewGroup) popup.getChildAt(0)).getChildAt(1).performClick();
    }

    /**
     * Unboxes in order; a null entry throws a NullPointerException.
     */
    private static int[] ints(List<Integer> list) {
        int[] out = new int[list.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = list.get(i);
        }
        return out;
    }

    /** An NV21 camera frame whose luminance plane shows the QR code of the text. */
    private static byte[] qrFrame(String text, int width, int height) throws Exception {
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
        // NV21 size is the w*h luminance plane plus w*h/2 interleaved chroma: 240 by 240 gives
        // 57600 + 28800 = 86400 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // 128 leaves the chroma neutral; the loop below overwrites only the luminance plane.
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Dark modules become 0 and light ones 255 in luminance.
                frame[y * width + x] = qr.get(x, y) ? 0 : (byte) 255;
            }
        }
        return frame;
    }

    /** Phone already on "wifinewsign": the local-mode screen, the sign's id typed, the TCP service asks the did -> the device screen. */
    private APDeviceActivity openDeviceOnAccessPoint() throws Exception {
        // On "wifinewsign" with id 7, the app is expected to start the TCP service on its own when
        // the screen opens.
        joinWifi("wifinewsign", 7);
        APPreActivity ap = open(APPreActivity.class, null);
        typeId("1001");
        runService(TCPIntentService.class);
        return follow(ap, APDeviceActivity.class);
    }

    private static WifiManager wifi() {
        return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    }

    /** The phone is on this network now. */
    private static void joinWifi(String ssid, int netId) {
        // Only the SSID and the network id are set, given without quotes.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setNetworkId(netId);
        shadowOf(wifi()).setConnectionInfo(info);
    }

    /** Runs the Wi-Fi join the app asks for, and joins "wifinewsign" once the app enables that network, as a phone would. */
    private void joinAccessPointWhenAsked() throws Exception {
        runService(ConnectWifiIntentService.class);
        final ShadowWifiManager phone = shadowOf(wifi());
        // Waits until the join service enables a network; first in the pair is its network id.
        waitFor(() -> phone.getLastEnabledNetwork() != null);
        int netId = phone.getLastEnabledNetwork().first;
        // The configuration stores the SSID in quotes, as WifiConfiguration does.
        assertEquals("\"wifinewsign\"", phone.getWifiConfiguration(netId).SSID);
        // Joins with the same id the app enabled, as a phone would report it.
        joinWifi("wifinewsign", netId);
    }

    private static EditText idField() {
        // Reads the latest dialog, so it works only while the input dialog is the newest one.
        return (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_input_device_id);
    }

    /** The way dialog -> "input" -> type -> OK. */
    private static void typeId(String id) {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_input_way).performClick();
        // Captured right after "input" is clicked, since the input dialog is then the latest one.
        Dialog input = ShadowDialog.getLatestDialog();
        idField().setText(id);
        input.findViewById(R.id.btn_input_ok).performClick();
        // Runs what the OK click posted before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup runs create, start and resume; the controller is kept so the teardown can close
        // the screen.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** Opens (and later closes) the next screen that the given one started. */
    private <T extends Activity> T follow(Activity from, Class<T> expected) throws Exception {
        // getNextStartedActivity takes the intent off the queue, and opening with it passes its
        // extras, such as "intent ap mode", to the new screen.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return open(expected, intent);
    }

    /** Runs the next started service of this class as Android runs an IntentService: onHandleIntent on a worker thread. */
    private <T extends IntentService> T runService(Class<T> cls) throws Exception {
        // A one-slot array lets the lambda hand the matching intent out.
        final Intent[] started = new Intent[1];
        waitFor(() -> {
            Intent next;
            // Takes intents off the queue until one matches; service intents of other classes are
            // taken and dropped.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if (next.getComponent().getClassName().equals(cls.getName())) {
                    started[0] = next;
                    return true;
                }
            }
            return false;
        });
        // Only onCreate runs on the controller; onHandleIntent is then called by reflection on a
        // thread named after the class.
        IntentServiceController<T> controller = Robolectric.buildIntentService(cls, started[0]).create();
        services.add(controller);
        final T service = controller.get();
        Thread thread = new Thread(() -> ReflectionHelpers.callInstanceMethod(service, "onHandleIntent",
                ReflectionHelpers.ClassParameter.from(Intent.class, started[0])), cls.getSimpleName());
        // A daemon thread cannot keep the JVM alive if onHandleIntent never returns.
        thread.setDaemon(true);
        thread.start();
        threads.add(thread);
        return service;
    }

    /**
     * True while any worker thread started by runService is still running.
     */
    private boolean alive() {
        for (Thread thread : threads) {
            if (thread.isAlive()) {
                return true;
            }
        }
        return false;
    }
}

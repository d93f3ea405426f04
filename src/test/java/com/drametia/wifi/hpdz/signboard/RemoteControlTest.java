/*
 * Drives the app's remote-control screens end to end under Robolectric, against a cloud HTTP
 * endpoint, an MQTT broker and a sign on TCP that StandInTest starts and locates through system
 * properties. A typical test seeds the sign's state with a raw frame through signTcp, opens
 * RemoteDeviceActivity and waits for its MqttReceiveService heartbeat to reach the broker, and
 * walks the screens with clicks and taps. It then checks both the views and the sign's own answer
 * to a query frame. Setup registers the sign with the cloud and logs this phone in before every
 * test, and teardown unwinds the screen stack from the top. The last tests check frame layout and
 * the BCD helpers directly, without screens.
 */
package com.drametia.wifi.hpdz.signboard;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.drametia.wifi.hpdz.signboard.activities.AddTimeActivity;
import com.drametia.wifi.hpdz.signboard.activities.BusinessHoursControlActivity;
import com.drametia.wifi.hpdz.signboard.activities.ChooseFontColorActivity;
import com.drametia.wifi.hpdz.signboard.activities.ChooseOutsideColorActivity;
import com.drametia.wifi.hpdz.signboard.activities.ChooseTimeActivity;
import com.drametia.wifi.hpdz.signboard.activities.OpenSignControlActivity;
import com.drametia.wifi.hpdz.signboard.activities.RemoteDeviceActivity;
import com.drametia.wifi.hpdz.signboard.bean.AddTimeBean;
import com.drametia.wifi.hpdz.signboard.bean.jsonbean.UploadBean;
import com.drametia.wifi.hpdz.signboard.constant.Constant;
import com.drametia.wifi.hpdz.signboard.mqtt.MqttReceiveService;
import com.drametia.wifi.hpdz.signboard.utils.APMessageUtils;
import com.drametia.wifi.hpdz.signboard.utils.CommandUtils;
import com.drametia.wifi.hpdz.signboard.utils.HttpUtils;
import com.drametia.wifi.hpdz.signboard.utils.SystemUtil;
import com.eric.jar.appdidutil.APPDidUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.wx.wheelview.widget.WheelView;

import org.eclipse.paho.android.service.MqttService;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.io.InputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Remote control of sign 1001 over MQTT, from RemoteDeviceActivity on. */
public class RemoteControlTest extends StandInTest {

    /**
     * Device id registered with the cloud in setup and stored as the controlled device in
     * openRemote, so both sides name the same sign.
     */
    private static final String SIGN = "1001";

    private Application app;
    /**
     * Back stack of the screens opened so far, oldest first: start pushes, back pops, and closeAll
     * unwinds it from the top.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private ServiceController<MqttService> paho;
    /**
     * Null until openRemote runs, which is why closeAll checks it; the rule tests never open a
     * screen.
     */
    private ServiceController<MqttReceiveService> mqtt;
    /**
     * A second MQTT client acting as the cloud; its subscription feeds heartSeen.
     */
    private MqttClient cloudSide;
    /**
     * Written by the MQTT callback thread and polled by waitFor on the test thread, hence
     * volatile; the callback ORs into it, so once true it stays true.
     */
    private volatile boolean heartSeen;

    @Before
    public void phoneOnlineWithAccount() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // These lists are static on MyApplication and outlive a test, so they are cleared or the
        // previous test's colours and timers would show up.
        MyApplication.listCheckFont.clear();
        MyApplication.listCheckOut.clear();
        MyApplication.addTimeList.clear();
        // the phone is on Wi-Fi
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        // Gives the app an active, connected Wi-Fi network before anything in it checks
        // connectivity.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // paho's MqttService answers MqttAndroidClient's bindService as Android would
        paho = Robolectric.buildService(MqttService.class).create();
        // Robolectric does not run bound services by itself; registering paho's binder here makes
        // MqttAndroidClient's bindService receive it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class),
                paho.get().onBind(new Intent(app, MqttService.class)));
        // the cloud side of the heartbeat topic
        cloudSide = new MqttClient(System.getProperty("signboard.mqtt.host"), "cloud" + System.nanoTime(), new MemoryPersistence());
        cloudSide.connect();
        // Only a heartbeat carrying this app's did counts; messages from other clients leave the
        // flag as it is.
        cloudSide.subscribe("wifinewsign", 0, (topic, message) -> heartSeen |= new String(message.getPayload(),
                StandardCharsets.UTF_8).contains(APPDidUtil.getAppDid()));
        // an account holding the sign, logged in on this phone: login -> add_app binds this app did
        String zzsino = JsonParser.parseString(cloud("{\"action\":\"register\",\"params\":{\"did\":\"" + SIGN
                + "\",\"zzsino\":\"\"}}")).getAsJsonObject().getAsJsonArray("params").get(0).getAsJsonObject().get("zzsino").getAsString();
        // The zzsino read from the register reply at params[0].zzsino is put in the shared
        // settings before login uses it.
        SystemUtil.setSharedString("account zzsino", zzsino);
        // One-element array so the anonymous listener can set a flag the enclosing method reads; a
        // plain local could not be assigned from inside it.
        final boolean[] bound = {false};
        Object listener = new Object() {
            // Matched by tag only; the int result is ignored, so any add-app result, success or
            // failure, ends the wait.
            @Subscriber(tag = "add app RESULT")
            private void added(int result) {
                bound[0] = true;
            }
        };
        // Registered before login so a fast result cannot be missed.
        EventBus.getDefault().register(listener);
        HttpUtils.login(zzsino);
        // waitFor idles the main looper between checks, so a result delivered through it can
        // arrive.
        waitFor(() -> bound[0]);
        // Unregistered so later tests' add-app results do not reach a stale listener.
        EventBus.getDefault().unregister(listener);
    }

    @After
    public void closeAll() throws Exception {
        // Reverse order mirrors the back stack: the top screen is torn down before those beneath
        // it.
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).pause().stop().destroy();
        }
        // the phone goes offline first, so this test's MQTT client does not reconnect in later tests
        shadowOf((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        if (mqtt != null) {
            mqtt.destroy();
        }
        paho.destroy();
        cloudSide.disconnect();
        cloudSide.close();
    }

    @Test
    public void signSettingsShowTheSignsState() throws Exception {
        signTcp(CommandUtils.getSwitchCommand(2));
        // First array is outside, second inside; each value is a palette index plus one, 0 meaning
        // empty. Here outside 2 shows as color(1), inside 5 and 9 as color(4) and color(8).
        signTcp(CommandUtils.getColorCommand(new int[]{2, 0, 0, 0, 0, 0, 0, 0}, new int[]{5, 9, 0, 0, 0, 0, 0, 0}));
        OpenSignControlActivity control = openSignSettings();
        // Switch code 2 reads back as ON with flash checked; the next test traces the codes 0 off,
        // 1 on, 2 flash, 3 scroll.
        assertEquals("ON", text(control, R.id.tv_switch));
        assertTrue(((RadioButton) control.findViewById(R.id.rb_flash)).isChecked());
        // Order follows the ids; the third inside and second outside swatches are null because
        // those slots were sent as 0.
        assertEquals(Arrays.asList(color(4), color(8), null, color(1), null), swatches(control, R.id.control_inside_color_1,
                R.id.control_inside_color_2, R.id.control_inside_color_3, R.id.control_outside_color_1, R.id.control_outside_color_2));
    }

    @Test
    public void switchOffAndOnAndChangeTheMode() throws Exception {
        signTcp(CommandUtils.getSwitchCommand(1));
        OpenSignControlActivity control = openSignSettings();
        // The label changes asynchronously, so it is polled instead of checked at once.
        click(control, R.id.iv_switch);
        waitFor(() -> text(control, R.id.tv_switch).equals("OFF"));
        // Byte 10 of the sign's query answer holds the switch and mode code; reading it from the
        // sign shows the command reached the device, not just the view.
        assertEquals(0, (int) signTcp(CommandUtils.getSignQueryCommand()).get(10));
        // while off a tap on a mode does nothing
        RadioButton flash = (RadioButton) control.findViewById(R.id.rb_flash);
        tap(flash);
        assertFalse(flash.isChecked());
        click(control, R.id.iv_switch);
        waitFor(() -> text(control, R.id.tv_switch).equals("ON"));
        assertEquals(1, (int) signTcp(CommandUtils.getSignQueryCommand()).get(10));
        tap(control.findViewById(R.id.rb_scroll));
        // The latest dialog closing marks the end of the round trip before the sign is queried.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(3, (int) signTcp(CommandUtils.getSignQueryCommand()).get(10));
        tap(flash);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, (int) signTcp(CommandUtils.getSignQueryCommand()).get(10));
    }

    @Test
    public void insideAndOutsideColoursAreSaved() throws Exception {
        // Inside starts with palette 1 (value 2) and outside empty, so the eight picks below make
        // nine inside colours for eight slots.
        signTcp(CommandUtils.getColorCommand(new int[8], new int[]{2, 0, 0, 0, 0, 0, 0, 0}));
        OpenSignControlActivity control = openSignSettings();
        click(control, R.id.btn_choose_inside_color);
        ChooseFontColorActivity inside = nextScreen(control, ChooseFontColorActivity.class);
        for (int p = 2; p <= 9; p++) {
            pick((GridView) inside.findViewById(R.id.gv_inside_colors), p);
        }
        // the ninth pick dropped the oldest (palette 1)
        assertEquals(Arrays.asList(color(2), color(9)), swatches(inside, R.id.inside_color_1, R.id.inside_color_8));
        click(inside, R.id.btn_inside_save);
        back(inside);
        assertEquals(Arrays.asList(color(2), null), swatches(control, R.id.control_inside_color_1, R.id.control_outside_color_1));
        // Bytes 11 to 26 are the sixteen colour slots, inside first: palettes 2 to 9 go out as 3
        // to 10, and the eight outside slots stay 0.
        assertEquals(Arrays.asList(3, 4, 5, 6, 7, 8, 9, 10, 0, 0, 0, 0, 0, 0, 0, 0),
                signTcp(CommandUtils.getSignQueryCommand()).subList(11, 27));

        click(control, R.id.btn_choose_outside_color);
        ChooseOutsideColorActivity outside = nextScreen(control, ChooseOutsideColorActivity.class);
        // Outside starts empty, so one pick fills slot 1 and slot 2 stays empty.
        pick((GridView) outside.findViewById(R.id.gv_outside_colors), 5);
        click(outside, R.id.btn_outside_save);
        back(outside);
        assertEquals(Arrays.asList(color(2), color(5), null), swatches(control, R.id.control_inside_color_1,
                R.id.control_outside_color_1, R.id.control_outside_color_2));

        // a new query returns them
        click(control, R.id.btn_back);
        // Reopening from RemoteDeviceActivity builds a fresh OpenSignControlActivity, which must
        // fill its swatches from a new query.
        RemoteDeviceActivity remote = back(control);
        click(remote, R.id.btn_remote_go_sign);
        OpenSignControlActivity again = nextScreen(remote, OpenSignControlActivity.class);
        // Inside slot 8 holds palette 9, the last pick, so pick order survived the round trip.
        assertEquals(Arrays.asList(color(2), color(9), color(5), null), swatches(again, R.id.control_inside_color_1,
                R.id.control_inside_color_8, R.id.control_outside_color_1, R.id.control_outside_color_2));
    }

    @Test
    public void timersAreListedAddedEditedAndDeleted() throws Exception {
        // Timer week layout, traced from the rows below: a day tag, then triples of BCD hour, BCD
        // minute and mode until the next tag. Monday gets 07:30 mode 1 plus six hours 0x10 to 0x15
        // at mode 2, seven timers in all.
        List<Integer> week = new ArrayList<>(Arrays.asList(0x61, 0x07, 0x30, 1));
        for (int h = 0x10; h <= 0x15; h++) {
            week.addAll(Arrays.asList(h, 0, 2));
        }
        // Tuesday repeats 07:30 mode 1; tags 0x63 to 0x67 carry no timers.
        week.addAll(Arrays.asList(0x62, 0x07, 0x30, 1, 0x63, 0x64, 0x65, 0x66, 0x67));
        signTcp(CommandUtils.getTimeSetCommand(week));
        OpenSignControlActivity control = openSignSettings();
        click(control, R.id.btn_choose_time);
        ChooseTimeActivity list = nextScreen(control, ChooseTimeActivity.class);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv_choose_Time);
        // Seven rows, not eight: Monday's and Tuesday's 07:30 mode 1 merge into one row listing
        // both days, then the six Monday hours 10:00 to 15:00.
        assertEquals(7, rows.getAdapter().getItemCount());
        assertEquals(Arrays.asList("07:30", "STATIC", "Mon  Tue  "), row(rows, 0));

        click(list, R.id.btn_add_time);
        AddTimeActivity add = nextScreen(list, AddTimeActivity.class);
        // With neither a day nor a mode chosen the screen refuses.
        click(add, R.id.btn_add_time_ok);
        assertEquals("The day and mode are not be selected!", ShadowToast.getTextOfLatestToast());
        click(add, R.id.cb_wed);
        // Reset so the next assertion sees a new toast and not the old one with the same text.
        ShadowToast.reset();
        click(add, R.id.btn_add_time_ok);
        // A day alone is not enough; a mode is needed too.
        assertEquals("The day and mode are not be selected!", ShadowToast.getTextOfLatestToast());
        click(add, R.id.cb_mon);
        click(add, R.id.rb_add_time_flash);
        // Monday already holds seven timers, so one more there hits the per-day limit.
        click(add, R.id.btn_add_time_ok);
        assertEquals("The maximum number of times set in one day is seven!", ShadowToast.getTextOfLatestToast());
        // Unticks Monday, leaving Wednesday; wheel positions 21 and 5 then give 21:05.
        click(add, R.id.cb_mon);
        ((WheelView<?>) add.findViewById(R.id.wv_hour)).setSelection(21);
        ((WheelView<?>) add.findViewById(R.id.wv_minute)).setSelection(5);
        // Lets the wheel selections settle before OK reads them.
        idle();
        click(add, R.id.btn_add_time_ok);
        back(add);
        // The new timer is appended as the eighth row: 21:05, FLASH, Wednesday only.
        assertEquals(8, rows.getAdapter().getItemCount());
        assertEquals(Arrays.asList("21:05", "FLASH", "Wed  "), row(rows, 7));

        rowView(rows, 0).findViewById(R.id.btn_add_time_edit_time).performClick();
        AddTimeActivity edit = nextScreen(list, AddTimeActivity.class);
        // Unticking Tuesday and choosing scroll on the merged 07:30 row leaves Monday alone, in
        // scroll mode.
        click(edit, R.id.cb_tue);
        click(edit, R.id.rb_add_time_scroll);
        click(edit, R.id.btn_add_time_ok);
        back(edit);
        assertEquals(Arrays.asList("07:30", "SCROLL", "Mon  "), row(rows, 0));
        // an edit left with back changes nothing
        rowView(rows, 0).findViewById(R.id.btn_add_time_edit_time).performClick();
        AddTimeActivity left = nextScreen(list, AddTimeActivity.class);
        // Off is chosen and then abandoned through the screen's own back button.
        click(left, R.id.rb_add_time_off);
        click(left, R.id.btn_back);
        back(left);
        assertEquals(Arrays.asList("07:30", "SCROLL", "Mon  "), row(rows, 0));

        // Row 1 is Monday's 10:00 flash; deleting it brings the count back to 7 and moves 11:00
        // up.
        rowView(rows, 1).findViewById(R.id.btn_add_time_delete_time).performClick();
        waitFor(() -> rows.getAdapter().getItemCount() == 7);
        assertEquals("Delete Success!", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("11:00", "FLASH", "Mon  "), row(rows, 1));
        List<Integer> saved = signTcp(CommandUtils.getSignQueryCommand());
        // The sign now holds Monday 07:30 mode 3 then 11:00 to 15:00 mode 2, Tuesday (0x62) empty,
        // Wednesday (0x63) 21:05 mode 2, the rest empty; the last three answer bytes are cut off.
        assertEquals(Arrays.asList(0x61, 0x07, 0x30, 3, 0x11, 0, 2, 0x12, 0, 2, 0x13, 0, 2, 0x14, 0, 2, 0x15, 0, 2,
                0x62, 0x63, 0x21, 0x05, 2, 0x64, 0x65, 0x66, 0x67), saved.subList(27, saved.size() - 3));
    }

    @Test
    public void businessHoursAreShownSwitchedAndSaved() throws Exception {
        signTcp(CommandUtils.getBusinessSwitchCommand(0));
        // Business week layout: four BCD bytes per day (start hour, start minute, end hour, end
        // minute). A start of 0x62 shows as CLOSE and 0x61 as 24HOURS, each with a dash for the
        // end; days 3 to 7 get 08:30 to 17:00.
        List<Integer> week = new ArrayList<>(Arrays.asList(0x62, 0, 0, 0, 0x61, 0, 0, 0));
        for (int day = 3; day <= 7; day++) {
            week.addAll(Arrays.asList(0x08, 0x30, 0x17, 0x00));
        }
        signTcp(CommandUtils.getBusinessTimeSetCommand(week));
        BusinessHoursControlActivity hours = openBusinessHours();
        assertEquals(Arrays.asList("OFF", "CLOSE", "——", "24HOURS", "——", "08:30", "17:00"), texts(hours, R.id.tv_switch,
                R.id.tv_start_time_1, R.id.tv_end_time_1, R.id.tv_start_time_2, R.id.tv_end_time_2, R.id.tv_start_time_3, R.id.tv_end_time_3));
        click(hours, R.id.iv_switch);
        waitFor(() -> text(hours, R.id.tv_switch).equals("ON"));
        // In the business answer byte 10 is the switch and bytes 11 to 38 are the 28 week bytes.
        assertEquals(1, (int) signTcp(CommandUtils.getBusinessQueryCommand()).get(10));

        // no end time for a closed day: the picker does not open
        click(hours, R.id.tv_end_time_1);
        // No popup was ever opened, so the latest one is still null.
        assertNull(shadowOf(app).getLatestPopupWindow());
        // nor is a closed day with a start time but no end time saved
        click(hours, R.id.tv_start_time_1);
        // choose takes a wheel code, not an hour: below, code 11 shows 09 and code 23 shows 21.
        choose(13, 15);
        click(hours, R.id.btn_time_set_save);
        assertEquals("Invalid Format", ShadowToast.getTextOfLatestToast());
        // The toast with no dialog left showing means nothing was sent.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        click(hours, R.id.tv_start_time_1);
        // Code 0 returns day 1 to closed; the saved week below still has 0x62 for it.
        choose(0, 0);
        click(hours, R.id.tv_start_time_3);
        choose(11, 15);
        click(hours, R.id.tv_end_time_3);
        // An end of code 0 on a day with real hours is refused with the same toast.
        choose(0, 0);
        assertEquals("Invalid Format", ShadowToast.getTextOfLatestToast());
        click(hours, R.id.tv_end_time_3);
        choose(23, 45);
        assertEquals(Arrays.asList("09:15", "21:45"), texts(hours, R.id.tv_start_time_3, R.id.tv_end_time_3));
        click(hours, R.id.btn_time_set_save);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Only day 3's four bytes change, to 0x09 0x15 0x21 0x45, the BCD of 09:15 to 21:45.
        week.subList(8, 12).clear();
        week.addAll(8, Arrays.asList(0x09, 0x15, 0x21, 0x45));
        assertEquals(week, signTcp(CommandUtils.getBusinessQueryCommand()).subList(11, 39));
        // a later edit left unsaved stays out of the app's business hours
        String saved = MyApplication.businessTimeList.toString();
        click(hours, R.id.tv_start_time_4);
        choose(5, 0);
        // The string snapshot taken before the edit must still match.
        assertEquals(saved, MyApplication.businessTimeList.toString());

        // a new query returns the saved week
        click(hours, R.id.btn_back);
        RemoteDeviceActivity remote = back(hours);
        click(remote, R.id.btn_remote_go_hour);
        BusinessHoursControlActivity again = nextScreen(remote, BusinessHoursControlActivity.class);
        // The reopened screen queries the sign again: ON and the saved day 3 come back, and day 4
        // keeps its seeded 08:30, not the unsaved edit.
        assertEquals(Arrays.asList("ON", "CLOSE", "24HOURS", "09:15", "21:45", "08:30"), texts(again, R.id.tv_switch,
                R.id.tv_start_time_1, R.id.tv_start_time_2, R.id.tv_start_time_3, R.id.tv_end_time_3, R.id.tv_start_time_4));
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void commandFramesCarryTheirLayoutAndCheckByte() {
        // Every frame carries these six id bytes between the command code and 0x3b; the asserts
        // fix the layout as header, code, id, 0x3b, payload length, payload, check byte, CR LF.
        int[] id = {0x53, 0x48, 0x48, 0x50, 0x30, 0x33};
        assertArrayEquals(CommandUtils.concatAll(new int[]{0xaa, 0x20}, id, new int[]{0x3b, 1, 1, 0xb1, 0x0d, 0x0a}),
                CommandUtils.getSwitchCommand(1));
        assertArrayEquals(CommandUtils.concatAll(new int[]{0xaa, 0x26}, id, new int[]{0x3b, 1, 0x69, 0xdf, 0x0d, 0x0a}),
                CommandUtils.getSignQueryCommand());
        assertArrayEquals(CommandUtils.concatAll(new int[]{0xaa, 0x27}, id, new int[]{0x3b, 1, 0x69, 0xde, 0x0d, 0x0a}),
                CommandUtils.getBusinessQueryCommand());
        // the check byte always has bit 4 set (XOR here is 0xa2), inside colours go first
        int[] colours = CommandUtils.getColorCommand(new int[]{0, 0, 0, 0, 0, 0, 0, 7}, new int[]{3, 0, 0, 0, 0, 0, 0, 0});
        assertEquals(29, colours.length);
        // Index 9 is the payload length 0x10, sixteen slots; index 10 is the first inside slot and
        // index 25 the last outside slot.
        assertEquals(Arrays.asList(0x10, 3, 7, 0xb6), Arrays.asList(colours[9], colours[10], colours[25], colours[26]));
        // Worked check: all-zero colours give 0xb2; the 3 and 7 above change it by 3 XOR 7 = 4,
        // giving 0xb6.
        assertEquals(0xb2, CommandUtils.getColorCommand(new int[8], new int[8])[26]);
        int[] timers = CommandUtils.getTimeSetCommand(Arrays.asList(0x61, 0x62, 0x63, 0x64, 0x65, 0x66, 0x67));
        // Seven tag bytes make the payload length 7, so the check byte lands at 10 + 7 = 17.
        assertEquals(Arrays.asList(7, 0x61, 0xd7), Arrays.asList(timers[9], timers[10], timers[17]));
        // handshake: seven BCD clock fields, Monday 1 .. Sunday 7
        int[] hand = CommandUtils.getShakeHandCommand();
        assertEquals(Arrays.asList(20, 0x10, 7), Arrays.asList(hand.length, hand[1], hand[9]));
        // A Sunday maps to 7 and the following Monday to 1, unlike Calendar's own numbering, where
        // Sunday is 1.
        Calendar sunday = new GregorianCalendar(2024, Calendar.MARCH, 17);
        assertEquals(7, CommandUtils.DateToWeek(sunday.getTime()));
        sunday.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(1, CommandUtils.DateToWeek(sunday.getTime()));
    }

    @Test
    public void bcdHelpersReadDecimalDigitsAsHex() {
        for (int v : new int[]{0, 7, 10, 23, 45, 59}) {
            // The decimal digits read as hex: 23 becomes 0x23 = 35, 59 becomes 0x59 = 89.
            int bcd = Integer.parseInt(String.valueOf(v), 16);
            assertEquals(bcd, CommandUtils.intToCommandInt(v));
            assertEquals(bcd, AddTimeActivity.intToCommandInt(v));
            assertEquals(bcd, ChooseTimeActivity.intToCommandInt(v));
            assertEquals(bcd, BusinessHoursControlActivity.intToCommandInt(v));
            // intToHexInt goes the other way, 0x23 back to 23; it needs an instance, so a bare
            // activity is built without any lifecycle.
            assertEquals(v, new RemoteDeviceActivity().intToHexInt(bcd));
        }
    }

    @Test
    public void timersAreMergedAcrossDaysWithTheirDayTags() throws Exception {
        // Monday 08:00 mode 1 and 21:30 mode 2, Tuesday none, Wednesday 08:00 mode 2, Sunday
        // (0x67) 08:00 mode 1.
        signTcp(CommandUtils.getTimeSetCommand(Arrays.asList(0x61, 0x08, 0x00, 1, 0x21, 0x30, 2, 0x62, 0x63, 0x08, 0x00, 2,
                0x64, 0x65, 0x66, 0x67, 0x08, 0x00, 1)));
        // Opened only so the app queries the sign and fills MyApplication.addTimeList; the screen
        // itself is not read.
        openSignSettings();
        List<String> shown = new ArrayList<>();
        for (AddTimeBean t : MyApplication.addTimeList) {
            // Hours and minutes print as plain ints, so 08:00 appears as 8:0. The seven-digit day
            // tag puts digit n at position n for each day n that is on: Monday and Sunday give
            // 1000007, Wednesday alone gives 0030000.
            shown.add(t.getHour() + ":" + t.getMinute() + " " + t.getMode() + " " + t.getDayTag());
        }
        // one entry per time and mode, listing every day it is on
        assertEquals(Arrays.asList("8:0 1 1000007", "21:30 2 1000000", "8:0 2 0030000"), shown);
    }

    @Test
    public void businessHoursDecode() throws Exception {
        // Days 1 to 7: 00:05 to 09:59, 10:00 to 23:59, closed, 24 hours, 07:00 to 12:00, closed,
        // 24 hours; only the first five are read back.
        signTcp(CommandUtils.getBusinessTimeSetCommand(Arrays.asList(0x00, 0x05, 0x09, 0x59, 0x10, 0x00, 0x23, 0x59,
                0x62, 0, 0, 0, 0x61, 0, 0, 0, 0x07, 0x00, 0x12, 0x00, 0x62, 0, 0, 0, 0x61, 0, 0, 0)));
        BusinessHoursControlActivity hours = openBusinessHours();
        assertEquals(Arrays.asList("00:05", "09:59", "10:00", "23:59", "CLOSE", "——", "24HOURS", "——", "07:00", "12:00"),
                texts(hours, R.id.tv_start_time_1, R.id.tv_end_time_1, R.id.tv_start_time_2, R.id.tv_end_time_2,
                        R.id.tv_start_time_3, R.id.tv_end_time_3, R.id.tv_start_time_4, R.id.tv_end_time_4,
                        R.id.tv_start_time_5, R.id.tv_end_time_5));
    }

    // ------------------------------------------------------------------ helpers

    /** RemoteDeviceActivity for the sign, with MqttReceiveService run as Android runs it, connected. */
    private RemoteDeviceActivity openRemote() throws Exception {
        // Set before the activity is built so it finds the device when it starts.
        SystemUtil.setSharedString("station control device id", SIGN);
        SystemUtil.setSharedString("station control device name", "Shop");
        RemoteDeviceActivity remote = start(Robolectric.buildActivity(RemoteDeviceActivity.class));
        // Robolectric records a started service without running it; the recorded intent is
        // replayed into a real service controller below.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(MqttReceiveService.class.getName(), service.getComponent().getClassName());
        // Flags 0 and start id 1, as a first start would pass.
        mqtt = Robolectric.buildService(MqttReceiveService.class, service).create().startCommand(0, 1);
        // connected and subscribed once its heartbeat reaches the cloud's topic
        waitFor(() -> heartSeen);
        return remote;
    }

    private OpenSignControlActivity openSignSettings() throws Exception {
        RemoteDeviceActivity remote = openRemote();
        click(remote, R.id.btn_remote_go_sign);
        return nextScreen(remote, OpenSignControlActivity.class);
    }

    private BusinessHoursControlActivity openBusinessHours() throws Exception {
        RemoteDeviceActivity remote = openRemote();
        click(remote, R.id.btn_remote_go_hour);
        return nextScreen(remote, BusinessHoursControlActivity.class);
    }

    /**
     * The previous top is paused and stopped but not destroyed, as under a newly opened activity;
     * setup runs the new one through create, start, resume and visible.
     */
    private <T extends Activity> T start(ActivityController<T> controller) {
        if (!screens.isEmpty()) {
            screens.get(screens.size() - 1).pause().stop();
        }
        screens.add(controller);
        return controller.setup().get();
    }

    /** Waits until the screen opens the next one and opens it, as Android would. */
    private <T extends Activity> T nextScreen(Activity from, Class<T> expected) throws Exception {
        Intent[] next = new Intent[1];
        // The lambda stores the intent as a side effect, because getNextStartedActivity consumes
        // it once read.
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        // A different screen fails here instead of building the wrong class.
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return start(Robolectric.buildActivity(expected, next[0]));
    }

    /** Waits until the top screen finishes, then brings back the one under it. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T back(Activity top) throws Exception {
        // This waits only for finish() to be called; Robolectric never tears the activity down
        // itself, so that happens on the next line.
        waitFor(top::isFinishing);
        screens.remove(screens.size() - 1).pause().stop().destroy();
        // The screen below is restarted and resumed so its refresh-on-return code runs; T is
        // unchecked, so a wrong type fails with ClassCastException at the caller.
        return (T) screens.get(screens.size() - 1).restart().resume().get();
    }

    /** A finger tap: unlike performClick it does nothing on a view that is not clickable. */
    private static void tap(View view) {
        // Both events share the down time and the up comes 50 ms later: a short press, not a long
        // one.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // Runs what the up event left queued on the main looper, including the click.
        idle();
    }

    /** Taps one colour of a palette grid. */
    private static void pick(GridView grid, int position) {
        // Idle first so the grid has laid out its children.
        idle();
        // A GridView holds children only for visible positions, so the adapter position is shifted
        // by the first visible one; unscrolled, it is the position itself.
        grid.getChildAt(position - grid.getFirstVisiblePosition()).findViewById(R.id.color_selected_layout).performClick();
        idle();
    }

    /** Turns the wheels of the open time picker (hour code, minute) and confirms. */
    private void choose(int hourCode, int minute) {
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        // A popup that is not showing fails here instead of through a stray click later.
        assertTrue(popup.isShowing());
        ViewGroup content = (ViewGroup) popup.getContentView();
        // Layout by index: child 0 is a bar whose second child confirms, and child 1 holds the
        // hour and minute wheels.
        ViewGroup wheels = (ViewGroup) content.getChildAt(1);
        ((NumberPicker) wheels.getChildAt(0)).setValue(hourCode);
        ((NumberPicker) wheels.getChildAt(1)).setValue(minute);
        ((ViewGroup) content.getChildAt(0)).getChildAt(1).performClick(); // Confirm
        // Lets the confirm's effects reach the labels and toasts before the caller checks them.
        idle();
    }

    /** The row of a timer list, scrolled into view. */
    private static View rowView(RecyclerView rows, int position) {
        // A RecyclerView binds holders only for shown rows and returns null for others, so the row
        // is scrolled in and laid out first.
        rows.scrollToPosition(position);
        idle();
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Time, mode and day texts of one row, in that order.
     */
    private static List<String> row(RecyclerView rows, int position) {
        View item = rowView(rows, position);
        return Arrays.asList(((TextView) item.findViewById(R.id.tv_add_time_time)).getText().toString(),
                ((TextView) item.findViewById(R.id.tv_add_time_mode)).getText().toString(),
                ((TextView) item.findViewById(R.id.tv_add_time_day)).getText().toString());
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Texts in the order the ids are given.
     */
    private static List<String> texts(Activity screen, int... ids) {
        List<String> out = new ArrayList<>();
        for (int id : ids) {
            out.add(text(screen, id));
        }
        return out;
    }

    /** Sends one frame to the sign over its own access point (TCP, as local mode does); returns its answer. */
    private static List<Integer> signTcp(int[] frame) throws Exception {
        // The port is the relay's, swapped in by the base class, so the relay's current byte mode
        // applies here too.
        try (Socket socket = new Socket(System.getProperty("signboard.sign.host"), Integer.getInteger("signboard.sign.port"))) {
            // The frame goes out wrapped in the same JSON message the app builds.
            socket.getOutputStream().write(APMessageUtils.getJsonCommond(frame).getBytes(StandardCharsets.UTF_8));
            InputStream in = socket.getInputStream();
            StringBuilder answer = new StringBuilder();
            int c;
            // Stops at the closing "}}" instead of waiting for the socket to close, and also at
            // end of stream; pieces the relay cuts in two simply join up in the builder.
            while (!answer.toString().endsWith("}}") && (c = in.read()) >= 0) {
                answer.append((char) c);
            }
            // params.command is the sign's reply frame as ints, which callers index into.
            return new Gson().fromJson(answer.toString(), UploadBean.class).getParams().getCommand();
        }
    }

    private static Integer color(int paletteIndex) {
        // Looks the palette index up in the app's colour table, the same colour a swatch draws.
        return Color.parseColor(Constant.totalColorArr[paletteIndex]);
    }

    /** The colours the swatches show, null for an empty one. */
    private static List<Integer> swatches(Activity screen, int... ids) {
        List<Integer> out = new ArrayList<>();
        for (int id : ids) {
            Drawable d = ((ImageView) screen.findViewById(id)).getDrawable();
            // A swatch without a bitmap counts as empty; a filled one is compared by its top-left
            // pixel.
            boolean empty = !(d instanceof BitmapDrawable) || ((BitmapDrawable) d).getBitmap() == null;
            out.add(empty ? null : ((BitmapDrawable) d).getBitmap().getPixel(0, 0));
        }
        return out;
    }

    private static void idle() {
        // Runs only what is due now, without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

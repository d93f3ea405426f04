/*
 * Runs the account screens and the device grid end to end under Robolectric, against the cloud
 * that call() reaches through the base class's cloud(). call() sends {"action":..,"params":{..}}
 * and parses the JSON reply. Each test makes a fresh account with newAccount, restarts the app
 * through MyApplication.onCreate or startWith, and then uses waitFor to wait on events the app
 * posts on EventBus (recorded by Heard) or on the state of the UI. Setup clears the app's static
 * device list and avatar and puts the phone on "HomeNet". Every screen built here is added to
 * screens so that closeScreens destroys it afterwards.
 */
package com.drametia.wifi.hpdz.signboard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.drametia.wifi.hpdz.signboard.activities.AddDeviceActivity;
import com.drametia.wifi.hpdz.signboard.activities.EditDeviceNameActivity;
import com.drametia.wifi.hpdz.signboard.activities.EmailSetActivity;
import com.drametia.wifi.hpdz.signboard.activities.ForgetPwdActivity;
import com.drametia.wifi.hpdz.signboard.activities.LoginActivity;
import com.drametia.wifi.hpdz.signboard.activities.PreMainActivity;
import com.drametia.wifi.hpdz.signboard.activities.PwdSetActivity;
import com.drametia.wifi.hpdz.signboard.activities.RemoteDeviceActivity;
import com.drametia.wifi.hpdz.signboard.activities.UserNameSetActivity;
import com.drametia.wifi.hpdz.signboard.activities.UserSettingActivity;
import com.drametia.wifi.hpdz.signboard.activities.VideoWelcomeActivity;
import com.drametia.wifi.hpdz.signboard.bean.DeviceBean;
import com.drametia.wifi.hpdz.signboard.cloudconfig.CloudHttpNet;
import com.drametia.wifi.hpdz.signboard.cloudconfig.NetCallback;
import com.drametia.wifi.hpdz.signboard.utils.BitMapTools;
import com.drametia.wifi.hpdz.signboard.utils.HttpUtils;
import com.drametia.wifi.hpdz.signboard.utils.SystemUtil;
import com.eric.jar.appdidutil.APPDidUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.finalteam.galleryfinal.PickActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account and device-grid jobs against the cloud stand-in. */
public class AccountTest extends StandInTest {

    /** What the app announces on the bus, as "tag value". */
    public static class Heard {
        /**
         * Events can arrive off the test thread while waitFor reads the list, and a copy-on-write
         * list allows that without locking.
         */
        final List<String> events = new CopyOnWriteArrayList<>();

        /**
         * Each subscriber records its tag and payload as a single string, such as "add app RESULT
         * 1", so the tests can match events with a plain contains.
         */
        @Subscriber(tag = "add app RESULT")
        public void addApp(Integer r) { events.add("add app RESULT " + r); }

        @Subscriber(tag = "login success")
        public void login(Integer r) { events.add("login success " + r); }

        @Subscriber(tag = "login other return")
        public void loginOther(Integer r) { events.add("login other return " + r); }

        @Subscriber(tag = "login other failed")
        public void getDidFailed(Integer r) { events.add("login other failed " + r); }

        @Subscriber(tag = "get password success")
        public void password(Integer r) { events.add("get password success " + r); }

        @Subscriber(tag = "set nickname success")
        public void nickname(String n) { events.add("set nickname success " + n); }
    }

    /**
     * JUnit builds a new test instance for each test method, and heard is registered and
     * unregistered around each test, so events from one test never reach another test's list.
     */
    private final Heard heard = new Heard();
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void phoneOnHomeWifi() {
        // These statics live on MyApplication for the whole process, so without this reset a value
        // left by an earlier test would still be present.
        MyApplication.localDeviceList.clear();
        MyApplication.mBitmap = null;
        onWifi("HomeNet");
        EventBus.getDefault().register(heard);
    }

    @After
    public void closeScreens() {
        // The bus listener is removed first, then every screen this test built is destroyed in the
        // order it was opened.
        EventBus.getDefault().unregister(heard);
        for (ActivityController<?> c : screens) {
            c.destroy();
        }
    }

    // 1. start with a saved account
    @Test
    public void savedAccountRestoresItsDevicesBindsTheAppAndOpensTheGrid() throws Exception {
        // Two accounts share device 1001, and each gets its own local row below. The restore must
        // keep only the row whose account is zz.
        String zz = newAccount("1001");
        String other = newAccount("1001");
        call("edit_device", "zzsino", zz, "did", "1001", "name", "Shop");
        new DeviceBean(0, zz, "1", "Shop", "1001", "1").save();
        new DeviceBean(0, other, "2", "Elsewhere", "1001", "1").save();
        SystemUtil.setSharedString("account zzsino", zz);
        // The assertions after this restart check what onCreate did with the saved account: the
        // current account and the filtered device list.
        app().onCreate(); // the process starts again with the saved account

        assertEquals(zz, MyApplication.account);
        assertEquals(1, MyApplication.localDeviceList.size());
        assertEquals(zz, MyApplication.localDeviceList.get(0).getAccount());
        // After the bind result 1 arrives, a second add_app for the same app did answers -2.
        waitFor(heard("add app RESULT 1"));
        assertEquals(-2, call("add_app", "zzsino", zz, "appdid", APPDidUtil.getAppDid()).get("error").getAsInt());

        // The welcome screen has to be finishing before the main screen it started is opened from
        // it.
        VideoWelcomeActivity welcome = StartTest.playWelcome();
        assertTrue(welcome.isFinishing());
        final MainActivity main = open(welcome, MainActivity.class);
        assertTrue(texts(main.getWindow().getDecorView()).contains("ACCOUNT:" + zz));
        // The grid fills from a poll, so the test waits until the tiles show exactly "Shop".
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return tiles(main).equals(Arrays.asList("Shop")); }
        });
    }

    // 2. log in
    @Test
    public void loginWithTheRightPasswordSavesTheAccountAndShowsItsDevices() throws Exception {
        String zz = newAccount("1001");
        call("set_password", "zzsino", zz, "password", "secret");
        // setup() runs create, start and resume, giving a fully visible pre-login screen.
        ActivityController<PreMainActivity> preController = Robolectric.buildActivity(PreMainActivity.class).setup();
        screens.add(preController);
        PreMainActivity pre = preController.get();
        pre.findViewById(R.id.tv_login_account).performClick();
        final LoginActivity login = open(pre, LoginActivity.class);
        preController.pause().stop(); // under the login screen

        type(login, R.id.et_login_account, zz);
        // With a wrong password the reply is -4: a failure toast appears, both screens stay open
        // and no account is saved.
        type(login, R.id.et_login_pwd, "wrong");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(heard("login other return -4"));
        assertEquals("Login failed,please make sure your information is correct!", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(pre.isFinishing());
        assertNull(SystemUtil.getSharedString("account zzsino"));

        type(login, R.id.et_login_pwd, "secret");
        login.findViewById(R.id.btn_login).performClick();
        // With the right password the login screen finishes, the pre-login screen under it
        // finishes too, and the account is saved.
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return login.isFinishing(); }
        });
        assertTrue(pre.isFinishing());
        assertEquals(zz, SystemUtil.getSharedString("account zzsino"));
        final MainActivity main = open(login, MainActivity.class);
        waitFor(new Callable<Boolean>() {
            // Device 1001 has no name on this account, and its tile shows "no".
            public Boolean call() { return tiles(main).equals(Arrays.asList("no")); }
        });
        // the phone is bound to the account, so the account's signs answer it
        assertEquals(-2, call("add_app", "zzsino", zz, "appdid", APPDidUtil.getAppDid()).get("error").getAsInt());
        // the password is neither kept nor logged as it is
        assertTrue(SystemUtil.getSharedString("user password" + zz).length() > 0);
        assertFalse(SystemUtil.getSharedString("user password" + zz).contains("secret"));
        // Every log line is also checked for the plain password.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("secret"));
        }
    }

    // 3. the device grid
    @Test
    public void gridShowsPolledDevicesAndOpensOnlyOnlineOnes() throws Exception {
        String zz = newAccount("1001", "9301"); // 9301 never came online
        call("edit_device", "zzsino", zz, "did", "1001", "name", "Shop");
        final MainActivity main = startWith(zz);
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return tiles(main).equals(Arrays.asList("Shop", "no")); }
        });
        GridView grid = (GridView) main.findViewById(R.id.gv_main_device);
        // Three children: the online tile, the offline tile, and the add tile last.
        assertEquals(3, grid.getChildCount());
        assertTrue(tile(grid, 0).findViewById(R.id.btn_main_device_info).isEnabled());
        assertFalse(tile(grid, 1).findViewById(R.id.btn_main_device_info).isEnabled());
        assertEquals(View.VISIBLE, tile(grid, 2).findViewById(R.id.btn_main_add_device).getVisibility());

        // Tapping the offline tile at position 1 starts nothing. Tapping the online tile first
        // stores its id and name and then opens the remote screen.
        tap(grid, 1);
        assertNull(shadowOf(main).getNextStartedActivity());
        tap(grid, 0);
        assertEquals(RemoteDeviceActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1001", SystemUtil.getSharedString("station control device id"));
        assertEquals("Shop", SystemUtil.getSharedString("station control device name"));
        tap(grid, 2);
        assertEquals(AddDeviceActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // On "wifinewsign" even the online tile starts nothing and shows the local-mode toast
        // instead.
        onWifi("wifinewsign");
        tap(grid, 0);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("The WIFI is now connected on the local mode,please switch the wifi", ShadowToast.getTextOfLatestToast());

        // the devices go elsewhere; back on the grid the poll leaves only the add button
        onWifi("HomeNet");
        call("delete_device", "zzsino", zz, "did", "1001");
        call("delete_device", "zzsino", zz, "did", "9301");
        // The last controller in the list is the grid screen. Pausing and resuming it is how the
        // test gets a fresh poll after the cloud deletes.
        screens.get(screens.size() - 1).pause().resume();
        final View addButton = main.findViewById(R.id.btn_main_add_none_device);
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return addButton.getVisibility() == View.VISIBLE; }
        });
        // When the account has no devices left, the grid is hidden and the standalone add button
        // takes its place.
        assertEquals(View.GONE, grid.getVisibility());
        addButton.performClick();
        assertEquals(AddDeviceActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    // 4. delete a device
    @Test
    public void longPressDeletesADeviceOnlyAfterYes() throws Exception {
        String zz = newAccount("1001", "9303");
        call("edit_device", "zzsino", zz, "did", "9303", "name", "Old");
        // The local rows match the two cloud devices, so the grid lists 1001 as "no" and 9303 as
        // "Old".
        new DeviceBean(0, zz, "1", "", "1001", "1").save();
        new DeviceBean(0, zz, "2", "Old", "9303", "0").save();
        final MainActivity main = startWith(zz);
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return tiles(main).equals(Arrays.asList("no", "Old")); }
        });
        GridView grid = (GridView) main.findViewById(R.id.gv_main_device);

        // A long press at position 1 (device 9303, "Old") opens the confirmation dialog.
        grid.getOnItemLongClickListener().onItemLongClick(grid, tile(grid, 1), 1, 1);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.btn_delete_cancel).performClick();
        // The main looper is idled so the dismiss takes effect before isShowing is checked. Cancel
        // leaves both devices on the cloud.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(confirm.isShowing());
        assertEquals(2, call("get_did", "zzsino", zz).getAsJsonArray("params").size());

        grid.getOnItemLongClickListener().onItemLongClick(grid, tile(grid, 1), 1, 1);
        confirm = ShadowDialog.getLatestDialog();
        // Yes removes 9303 from the local table and from the cloud, and leaves 1001 untouched in
        // both.
        confirm.findViewById(R.id.btn_delete_yes).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return tiles(main).equals(Arrays.asList("no")); }
        });
        assertEquals("DELETE SUCCESS!", ShadowToast.getTextOfLatestToast());
        assertTrue(DataSupport.where("deviceId = ?", "9303").find(DeviceBean.class).isEmpty());
        assertEquals(1, DataSupport.where("deviceId = ?", "1001").find(DeviceBean.class).size());
        JsonArray left = call("get_did", "zzsino", zz).getAsJsonArray("params");
        assertEquals(1, left.size());
        assertEquals("1001", left.get(0).getAsJsonObject().get("did").getAsString());
    }

    // 5. user settings
    @Test
    public void userSettingsChangeProfileAndQuit() throws Exception {
        String zz = newAccount("1001");
        final MainActivity main = startWith(zz);
        main.findViewById(R.id.btn_main_user_setting).performClick();
        final UserSettingActivity settings = open(main, UserSettingActivity.class);
        assertTrue(texts(settings.getWindow().getDecorView()).contains("ACCOUNT:" + zz));

        settings.findViewById(R.id.btn_set_user_name).performClick();
        UserNameSetActivity name = open(settings, UserNameSetActivity.class);
        type(name, R.id.et_set_user_name, "Bob");
        submit(name, R.id.btn_save);
        // The main screen is still alive under the settings screen and has to show the new name
        // too.
        assertEquals("Bob", text(settings, R.id.tv_set_user_name));
        assertEquals("Bob", text(main, R.id.tv_main_nickName));

        settings.findViewById(R.id.btn_set_email).performClick();
        EmailSetActivity email = open(settings, EmailSetActivity.class);
        type(email, R.id.et_set_email, "bob@shop.example");
        submit(email, R.id.btn_bind_email);
        assertEquals("bob@shop.example", text(settings, R.id.tv_set_email));

        settings.findViewById(R.id.btn_set_pwd).performClick();
        PwdSetActivity pwd = open(settings, PwdSetActivity.class);
        type(pwd, R.id.et_set_pwd_1, "pw1");
        // Passwords that differ trigger a toast and keep the screen open. Matching passwords close
        // it with the success toast.
        type(pwd, R.id.et_set_pwd_2, "pw2");
        pwd.findViewById(R.id.btn_set_pwd).performClick();
        assertEquals("Please make sure the two passwords are the same", ShadowToast.getTextOfLatestToast());
        assertFalse(pwd.isFinishing());
        type(pwd, R.id.et_set_pwd_2, "pw1");
        submit(pwd, R.id.btn_set_pwd);
        assertEquals("Password set success!", ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.btn_set_forget_pwd).performClick();
        ForgetPwdActivity forget = open(settings, ForgetPwdActivity.class);
        // An address the cloud does not know gives -7 and the failure toast. The address bound
        // earlier gives the success toast.
        type(forget, R.id.et_bind_email, "nobody@shop.example");
        forget.findViewById(R.id.btn_find_pwd).performClick();
        waitFor(heard("get password success -7"));
        assertEquals("Failed to send the email, please check the email address", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.et_bind_email, "bob@shop.example");
        submit(forget, R.id.btn_find_pwd);
        assertEquals("The password has been sent to your email", ShadowToast.getTextOfLatestToast());

        // Logging in directly with the new password proves the cloud stored it along with the new
        // nickname and email.
        JsonObject profile = call("login_other", "username", zz, "password", "pw1");
        assertEquals(0, profile.get("error").getAsInt());
        assertEquals("Bob", profile.getAsJsonArray("params").get(0).getAsJsonObject().get("nickname").getAsString());
        assertEquals("bob@shop.example", profile.getAsJsonArray("params").get(0).getAsJsonObject().get("email").getAsString());

        settings.findViewById(R.id.btn_set_quit).performClick();
        // Confirming quit finishes both settings and main, clears the saved account, and starts
        // the pre-login screen from settings.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_quit_yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.isFinishing());
        assertTrue(main.isFinishing());
        assertNull(SystemUtil.getSharedString("account zzsino"));
        open(settings, PreMainActivity.class);
    }

    // 6. avatar
    @Test
    public void avatarFromTheAlbumIsSentShownAndComesBackAtLogin() throws Exception {
        String zz = newAccount("1001");
        MainActivity main = startWith(zz);
        main.findViewById(R.id.btn_main_user_setting).performClick();
        UserSettingActivity settings = open(main, UserSettingActivity.class);
        settings.findViewById(R.id.btn_set_user_avatar).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        View album = null;
        // The album row is found by its text among the sheet's touchable views. Only one row
        // matches, so album ends up set.
        for (View v : sheet.getWindow().getDecorView().getTouchables()) {
            if (v instanceof TextView && settings.getString(R.string.album).equals(((TextView) v).getText().toString())) {
                album = v;
            }
        }
        album.performClick();

        // The pick screen's intent is read from the application's shadow, not from the settings
        // screen's shadow.
        Intent pickIntent = shadowOf(app()).getNextStartedActivity();
        assertEquals(PickActivity.class.getName(), pickIntent.getComponent().getClassName());
        ActivityController<PickActivity> pickController = Robolectric.buildActivity(PickActivity.class, pickIntent).setup();
        screens.add(pickController);
        PickActivity pick = pickController.get();
        // The pick screen asks the system for content. The test answers that request with the Uri
        // of a PNG it writes itself.
        ShadowActivity.IntentForResult request = shadowOf(pick).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        File photo = new File(app().getCacheDir(), "shop.png");
        // A solid red 640x480 picture stands in for the album photo.
        Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(photo);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(pick).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(pick.isFinishing());

        Bitmap sent = MyApplication.mBitmap;
        assertNotNull(sent);
        // The exact Bitmap object kept on MyApplication is the one drawn on both the settings
        // screen and the main screen.
        assertSame(sent, shown(settings, R.id.civ_set_head));
        assertSame(sent, shown(main, R.id.civ_head));
        final String zzsino = zz;
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception { return photoOf(zzsino).length() > 0; }
        });
        byte[] bytes = BitMapTools.hexStringToBytes(photoOf(zz));
        // The stored hex decodes to at most 10 KB and to a picture as wide as the one sent, so the
        // shrunk bitmap is what reached the cloud.
        assertTrue(bytes.length <= 10 * 1024);
        assertEquals(sent.getWidth(), BitMapTools.convertBytesToBitmap(bytes).getWidth());

        // a new start logs in again, and the login answer brings the picture back
        MyApplication.mBitmap = null;
        // mBitmap was cleared just before, so a non-null value afterwards can only come from the
        // login reply at this start.
        MainActivity again = startWith(zz);
        assertNotNull(MyApplication.mBitmap);
        assertEquals(sent.getWidth(), MyApplication.mBitmap.getWidth());
        assertSame(MyApplication.mBitmap, shown(again, R.id.civ_head));
    }

    // 7. edit a device's name
    @Test
    public void editedDeviceNameReachesTheCloudAndTheRemoteScreen() throws Exception {
        String zz = newAccount("1001");
        final MainActivity main = startWith(zz);
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return tiles(main).equals(Arrays.asList("no")); }
        });
        GridView grid = (GridView) main.findViewById(R.id.gv_main_device);
        tap(grid, 0);
        RemoteDeviceActivity remote = open(main, RemoteDeviceActivity.class);
        remote.findViewById(R.id.btn_edit_device_name).performClick();
        EditDeviceNameActivity edit = open(remote, EditDeviceNameActivity.class);
        // A name with double quotes must arrive at both the remote screen and the cloud unchanged.
        type(edit, R.id.et_set_device_name, "Corner \"Shop\"");
        submit(edit, R.id.btn_save_device_name);
        assertEquals("Corner \"Shop\"", text(remote, R.id.tv_remote_device_name));
        JsonObject device = call("get_did", "zzsino", zz).getAsJsonArray("params").get(0).getAsJsonObject();
        assertEquals("Corner \"Shop\"", device.get("name").getAsString());
    }

    // rules: values with quotes and backslashes go to the cloud and come back as they are
    @Test
    public void cloudRequestsKeepQuotesAndBackslashesInValues() throws Exception {
        String zz = newAccount("1001");
        // An apostrophe, double quotes, a backslash and braces together check JSON escaping in
        // both directions.
        String nickname = "Bob's \"Bar\" \\ {1}";
        HttpUtils.setNickname(zz, nickname);
        waitFor(heard("set nickname success " + nickname));
        HttpUtils.login(zz);
        waitFor(heard("login success 0"));
        assertEquals(nickname, SystemUtil.getSharedString("user nickname" + zz));
    }

    // rules: error answers and an unreachable cloud
    @Test
    public void errorAnswersAreReportedAndSaveNothing() throws Exception {
        String zz = newAccount("1001");
        // Logging in to an unknown account answers -1 and stores no nickname. An empty password
        // gives -4 and saves no account.
        HttpUtils.login("no-such-account");
        waitFor(heard("login success -1"));
        assertNull(SystemUtil.getSharedString("user nickname" + "no-such-account"));
        HttpUtils.loginOther(zz, ""); // a new account has no password yet
        waitFor(heard("login other return -4"));
        assertNull(SystemUtil.getSharedString("account zzsino"));
        HttpUtils.getDid("no-such-account");
        waitFor(heard("login other failed -1"));

        // Usually nothing listens on loopback port 1, so the connection fails and commit reports
        // its fixed failure message.
        assertEquals(Arrays.asList("网络访问失败"), answersFrom("http://127.0.0.1:1/"));

        // a cloud that answers with an error status fails too
        HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The server was created on port 0, so the system chose a free port. The handler replies
        // 503, and length -1 means the reply has no body.
        busy.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                exchange.sendResponseHeaders(503, -1);
                exchange.close();
            }
        });
        busy.start();
        try {
            assertEquals(Arrays.asList("网络访问失败"), answersFrom("http://127.0.0.1:" + busy.getAddress().getPort() + "/"));
        } finally {
            // stop(0) shuts the server down at once without waiting for exchanges still in
            // progress.
            busy.stop(0);
        }
    }

    /** What CloudHttpNet hands its callback for one request to the given cloud address. */
    private static List<String> answersFrom(String url) throws Exception {
        final List<String> answers = new CopyOnWriteArrayList<>();
        // The address change is global. The finally block points CloudHttpNet back at the
        // configured cloud so later requests and tests are unaffected.
        CloudHttpNet.init(url);
        try {
            CloudHttpNet.commit("login", null, new NetCallback() {
                public void success(String result) { answers.add("success " + result); }
                public void fail(String errorMsg) { answers.add(errorMsg); }
            });
            waitFor(new Callable<Boolean>() {
                public Boolean call() { return answers.size() > 0; }
            });
        } finally {
            CloudHttpNet.init(System.getProperty("signboard.cloud.url"));
        }
        return answers;
    }

    /* ----------------------------------------------------------------------------------------- */

    private static MyApplication app() {
        return (MyApplication) RuntimeEnvironment.getApplication();
    }

    private static void onWifi(String ssid) {
        WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // Only the connection info is replaced, so the app reads this SSID as the current network
        // from the next time it asks.
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID("24:0a:c4:00:00:01");
        shadowOf(info).setNetworkId(1);
        shadowOf(wifi).setConnectionInfo(info);
    }

    /** A new account holding the given devices, made as other phones would (register). */
    private static String newAccount(String... dids) throws Exception {
        // A register call with an empty zzsino creates an account and returns its id in
        // params[0].zzsino. Later register calls with that id add the remaining dids to the same
        // account.
        String zz = call("register", "did", dids[0], "zzsino", "").getAsJsonArray("params")
                .get(0).getAsJsonObject().get("zzsino").getAsString();
        for (int i = 1; i < dids.length; i++) {
            call("register", "did", dids[i], "zzsino", zz);
        }
        return zz;
    }

    private static JsonObject call(String action, String... params) throws Exception {
        JsonObject request = new JsonObject();
        request.addProperty("action", action);
        JsonObject p = new JsonObject();
        // Arguments come in key, value pairs. call("get_did", "zzsino", zz) sends
        // {"action":"get_did","params":{"zzsino":zz}}. An odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < params.length; i += 2) {
            p.addProperty(params[i], params[i + 1]);
        }
        request.add("params", p);
        return JsonParser.parseString(cloud(request.toString())).getAsJsonObject();
    }

    private static String photoOf(String zz) throws Exception {
        // The login reply carries the avatar as a hex string in params[0].photo.
        return call("login", "zzsino", zz).getAsJsonArray("params").get(0).getAsJsonObject().get("photo").getAsString();
    }

    private Callable<Boolean> heard(final String event) {
        return new Callable<Boolean>() {
            public Boolean call() { return heard.events.contains(event); }
        };
    }

    /** The app starts again with this account saved (login answered), then the grid opens. */
    private MainActivity startWith(String zz) throws Exception {
        // Events are cleared so the wait below matches this start's bind result and not one from
        // an earlier start.
        heard.events.clear();
        SystemUtil.setSharedString("account zzsino", zz);
        app().onCreate();
        waitFor(heard("add app RESULT 1"));
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        screens.add(c);
        return c.get();
    }

    /** Opens the screen that the given one started, as Android would. */
    private <T extends Activity> T open(Activity from, Class<T> type) {
        // Robolectric records started intents instead of launching them. This takes the next one,
        // checks its target class, and builds that screen with the same intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        screens.add(c);
        return c.get();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Taps the button and waits until the screen closes on the cloud's answer. */
    private static void submit(final Activity screen, int id) throws Exception {
        screen.findViewById(id).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return screen.isFinishing(); }
        });
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static Bitmap shown(Activity screen, int id) {
        return ((BitmapDrawable) ((ImageView) screen.findViewById(id)).getDrawable()).getBitmap();
    }

    private static View tile(GridView grid, int position) {
        return grid.getChildAt(position);
    }

    private static void tap(GridView grid, int position) {
        // performItemClick calls the grid's item click listener just as a real tap on that tile
        // would.
        grid.performItemClick(tile(grid, position), position, grid.getAdapter().getItemId(position));
    }

    /** The names on the device tiles as laid out (the last, add tile has none). */
    private static List<String> tiles(MainActivity main) {
        GridView grid = (GridView) main.findViewById(R.id.gv_main_device);
        List<String> names = new ArrayList<>();
        if (grid.getVisibility() == View.VISIBLE) {
            // Stopping one short of childCount skips the trailing add tile, and a hidden grid
            // gives an empty list.
            for (int i = 0; i < grid.getChildCount() - 1; i++) {
                names.add(((TextView) tile(grid, i).findViewById(R.id.tv_main_device_name)).getText().toString());
            }
        }
        return names;
    }
}

/*
 * Sets up process-wide state when the app starts, then restores the signed-in account. Logging,
 * the LitePal database, the SystemUtil context, the cloud config client and the device-id helper
 * are initialised first. Next, the saved account's devices are loaded from the local database into
 * a static list and a login request is sent. Seven default business-time entries are seeded, and
 * the GalleryFinal image picker is configured. MultiDex is installed in attachBaseContext, which
 * runs before onCreate.
 */
package com.drametia.wifi.hpdz.signboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.multidex.MultiDex;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.ThemeConfig;

import com.eric.jar.appdidutil.APPDidUtil;
import com.drametia.wifi.hpdz.signboard.bean.AddTimeBean;
import com.drametia.wifi.hpdz.signboard.bean.BusinessTimeBean;
import com.drametia.wifi.hpdz.signboard.bean.ChooseTimeBean;
import com.drametia.wifi.hpdz.signboard.bean.DeviceBean;
import com.drametia.wifi.hpdz.signboard.cloudconfig.CloudHttpNet;
import com.drametia.wifi.hpdz.signboard.cloudconfig.ConfigBean;
import com.drametia.wifi.hpdz.signboard.constant.Constant;
import com.drametia.wifi.hpdz.signboard.utils.HttpUtils;
import com.drametia.wifi.hpdz.signboard.utils.SystemUtil;
import com.drametia.wifi.hpdz.signboard.widget.UILImageLoader;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.LitePalApplication;
import org.litepal.crud.DataSupport;

/**
 * The public static lists are shared state that other code reads and mutates directly. They
 * survive as long as the process does, so onCreate resets or seeds them.
 */
public class MyApplication extends LitePalApplication {
    public static Bitmap mBitmap;
    public static List<ConfigBean.ParamsBean> configBeans = new ArrayList<>();
    public static List<Integer> listCheckFont = new ArrayList<>();
    public static List<Integer> listCheckOut = new ArrayList<>();
    public static String account;
    public static List<DeviceBean> localDeviceList = new ArrayList<>();
    public static List<ChooseTimeBean> chooseTimeList = new ArrayList<>();
    public static List<BusinessTimeBean> businessTimeList = new ArrayList<>();
    public static List<AddTimeBean> addTimeList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Order matters here: SystemUtil needs its context before getSharedString is called below,
        // and LitePal must be initialised before the DataSupport query runs.
        Logger.init(Constant.DEFAULT_LOG_TAG);
        LitePal.initialize(getApplicationContext());
        SystemUtil.setContext(getApplicationContext());
        CloudHttpNet.init(System.getProperty("signboard.cloud.url", "http://config-server.example/"));
        APPDidUtil.init(getApplicationContext(), "SignBoard", "YOUR_APP_ID", "YOUR_CHANNEL_ID");

        // configBeans is already created where it is declared, so the else branch runs only if
        // some other code has set it to null.
        if (configBeans != null) {
            configBeans.clear();
        } else {
            configBeans = new ArrayList<>();
        }

        account = SystemUtil.getSharedString("account zzsino");
        Logger.e("account--"+account);
        // A null or empty account skips both the device load and the login, so localDeviceList
        // keeps whatever it held before.
        if(account!=null&&account.length()>0){
            List<DeviceBean> deviceBeanList = DataSupport.where("account = ?", account).find(DeviceBean.class);
            Logger.e("本地设备的数量--" + deviceBeanList);
            // Clearing before addAll replaces the list's contents rather than appending to them,
            // which avoids duplicate devices if onCreate's logic runs again in the same process.
            localDeviceList.clear();
            localDeviceList.addAll(deviceBeanList);
            //登录接口
            HttpUtils.login(account);
        }

        // Seeding happens only when the list is empty, so existing entries are kept. It adds seven
        // identical entries built from the same four values.
        if (businessTimeList.size()<1){
            Logger.e("添加默认的营业时间集合");
            BusinessTimeBean timeBean0 = new BusinessTimeBean(10, 30, 19, 0);
            BusinessTimeBean timeBean1 = new BusinessTimeBean(10, 30, 19, 0);
            BusinessTimeBean timeBean2 = new BusinessTimeBean(10, 30, 19, 0);
            BusinessTimeBean timeBean3 = new BusinessTimeBean(10, 30, 19, 0);
            BusinessTimeBean timeBean4 = new BusinessTimeBean(10, 30, 19, 0);
            BusinessTimeBean timeBean5 = new BusinessTimeBean(10, 30, 19, 0);
            BusinessTimeBean timeBean6 = new BusinessTimeBean(10, 30, 19, 0);
            businessTimeList.add(timeBean0);
            businessTimeList.add(timeBean1);
            businessTimeList.add(timeBean2);
            businessTimeList.add(timeBean3);
            businessTimeList.add(timeBean4);
            businessTimeList.add(timeBean5);
            businessTimeList.add(timeBean6);
        }
        ThemeConfig theme = new ThemeConfig.Builder().build();
        FunctionConfig functionConfig = new FunctionConfig.Builder()
                .setEnableCamera(true)
                .setEnableEdit(true)
                .setEnableCrop(true)
                .setEnableRotate(true)
                .setCropSquare(true)
                .setEnablePreview(true)
                .build();
        // GalleryFinal uses this loader to draw thumbnails and previews.
        ImageLoader imageloader=new UILImageLoader();
        CoreConfig coreConfig = new CoreConfig.Builder(this, imageloader, theme)
                .setFunctionConfig(functionConfig).build();
        // The picker's configuration becomes global here, so this call must come before any screen
        // opens the gallery.
        GalleryFinal.init(coreConfig);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing here, before onCreate, makes classes in secondary dex files loadable before
        // the initialisation code above references them.
        MultiDex.install(this);
    }
}

package com.dorraria.r2customer_escort.base;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;

/**
 * The application: global context, the app's SharedPreferences, version info and the start-up
 * of the SDKs the screens use.
 */
public class BaseApplication extends Application {

    private static final String SP_NAME = "r2customer_escort";
    private static final String QIYU_APP_KEY = "qiyu-app-key";

    private static BaseApplication instance;

    /** "1" makes the main tabs open the order tab when they come back to the front. */
    public static String MainFlag = "0";
    /** "0": a WeChat authorisation is a login; "1": it binds WeChat to the signed-in account. */
    public static String WXFlag = "0";
    /** "1" after a successful WeChat authorisation, "0" after a refused or cancelled one. */
    public static String WXSUCCESS = "0";
    public static int verCode;
    public static String verName;

    private SharedPreferences sp;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        sp = getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            verCode = info.versionCode;
            verName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        Unicorn.init(this, QIYU_APP_KEY, new YSFOptions(), null);
    }

    public SharedPreferences getSp() {
        return sp;
    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

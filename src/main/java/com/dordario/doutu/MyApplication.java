/*
 * Creates the process-wide SDK instance at application start. It configures that instance with two
 * five-slot ad ID arrays, a splash type and the activity to open after the splash. Other classes
 * reach it through the static mSdk field and showInterAd.
 */
package com.dordario.doutu;

import android.app.Activity;
import android.app.Application;

import com.gdt.SplashActivity;
import com.perfectgames.mysdk.SDK;

public class MyApplication extends Application {
    public static SDK mSdk;
    private final String GDT_APP_ID = "YOUR_GDT_APP_ID";
    private final String GDT_SPLASH_ID = "YOUR_GDT_SPLASH_ID";
    private final String GDT_BANNER_ID = "xx";
    private final static String GDT_INTER_ID = "YOUR_GDT_INTER_ID";
    private final String GDT_REWARD_ID = "xx";
    private final String CSJ_APP_ID = "";
    private final String CSJ_SPLASH_ID = "";
    private final String CSJ_BANNER_ID = "";
    private final String CSJ_INTER_ID = "";
    private final String CSJ_REWARD_ID = "";

    @Override
    public void onCreate() {
        super.onCreate();
        mSdk = new SDK(this);
        // Both arrays keep the same slot order: app, splash, banner, interstitial, reward.
        String csjArgs [] = {CSJ_APP_ID,CSJ_SPLASH_ID,CSJ_BANNER_ID,CSJ_INTER_ID,CSJ_REWARD_ID};
        String gdtArgs [] = {GDT_APP_ID,GDT_SPLASH_ID,GDT_BANNER_ID,GDT_INTER_ID,GDT_REWARD_ID};
        mSdk.setAdConfig(csjArgs,gdtArgs);

        SplashActivity.SPLASH_TYPE = 1;
        // A fully qualified class name, so moving or renaming MainActivity means updating this
        // string.
        SDK.TARGET_ACTIVITY = "com.dordario.doutu.MainActivity";
    }

    /**
     * Static so any activity can call it, which is why GDT_INTER_ID is the one static ID field.
     */
    public static void showInterAd(Activity activity){
        mSdk.showInterAd(activity,GDT_INTER_ID);
    }

}

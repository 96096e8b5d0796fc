/*
 * Stand-in for the ad SDK, which no package registry serves: the members the app calls, and no
 * ads. It shows nothing and loads nothing; onBackKeyPress does what Back does.
 */
package com.perfectgames.mysdk;

import android.app.Activity;
import android.app.Application;

public class SDK {
    /** Full class name of the activity that com.gdt.SplashActivity opens. */
    public static String TARGET_ACTIVITY;

    public SDK(Application application) {}

    public void setAdConfig(String[] csjArgs, String[] gdtArgs) {}

    public void initAppAd(Activity activity) {}

    /** Shows no ad. */
    public void showInterAd(Activity activity, String adId) {}

    public void onBackKeyPress(Activity activity) {
        activity.finish();
    }
}

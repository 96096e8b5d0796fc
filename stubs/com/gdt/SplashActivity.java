/*
 * Stand-in for the ad SDK's splash screen, which no package registry serves: it shows no ad, opens
 * the activity named in SDK.TARGET_ACTIVITY and finishes.
 */
package com.gdt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.perfectgames.mysdk.SDK;

public class SplashActivity extends Activity {
    public static int SPLASH_TYPE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent().setClassName(this, SDK.TARGET_ACTIVITY));
        finish();
    }
}

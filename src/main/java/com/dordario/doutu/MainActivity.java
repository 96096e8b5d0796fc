/*
 * Hosts the two main screens, the template grid and the saved collection, and switches between
 * them with a bottom navigation bar. onCreate starts the ad SDK, reads Data, asks for storage
 * permissions if needed, commits the first fragment and then loads the template JSON into State. A
 * navigation tap hides the visible fragment and shows the chosen one, adding it on first use.
 * lastIndex tracks which fragment is visible. Back presses go to the SDK instead of the default
 * handling.
 */
package com.dordario.doutu;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class MainActivity extends BaseActivity {

    /**
     * Read and write are requested together under request code 1.
     */
    private static String PERMISSIONS_STORAGE[] = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };
    /**
     * Index in fragments of the visible one; initFragment sets it to 0.
     */
    private int lastIndex;
    Fragment fragments[];
    private BottomNavigationView.OnNavigationItemSelectedListener changeFragment = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Unknown menu ids return false, so the bar does not mark them selected.
            boolean result = false;
            switch (item.getItemId()){
                case R.id.navigation_home:
                    // Tapping the tab already shown makes no transaction but still returns true.
                    if(lastIndex != 0){
                        switchFragment(lastIndex,0);
                        lastIndex = 0;
                    }
                    result = true;
                    break;

                case R.id.navigation_dashboard:

                    if(lastIndex != 1){
                        switchFragment(lastIndex,1);
                        lastIndex = 1;
                    }
                    result = true;
                    break;
            }
            return result;
        }

        // Hide and show are used instead of replace, so each fragment stays added and keeps its
        // views. CollectFragment is added only on its first selection. commitAllowingStateLoss
        // lets the switch go through even after the activity's state was saved.
        private void switchFragment(int lastFragmentIndex,int newFragmentIndex){
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.hide(fragments[lastFragmentIndex]);
            if(!fragments[newFragmentIndex].isAdded()){
                fragmentTransaction.add(R.id.frameLayout,fragments[newFragmentIndex]);
            }
            fragmentTransaction.show(fragments[newFragmentIndex]).commitAllowingStateLoss();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.mSdk.initAppAd(this);
        // Runs before initFragment, ahead of any fragment reading Data.
        Data.Read(this, false);
        setContentView(R.layout.activity_main);
        // Asks only when the SDK level is above LOLLIPOP and write permission is missing.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, 1);
        }

        initFragment();

        // commit() above runs asynchronously, so PaintFragment's onActivityCreated, which reads
        // initData, comes after this load. Any reordering must keep that.
        State.getInstance().readJson(this,"imgjson/imgs.json");

    }

    private void initFragment(){
        PaintFragment paintFragment = new PaintFragment(this);
        CollectFragment collectFragment = new CollectFragment(this);
        fragments = new Fragment[]{paintFragment,collectFragment};
        lastIndex = 0;
        // paintFragment sits at index 0 to match lastIndex; replace clears whatever the frame
        // already holds.
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout,paintFragment).show(paintFragment).commit();

        BottomNavigationView bottomNavigationView = findViewById(R.id.nav_view);
        bottomNavigationView.setOnNavigationItemSelectedListener(changeFragment);

    }

    @Override
    public void onBackPressed() {
        // The press is handed entirely to the SDK, and super is not called, so the activity does
        // not finish here by default.
        MyApplication.mSdk.onBackKeyPress(this);
    }
}

/*
 * Shows a full-screen splash, starts Mobile Ads initialization and an interstitial load, then
 * after a fixed delay hands control to AdManager.continueFromSplash. The splash finishes itself
 * whenever it is paused, and the delayed task checks isFinishing so a splash left early does not
 * continue.
 */
package id.web.luqman.dev.kamushukum.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import app.kamus.hukum.common.core.util.ads.AdManager;

import id.web.luqman.dev.kamushukum.R;

public class SplashActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Window features must be requested before setContentView; any exception is ignored,
            // so the splash still shows, just with a title bar.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception e) {
        }

        setContentView(R.layout.activity_splash);

        // The completion listener is empty, so nothing waits for initialization; the delay below
        // starts at once.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        final AdManager adManager = new AdManager(this);
        adManager.loadInterstitial();

        // 4000 ms (4 s) gives the interstitial time to load before continueFromSplash chooses the
        // next step. A splash left within the delay has finished in onPause and goes no further.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    adManager.continueFromSplash(SplashActivity.this);
                }
            }
        }, 4000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on pause means leaving the splash ends it for good; a return never shows it
        // again.
        finish();
    }
}

package app.kamus.hukum.common.core.util.ads;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import app.kamus.hukum.common.core.util.PremiumStatus;
import id.web.luqman.dev.kamushukum.R;
import id.web.luqman.dev.kamushukum.activity.MainActivity;

/**
 * Shows an interstitial between screens for users who have not removed ads.
 */
public class AdManager {
    private final Activity activity;
    private InterstitialAd interstitialAd;

    public AdManager(Activity activity) {
        this.activity = activity;
    }

    public void loadInterstitial() {
        if (PremiumStatus.isPremium(activity)) {
            return;
        }
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(activity.getString(R.string.ads_interstitial_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows a loaded interstitial and starts the intent once it is closed, or starts it at once
     * when none is loaded; then loads the next one.
     */
    public void showInterstitialAndStart(final Activity from, final Intent intent) {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    from.startActivity(intent);
                    loadInterstitial();
                }
            });
            interstitialAd.show();
        } else {
            from.startActivity(intent);
            loadInterstitial();
        }
    }

    public void continueFromSplash(Activity splash) {
        showInterstitialAndStart(splash, new Intent(splash, MainActivity.class));
    }
}

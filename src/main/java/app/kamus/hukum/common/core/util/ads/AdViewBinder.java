/*
 * Decides, for each screen, whether the native ad template and the banner are shown, based on the
 * stored premium flag. For free users the native ad is requested asynchronously, and the load
 * listener both fills and reveals the template, so the template keeps its layout visibility until
 * an ad arrives.
 */
package app.kamus.hukum.common.core.util.ads;

import android.app.Activity;
import android.view.View;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.startapp.sdk.ads.banner.Banner;

import app.kamus.hukum.common.core.util.PremiumStatus;
import id.web.luqman.dev.kamushukum.R;

public class AdViewBinder {
    /**
     * Free users get a native ad in the template view and the banner; premium users neither, and
     * nothing is loaded for them.
     */
    public static void bindAds(Activity activity, final TemplateView templateView, Banner banner) {
        // Premium returns before any AdLoader is built, so no ad request is made at all.
        if (PremiumStatus.isPremium(activity)) {
            templateView.setVisibility(View.GONE);
            banner.setVisibility(View.GONE);
            return;
        }
        banner.setVisibility(View.VISIBLE);
        AdLoader adLoader = new AdLoader.Builder(activity, activity.getString(R.string.ads_native_id))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                        templateView.setNativeAd(ad);
                        templateView.setVisibility(View.VISIBLE);
                    }
                }).build();
        // Only a success listener is attached, so a failed load leaves the template as the layout
        // set it.
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}

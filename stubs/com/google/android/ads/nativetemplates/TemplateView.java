// Stand-in for Google's native ad template view, which cannot be had here; see the README.
// It is a plain frame that shows a grey placeholder once it takes an ad.
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class TemplateView extends FrameLayout {
    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(UnifiedNativeAd ad) {
        setBackgroundColor(Color.LTGRAY);
        setMinimumHeight(100);
    }
}

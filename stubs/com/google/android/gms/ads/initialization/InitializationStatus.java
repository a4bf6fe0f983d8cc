// Stand-in for Google Mobile Ads (v19 API); see the README.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}

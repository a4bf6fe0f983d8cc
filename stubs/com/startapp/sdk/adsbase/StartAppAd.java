// Stand-in for the StartApp SDK; see the README.
package com.startapp.sdk.adsbase;

public class StartAppAd {
    public static void disableSplash() {
    }
}

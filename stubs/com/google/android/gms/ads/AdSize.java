// Stand-in for the Google Mobile Ads SDK (no ad network can be reached here): the banner size the app asks for.
package com.google.android.gms.ads;

public class AdSize {

    /**
     * Holds no width or height, unlike the SDK's.
     */
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}

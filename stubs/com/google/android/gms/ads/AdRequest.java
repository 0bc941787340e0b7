// Stand-in for the Google Mobile Ads SDK (no ad network can be reached here): an empty ad request.
package com.google.android.gms.ads;

public class AdRequest {

    /** Error code that a load reports when the ad network cannot be reached. */
    static final int NETWORK_ERROR = 2;

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}

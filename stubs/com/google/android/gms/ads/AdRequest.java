// Stand-in for the Google Mobile Ads SDK (no ad network can be reached here): an empty ad request.
package com.google.android.gms.ads;

public class AdRequest {

    /** Error code that a load reports when the ad network cannot be reached. */
    private static final int NETWORK_ERROR = 2;

    private AdRequest() {
    }

    /** No ad can be fetched: the failure goes to the listener set at the time of the load. */
    void failLoad(AdListener listener) {
        if (listener != null) {
            listener.onAdFailedToLoad(NETWORK_ERROR);
        }
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}

// Stand-in for the Google Mobile Ads SDK (no ad network can be reached here): a banner view that never fills.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Reports a failed load every time; the SDK's view fetches an ad.
     */
    public void loadAd(AdRequest adRequest) {
        adRequest.failLoad(adListener);
    }
}

/*
 * Keeps one AdMob banner for the whole process and moves it into whichever screen calls
 * attachBanner. The first call builds the AdView around a MutableContextWrapper and starts a load.
 * Every call then points the wrapper at the new activity, installs a fresh listener, takes the
 * view out of the previous container and adds it to the new one. The bannerLoaded flag, set by the
 * listener, decides whether the container is shown at once or hidden until an ad arrives.
 */
package com.ixletro;

import android.app.Activity;
import android.content.MutableContextWrapper;
import android.view.View;
import android.widget.LinearLayout;

import com.genie.loudestringtones.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class BannerAdManager {
    private static BannerAdManager instance;
    private AdView adView;
    private LinearLayout container;
    private Activity activity;
    private boolean pendingLoad = false;
    private AdRequest adRequest;

    /**
     * True from onAdLoaded until a load fails or the user leaves the app through the ad;
     * attachBanner reads it to show or hide the container.
     */
    private boolean bannerLoaded = false;

    private BannerAdManager() {}

    public static BannerAdManager getInstance() {
        if (instance == null) {
            instance = new BannerAdManager();
        }
        return instance;
    }

    public void attachBanner(Activity activity, LinearLayout container) {
        this.activity = activity;
        if(adView==null){
            adView = new AdView(new MutableContextWrapper(activity));
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(activity.getResources().getString(R.string.admob_banner_ads_id));
            adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

        // The banner runs in the screen it is attached to, so no finished screen stays referenced.
        ((MutableContextWrapper) adView.getContext()).setBaseContext(activity);

        // The callbacks read the container field only when they fire, so a result always affects
        // the most recently attached container.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLoaded() {

                super.onAdLoaded();
                BannerAdManager.this.container.setVisibility(View.VISIBLE);
                bannerLoaded = true;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                BannerAdManager.this.container.setVisibility(View.GONE);
                bannerLoaded=false;

            }

            @Override
            public void onAdLeftApplication() {
                bannerLoaded = false;
            }

            @Override
            public void onAdClosed() {
            }
        });

        // An Android view can have only one parent, so the banner must leave the old container
        // before addView; if the same container is passed again, it is simply emptied and
        // refilled.
        if (this.container != null) {
            this.container.removeAllViews();
        }
        this.container = container;
        this.container.addView(adView);
        if(!bannerLoaded){
            adView.loadAd(adRequest);
            this.container.setVisibility(View.GONE);
        } else {
            this.container.setVisibility(View.VISIBLE);
        }
    }
}

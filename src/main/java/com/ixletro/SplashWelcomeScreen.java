/*
 * Starts the Mobile Ads SDK and tries to load an interstitial, then starts MyForeGroundService and
 * opens MainActivity. Whichever comes first, the ad loading or a 7-second timeout, calls
 * showAdOrProceed. A loaded ad is shown and MainActivity opens when it closes; otherwise the app
 * moves on at once. waitingForAd stops a late ad from being shown after the splash has moved on or
 * been destroyed.
 */
package com.ixletro;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;

import com.genie.loudestringtones.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class SplashWelcomeScreen extends Activity {
  private ProgressBar progressBar;
  private InterstitialAd interstitialAd;
  private Handler handler = new Handler();
  private boolean waitingForAd = true;


  private Runnable timeoutRunnable = new Runnable() {
    @Override
    public void run() {
      // The Handler is created on the main thread, so this block already runs there and
      // runOnUiThread executes it directly.
      runOnUiThread(() -> {
        waitingForAd = false;
        showAdOrProceed();
      });
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    MobileAds.initialize(this, getString(R.string.admob_ads_app_id));
    try {

      setContentView(R.layout.splash_welcome);
      initAds();
      SharedPreferences adpref = this.getSharedPreferences(
              "prefrences_for_ads", Activity.MODE_PRIVATE);
      // commit writes synchronously; the two flags are reset on every launch of the splash.
      adpref.edit().putBoolean("isAddFinish", false).commit();
      adpref.edit().putBoolean("goingInToApp", true).commit();
      handler.postDelayed(timeoutRunnable, 7000);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void initAds() {
    progressBar = findViewById(R.id.add_loader);
    interstitialAd = new InterstitialAd(this);
    interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_ads_id));
    interstitialAd.setAdListener(adListener);

    MainActivity.adRequest = new AdRequest.Builder().build();

    // With an ad unit id of 10 characters or fewer, no ad is requested, and the timeout moves on
    // after 7 seconds.
    if (getString(R.string.admob_interstitial_ads_id).length() > 10) {
      if (!interstitialAd.isLoaded())
        interstitialAd.loadAd(MainActivity.adRequest);
    }
  }

  @Override
  protected void onDestroy() {
    // Left before the timeout, the splash opens nothing later, nor for an ad that loads late.
    handler.removeCallbacks(timeoutRunnable);
    waitingForAd = false;
    super.onDestroy();
  }

  AdListener adListener = new AdListener() {

    @Override
    public void onAdClosed() {
      progressBar.setVisibility(View.VISIBLE);
      proceedToMain();
    }

    @Override
    public void onAdLoaded() {
      // Cancelling the timeout leaves this callback as the only path that can show the ad.
      handler.removeCallbacks(timeoutRunnable); // prevent double show
      if (waitingForAd) {
        showAdOrProceed();
      }
    }

    @Override
    public void onAdClicked() {}

    // A failed load does nothing here; the pending timeout still moves the app on.
    @Override
    public void onAdFailedToLoad(int errorCode) {}

    @Override
    public void onAdImpression() {}

  };

  private void showAdOrProceed() {
    if (interstitialAd.isLoaded()) {
      interstitialAd.show();

        progressBar.setVisibility(View.GONE);


    } else {
      waitingForAd = false;
      proceedToMain();
    }
  }

  public void proceedToMain() {
    Intent intent = new Intent(this, MyForeGroundService.class);
    intent.setAction("com.ixletro.foregroundservice.action.startforeground");
    startService(intent);
    Intent mainIntent = new Intent(this, MainActivity.class);
    startActivity(mainIntent);
    // Finishing the splash keeps it out of the back stack.
    finish();
  }

}

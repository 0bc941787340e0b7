/*
 * Shows the settings screen: a loop checkbox and a 0..10 volume bar, both saved to the
 * SharedPreferences file that MyForeGroundService reads. It also has rows that open store pages, a
 * share chooser and a privacy link, plus a banner ad at the bottom. While the screen is visible,
 * it binds to MyForeGroundService so that volume changes reach the playing track at once. The loop
 * flag is only saved; the service reads it when a track completes. Binding happens in onResume and
 * unbinding in onStop.
 */
package com.ixletro;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.genie.loudestringtones.R;

public class OptionsPage extends Activity implements SeekBar.OnSeekBarChangeListener{


    CheckBox loopCheckBox;
    SeekBar volumeBar;
    LinearLayout adContainer;
    private RelativeLayout moreAppsLayout, rateAppLayout, shareAppLayout,
            featuredOneLayout, featuredTwoLayout, featuredThreeLayout;
    private TextView privacyText;

    private SharedPreferences preferences;

    private MyForeGroundService playerService;

    /**
     * Casting to LocalBinder works because the service runs in this process and its onBind returns
     * a LocalBinder.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder iBinder) {

            playerService = ((MyForeGroundService.LocalBinder) iBinder).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Set to null so the seek bar handlers skip the service while it is not connected.
            playerService = null;
            Log.e("OptionsPage", "onServiceDisconnected  disconnected......................................................... ");
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.option_page_layot);

        loopCheckBox = findViewById(R.id.checkBox_play_loop);
        volumeBar = findViewById(R.id.seekBar_volume_up_down);

        preferences = getSharedPreferences("prefrences_for_play_loop", MODE_PRIVATE);

        moreAppsLayout = findViewById(R.id.relativeLayout_more_free_apps);
        rateAppLayout = findViewById(R.id.relativeLayout_rate_app);
        shareAppLayout = findViewById(R.id.relativeLayout_share_app);

        featuredOneLayout = findViewById(R.id.relativeLayout_featuredapp_one);
        featuredTwoLayout = findViewById(R.id.relativeLayout_featuredapp_two);
        featuredThreeLayout = findViewById(R.id.relativeLayout_featuredapp_three);

        adContainer = findViewById(R.id.llbottom_for_ads);

        privacyText = findViewById(R.id.tv_privacy);
        privacyText.setClickable(true);
        // The privacy string resource holds HTML; LinkMovementMethod makes its anchor respond to
        // taps.
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        String privacyLink = getString(R.string.privacy_url);
        privacyText.setText(Html.fromHtml(privacyLink));

        // A maximum of 10 matches the division by 10 that turns the step into a MediaPlayer
        // volume.
        volumeBar.setMax(10);
        volumeBar.setOnSeekBarChangeListener(this);
        // The listener is already attached, so this initial value fires onProgressChanged;
        // playerService is still null here because binding starts in onResume, so only the
        // preference is rewritten.
        volumeBar.setProgress((preferences.getInt("app_volume", 4)));
        // Uses the same resource default as the service, so both agree before the box is first
        // saved.
        loopCheckBox.setChecked(preferences.getBoolean("play_in_loop", getResources().getBoolean(R.bool.IsInLoopMode)));
        loopCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    // commit writes synchronously; the service picks up the new value at the next
                    // track completion.
                    preferences.edit().putBoolean("play_in_loop", true).commit();
                } else {
                    preferences.edit().putBoolean("play_in_loop", false).commit();
                }
            }
        });

        moreAppsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent moreApps = new Intent(Intent.ACTION_VIEW);
                // Opens a publisher search in the Play Store through any app that handles the view
                // intent.
                moreApps.setData(Uri.parse("https://play.google.com/store/search?q=pub:Example Studio"));
                startActivity(moreApps);
            }
        });

        rateAppLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserintent = new Intent(Intent.ACTION_VIEW);
                // The market scheme is handled by an installed store app and points at this app's
                // own package.
                browserintent
                        .setData(Uri.parse("market://details?id=" + getPackageName()));
                startActivity(browserintent);
            }
        });

        shareAppLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent(
                        Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(
                        android.content.Intent.EXTRA_SUBJECT,
                        "Check out The "
                                + getResources().getString(
                                R.string.app_name)
                                + " for Android");
                sharingIntent
                        .putExtra(
                                android.content.Intent.EXTRA_TEXT,
                                "Hi, I am using the "
                                        + getResources()
                                        .getString(
                                                R.string.app_name)
                                        + " Why don't you check it out on your Android phone? \n http://market.android.com/details?id="
                                        + getPackageName());
                // The chooser lets the user pick the target app each time instead of using a
                // default.
                startActivity(Intent.createChooser(sharingIntent,
                        "How do you want to share?"));
            }
        });
        //featured App One
        featuredOneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserintent = new Intent(Intent.ACTION_VIEW);
                browserintent
                        .setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.featuredappone"));
                startActivity(browserintent);
            }
        });

        //featured App Two
        featuredTwoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserintent = new Intent(Intent.ACTION_VIEW);
                browserintent
                        .setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.featuredapptwo"));
                startActivity(browserintent);
            }
        });

        //featured App three
        featuredThreeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserintent = new Intent(Intent.ACTION_VIEW);
                browserintent
                        .setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.featuredappthree"));
                startActivity(browserintent);
            }
        });

        loadAds();

    }

    /**
     * The banner is placed into the bottom container through the BannerAdManager singleton.
     */
    private void loadAds() {
        //Load banner
        BannerAdManager.getInstance().attachBanner(this, adContainer);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // BIND_AUTO_CREATE creates the service if it is not running, so the volume bar can reach
        // the player once connected.
        bindPlayerService();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (serviceConnection != null) {
            // Unbinds each time the screen stops; the next onResume binds again.
            unbindService(serviceConnection);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void bindPlayerService() {
        bindService(new Intent(this, MyForeGroundService.class),
                serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs on every change, including while dragging, so the volume is heard live: progress 7
        // is saved as 7 and applied as 0.7f on both channels.
        preferences.edit().putInt("app_volume", seekBar.getProgress()).commit();
        try {
            if (playerService != null) {
                playerService.setVolume(seekBar.getProgress() / 10.0f, seekBar.getProgress() / 10.0f);
            }
        } catch (Exception e) {
            // Any exception from the service call is passed to TimeFormatter.logException and not
            // rethrown.
            TimeFormatter.logException(e);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Saves and applies the final value again when the drag ends, in the same way as
        // onProgressChanged.
        preferences.edit().putInt("app_volume", seekBar.getProgress()).commit();
        try {
            if (playerService != null) {
                playerService.setVolume(seekBar.getProgress() / 10.0f, seekBar.getProgress() / 10.0f);
            }
        } catch (Exception e) {
            TimeFormatter.logException(e);
        }
    }
}

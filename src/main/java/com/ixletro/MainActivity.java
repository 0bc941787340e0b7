/*
 * Main screen that lists bundled audio assets, plays them through a bound foreground service and
 * puts ads in front of navigation. onCreate pairs the asset folder listing with ResourceIdTable
 * images to build SongItem entries for SongAdapter, and MyForeGroundService reports progress,
 * completion and stops back through PlaybackListener. The service is bound in onResume and unbound
 * in onStop, and playbackService is set only while connected, so calls outside the connection
 * callback check it for null. The options page and the ringtone editor may open behind an
 * interstitial whose close callback starts them, and pressing back shows a video ad before the
 * process exits.
 */
package com.ixletro;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.genie.loudestringtones.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.log.DeviceLog;
import com.unity3d.ads.misc.Utilities;

import java.io.IOException;
import java.util.ArrayList;

public class MainActivity extends Activity implements SeekBar.OnSeekBarChangeListener, MyForeGroundService.PlaybackListener {

    /**
     * These names equal the literal strings passed to getSharedPreferences in onCreate. Changing
     * one without the other makes them refer to different preference files.
     */
    public static String playLoopPreferencesName = "prefrences_for_play_loop";
    public static String adsPreferencesName = "prefrences_for_ads";
    public static int visibleCount = 6;
    /**
     * adapter, adRequest and optionsInterstitialAd are static, so every MainActivity instance
     * shares them and each run of onCreate and initAds replaces them.
     */
    static SongAdapter adapter;
    static AdRequest adRequest;
    private static InterstitialAd optionsInterstitialAd;
    RecyclerView songsList;
    ImageView rateButton;
    ImageView repeatButton;
    ImageView ringtoneButton;
    ImageView optionsButton;
    LinearLayout adContainer;
    SeekBar playProgressBar;
    TextView currentTimeView;
    AudioManager audioManager;
    ArrayList<SongItem> songs = new ArrayList<>();
    private InterstitialAd setAsInterstitialAd;
    private SharedPreferences playLoopPreferences;
    private SharedPreferences adsPreferences;
    private MyForeGroundService playbackService;
    private Intent ringtoneIntent;

    String[] audioFileNames;
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            playbackService = ((MyForeGroundService.LocalBinder) service).getService();
            playbackService.setListener(MainActivity.this);

            // When the activity binds to a service that is already playing, for example on return
            // from another screen, the adapter's selection is restored from the service's current
            // index.
            if (playbackService.isPlaying()) {
                adapter.setSelectedPosition(playbackService.getCurrentIndex());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            playbackService = null;

            Log.e("MainActivity", "onServiceDisconnected  disconnected......................................................... ");


        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        playLoopPreferences = getSharedPreferences("prefrences_for_play_loop", MODE_PRIVATE);
        adsPreferences = getSharedPreferences("prefrences_for_ads", MODE_PRIVATE);

        songsList = findViewById(R.id.listView_songs);
        rateButton = findViewById(R.id.imageView_rate);
        repeatButton = findViewById(R.id.imageView_repeat);
        ringtoneButton = findViewById(R.id.imageView_ringtone);
        optionsButton = findViewById(R.id.imageView_options);
        adContainer = findViewById(R.id.llbottom_for_ads);
        playProgressBar = findViewById(R.id.seekBar_play_progress);
        currentTimeView = findViewById(R.id.textView_current_time);

        initAds();
        adapter = new SongAdapter(this, this, playProgressBar);

        loadAudioFileNames();

        // The loop counts ResourceIdTable.resourceIds, not the asset listing, so audioFileNames
        // must hold at least that many names. With 10 ids and 12 assets, only the first 10 assets
        // become songs. If the listing failed or is empty, songs stays empty and the adapter gets
        // an empty list.
        if (audioFileNames != null && audioFileNames.length > 0) {
            for (int i = 0; i < ResourceIdTable.resourceIds.length; i++) {
                SongItem si = new SongItem();
                si.setName(audioFileNames[i]);
                si.setPath(getResources().getString(R.string.folder_name_inside_assets_for_audio_files) + "/" + audioFileNames[i]);
                si.setImageRes(ResourceIdTable.resourceIds[i]);
                songs.add(si);
            }
        }
        adapter.setSongs(songs);
        songsList.setAdapter(adapter);
        songsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        //Setting of bottom bar icons action listener
        repeatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button stays disabled for 1200 ms so that repeated taps cannot call
                // showInterstitialAd again while an ad or the options page is still opening.
                repeatButton.setEnabled(false);
                showInterstitialAd();

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        repeatButton.setEnabled(true);
                    }
                }, 1200);

            }
        });
        ringtoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a store search for the publisher name held in string resources.
                // startActivity throws ActivityNotFoundException if nothing on the device handles
                // the VIEW intent.
                String url = "https://play.google.com/store/search?q=pub:" + getResources().getString(R.string.more_apps_publisher_name);
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);

            }
        });
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String url = "market://details?id=" + getPackageName();
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });
        optionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                optionsButton.setEnabled(false);
                showInterstitialAd();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        optionsButton.setEnabled(true);
                    }
                }, 1200);

            }
        });
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // With a maximum of 100, onProgress's value goes straight to setProgress, so a progress of
        // 50 puts the thumb at the midpoint.
        playProgressBar.setMax(100);
        playProgressBar.setOnSeekBarChangeListener(this);

        new FontApplier().applyCustomFont(findViewById(R.id.rl_parent), this);

        requestStoragePermissions();

    }

    private void initAds() {

        // The listeners used below are instance fields whose initializers run during construction,
        // before onCreate, so they are already non-null when set here.
        adRequest = new AdRequest.Builder().build();

        optionsInterstitialAd = new InterstitialAd(this);
        optionsInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial_for_option_page));
        optionsInterstitialAd.setAdListener(optionsAdListener);

        // The ad loads here only when the configured unit id string is longer than 10 characters.
        // With a shorter id the ad object is created but not loaded at this point.
        if (getString(R.string.admob_interstitial_for_option_page).length() > 10) {
            if (!optionsInterstitialAd.isLoaded()) {
                optionsInterstitialAd.loadAd(adRequest);
            }
        }


        // On a new activity setAsInterstitialAd is still null, so this block runs and replaces the
        // adRequest built above with a fresh one that both ads use from then on.
        if (setAsInterstitialAd == null || adRequest == null) {

            setAsInterstitialAd = new InterstitialAd(this);
            setAsInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial_for_set_as));
            setAsInterstitialAd.setAdListener(setAsAdListener);

            adRequest = new AdRequest.Builder().build();
        }


        // click_on_back defaults to true. When openRingtoneEditor has left it false, the set-as ad
        // is not preloaded here and is loaded on the next editor open instead.
        if (adsPreferences.getBoolean("click_on_back", true)) {
            if (getString(R.string.admob_interstitial_for_set_as).length() > 10) {
                if (!setAsInterstitialAd.isLoaded()) {
                    setAsInterstitialAd.loadAd(adRequest);
                }
            }
        }

        final UnityAdsListener unityAdsListener = new UnityAdsListener();
        UnityAds.initialize(this, getString(R.string.unity_video_add_id), unityAdsListener, false);
        UnityAds.setDebugMode(false);
    }

    public void loadAudioFileNames() {
        AssetManager assetManager = getAssets();
        try {
            audioFileNames = assetManager.list(getResources().getString(R.string.folder_name_inside_assets_for_audio_files));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTrackCompleted() {
        adapter.setSelectedPosition(-1);  //This will remove the tracker position
        adapter.refresh();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Seeking happens only when the user releases the thumb. onProgressChanged is empty, so
     * dragging moves the thumb without changing playback until release.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        if (playbackService != null) {
            playbackService.seekTo(seekBar);
        }
    }

    /**
     * With no ad loaded, a load starts for next time and the options page opens at once. With an
     * ad loaded, the page opens only from optionsAdListener.onAdClosed after the ad is dismissed.
     */
    public void showInterstitialAd() {

        if (!optionsInterstitialAd.isLoaded()) {
            optionsInterstitialAd.loadAd(adRequest);
            openOptionsPage();
        } else {

            optionsInterstitialAd.show();
        }
    }

    private void requestStoragePermissions() {
        // Below API 23 nothing is requested at runtime. Each branch asks for one permission and
        // returns, so at most one dialog is pending per call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Storage permission is asked first, contacts permission after it is granted
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        100);

                return;

            } else if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_CONTACTS) !=
                    PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_CONTACTS},
                        101);

                return;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 100: {
                // Re-runs the chain once storage is granted, so the next missing permission is
                // requested; a denial is not asked again.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestStoragePermissions();
                }
                break;
            }
            // After contacts is granted, the chain runs again, finds both permissions granted and
            // requests nothing more.
            case 101: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    requestStoragePermissions();

                }
            }
            break;

            case 102: {
                int result = grantResults[0];
                return;
            }
        }
    }

    AdListener optionsAdListener = new AdListener() {

        @Override
        public void onAdClosed() {

            if (getString(R.string.admob_interstitial_for_option_page).length() > 10) {
                if (!optionsInterstitialAd.isLoaded()) {
                    optionsInterstitialAd.loadAd(adRequest);
                }
            }
            if (playbackService != null) {
                // pausedByAd is set only when onAdOpened actually paused audio, so audio the user
                // had already paused is not restarted when the ad closes.
                if (pausedByAd) {
                    playbackService.resume();
                    pausedByAd = false;
                }
            }
            openOptionsPage();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
        }

        @Override
        public void onAdOpened() {
            if (playbackService != null) {
                if (playbackService.isPlaying()) {
                    playbackService.pause();
                    pausedByAd = true;
                }
            }
        }


    };

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // This pairs with the bind in onResume, so each return to the screen binds anew and each
        // stop releases that binding.
        unbindPlaybackService();
    }

    @Override
    protected void onResume() {
        super.onResume();

        bindPlaybackService();

        if (playLoopPreferences.getBoolean("play_in_loop", getResources().getBoolean(R.bool.IsInLoopMode))) {
            repeatButton.setImageResource(R.drawable.replay_mode_true);
        } else {
            repeatButton.setImageResource(R.drawable.replay_mode_false);
        }

        BannerAdManager.getInstance().attachBanner(this, adContainer);
    }

    private void bindPlaybackService() {
        Intent intent = new Intent(this, MyForeGroundService.class);
        // BIND_AUTO_CREATE creates the service if it is not running. playbackService is filled in
        // later by onServiceConnected, so it can still be null right after onResume.
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    private void unbindPlaybackService() {
        try {
            if (serviceConnection != null) {
                // unbindService throws IllegalArgumentException when the connection is not bound,
                // for example when onBackPressed has already unbound and onStop runs afterwards.
                // The catch logs that instead of crashing.
                unbindService(serviceConnection);
            }
        } catch (Exception e) {
            TimeFormatter.logException(e);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back does not finish the activity. The process
        // ends through exitApp, either directly or from the video ad's finish or error callback,
        // and playback is stopped right away even while the ad is showing.
        showAdThenExit();
        if (playbackService != null) {
            playbackService.stopPlayback();
        }
        unbindPlaybackService();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void openOptionsPage() {
        Intent optionsIntent = new Intent(this, OptionsPage.class);
        startActivity(optionsIntent);
    }

    public void playTrack(int position, String path) {
        if (playbackService != null) {
            playbackService.toggleTrack(position, path);
        }
    }


    public boolean isPlaying() {
        if (playbackService != null) {
            return playbackService.isPlaying();
        }
        return false;
    }

    /**
     * The intent is kept in a field because setAsAdListener.onAdClosed starts it later when an ad
     * is shown. With the flag true and an ad loaded, the ad is shown and the flag is set to false,
     * and the next call sets it back to true and opens the editor directly. With ads always
     * loaded, taps 1, 3 and 5 show an ad and taps 2 and 4 do not. If the flag is true but no ad is
     * loaded, the editor opens at once and the flag stays true.
     */
    public void openRingtoneEditor(String file, int imageRes) {
        //Showing add while opening ringtone editor page
        ringtoneIntent = new Intent(this, RingtoneOptionActivity.class);
        ringtoneIntent.putExtra("file", file);
        ringtoneIntent.putExtra("imagePath", imageRes);

        if (adsPreferences.getBoolean("click_on_back", true)) {

            if (setAsInterstitialAd.isLoaded()) {
                setAsInterstitialAd.show();
                adsPreferences.edit().putBoolean("click_on_back", false).commit();
            } else {
                adsPreferences.edit().putBoolean("click_on_back", true).commit();
                setAsInterstitialAd.loadAd(adRequest);

                startRingtoneEditorActivity();
            }
        } else {
            adsPreferences.edit().putBoolean("click_on_back", true).commit();
            setAsInterstitialAd.loadAd(adRequest);

            startRingtoneEditorActivity();
        }
    }

    private void startRingtoneEditorActivity() {
        startActivity(ringtoneIntent);
    }

    /**
     * Both interstitial listeners share this flag. It is set only when an opened ad paused playing
     * audio, and it is cleared when that ad's close resumes the audio.
     */
    private boolean pausedByAd = false;

    AdListener setAsAdListener = new AdListener() {

        @Override
        public void onAdClosed() {

            if (playbackService != null) {
                if (pausedByAd) {
                    playbackService.resume();
                    pausedByAd = false;
                }
            }
            startRingtoneEditorActivity();

        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
        }

        @Override
        public void onAdOpened() {

            if (playbackService != null) {
                if (playbackService.isPlaying()) {
                    playbackService.pause();
                    pausedByAd = true;
                }
            }
        }

    };


    @Override
    public void onProgress(int progress, String currentTime, String totalTime) {
        // progress uses the 0 to 100 scale set in onCreate, and currentTime is handed to the
        // adapter as text unchanged.
        playProgressBar.setProgress(progress);
        adapter.setCurrentTime(currentTime);
    }

    @Override
    public void onStopped() {
        adapter.refresh();
    }

    public void showAdThenExit() {

        if (UnityAds.isReady()) {

            // The exit then happens in UnityAdsListener.onUnityAdsFinish or onUnityAdsError, both
            // of which call exitApp.
            UnityAds.show(this);

        } else {
            exitApp();
        }

    }

    private void exitApp() {
        // Unlike apply, commit returns only after the write reaches storage, so isAddFinish is
        // stored before System.exit runs 100 ms later.
        adsPreferences.edit().putBoolean("isAddFinish", true).commit();

        new Handler().postDelayed(new Runnable() {
            public void run() {
                System.exit(0);
            }
        }, 100);
    }


    //**** For unity ads
    private class UnityAdsListener implements IUnityAdsListener {

        @Override
        public void onUnityAdsReady(final String placementId) {
            DeviceLog.debug("onUnityAdsReady: " + placementId);
            Utilities.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (placementId) {
                        case "video":
                        case "rewardedVideo":
                        case "defaultZone":
                        case "rewardedVideoZone":
                        case "incentivizedZone":
                        case "defaultVideoAndPictureZone":
                            break;
                    }
                }
            });
            TimeFormatter.showToast(getApplicationContext(), "Ready : " + placementId);
        }

        @Override
        public void onUnityAdsStart(String placementId) {
            DeviceLog.debug("onUnityAdsStart: " + placementId);
            TimeFormatter.showToast(getApplicationContext(), "Start : " + placementId);
        }

        /**
         * Every finish state leads to exitApp, whether the ad completed, was skipped or ended in
         * error, so any video ad shown ends with the process exiting.
         */
        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
            DeviceLog.debug("onUnityAdsFinish: " + placementId + " - " + result);

            TimeFormatter.showToast(getApplicationContext(), "Finish : " + placementId + " " + result);

            exitApp();
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
            DeviceLog.debug("onUnityAdsError: " + error + " - " + message);

            TimeFormatter.showToast(getApplicationContext(), "Error : " + error + " " + message);

            exitApp();

        }
    }
}

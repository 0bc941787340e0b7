/*
 * Checks the app's features end to end. Before each test the whole app is launched anew through
 * AppStart.launch; each test then taps views, calls lifecycle and listener methods directly and
 * advances the main looper so posted work and playback run. State is shared through AppStart's
 * static service and splash fields, the static MainActivity.adapter and the preference files,
 * which the tests read and write by name. HostProvider takes the place of the device's media or
 * contacts provider in the ringtone tests, recording each write so it can be compared with the
 * copied file and the stored setting.
 */
package com.ixletro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.ixletro.AppStart.allowWriteSettings;
import static com.ixletro.AppStart.idle;
import static com.ixletro.AppStart.open;
import static com.ixletro.AppStart.player;
import static com.ixletro.AppStart.row;
import static com.ixletro.AppStart.tap;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.genie.loudestringtones.R;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** One test for each thing the app does, each from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    /**
     * The prefix of the service's action names, completed with a suffix such as startforeground.
     */
    static final String ACTION = "com.ixletro.foregroundservice.action.";

    Application app;
    MainActivity main;

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        main = AppStart.launch();
    }

    /**
     * Mode 0 is MODE_PRIVATE; the name must match the app's file name exactly, or an empty file is
     * read.
     */
    SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, 0);
    }

    /**
     * Works only while storage is mounted, as launch leaves it; otherwise no activity starts and
     * open fails.
     */
    RingtoneOptionActivity openSetAs(int position) {
        tap(main, position, R.id.imageView_set_as);
        return open(main, RingtoneOptionActivity.class);
    }

    @Test
    public void launchResetsAdFlagsStartsTheServiceAndOpensTheMainScreen() {
        // Each default is the opposite of the expected value, so a key that the launch never wrote
        // fails the check rather than passing it.
        assertFalse(prefs("prefrences_for_ads").getBoolean("isAddFinish", true));
        assertTrue(prefs("prefrences_for_ads").getBoolean("goingInToApp", false));
        assertEquals(ACTION + "startforeground", shadowOf(app).getNextStartedService().getAction());
        assertTrue(AppStart.splash.isFinishing());
        // isShown holds only when the loader and all its ancestors are visible and attached, so
        // the finishing splash still shows it.
        assertTrue(AppStart.splash.findViewById(R.id.add_loader).isShown());

        // Left before the timeout, the splash starts nothing.
        shadowOf(app).clearStartedServices();
        shadowOf(app).clearNextStartedActivities();
        // This splash is destroyed before any time passes, so it must drop its pending start on
        // the way down for the two nulls below to hold.
        Robolectric.buildActivity(SplashWelcomeScreen.class).setup().pause().stop().destroy();
        idle(7000);
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void listShowsThirtyTitlesInTheCustomFont() {
        assertEquals(30, main.songsList.getAdapter().getItemCount());
        TextView title = row(main, 1).findViewById(R.id.textView_song_name);
        assertEquals("Fire Alarm", title.getText().toString());
        // A new TextView has the default face, so any face set on the bound row differs from it.
        assertNotEquals(new TextView(main).getTypeface(), title.getTypeface());
        ImageView cover = row(main, 1).findViewById(R.id.imageView_play_pause);
        // The cover is created from the resource that ResourceIdTable lists at the row's position,
        // here index 1.
        assertEquals(ResourceIdTable.resourceIds[1], shadowOf(cover.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void tappingPlaysStopsAndSwitches() {
        tap(main, 2, R.id.imageView_play_pause);
        assertTrue(AppStart.service.isPlaying());
        idle(1400);
        // Progress counts whole seconds. About 1450 ms in, the position is 1 s of a 3 s track, and
        // 1 × 100 / 3 = 33.3 gives 33; the row's time shows the same whole second as 0:01.
        assertEquals(33, main.playProgressBar.getProgress());
        TextView time = row(main, 2).findViewById(R.id.textView_current_time);
        assertEquals(View.VISIBLE, time.getVisibility());
        assertEquals("0:01", time.getText().toString());
        ImageView cover = row(main, 2).findViewById(R.id.imageView_play_pause);
        // Two layers mark the row that is playing.
        assertEquals(2, ((LayerDrawable) cover.getDrawable()).getNumberOfLayers());

        // Tapping another row's title switches the service to that row and keeps it playing;
        // tapping the same title again stops it.
        tap(main, 3, R.id.textView_song_name);
        assertEquals(3, AppStart.service.getCurrentIndex());
        assertTrue(AppStart.service.isPlaying());
        tap(main, 3, R.id.textView_song_name);
        assertFalse(AppStart.service.isPlaying());
    }

    @Test
    public void releasingTheProgressBarSeeks() {
        tap(main, 0, R.id.imageView_play_pause);
        main.playProgressBar.setProgress(70);
        main.onStopTrackingTouch(main.playProgressBar);
        idle(50);
        // 70 % of 3 s is 2.1 s, cut to 2 whole seconds, so the seek lands at 2000 ms; the
        // tolerance allows for the 50 ms of play after the seek.
        assertEquals(2000, player().getCurrentPosition(), 100);
    }

    @Test
    public void endOfARingtoneLoopsOrStops() {
        tap(main, 0, R.id.imageView_play_pause);
        // 3100 ms passes the 3000 ms length set in launch, so the end-of-track branch has run.
        idle(3100);
        assertTrue("loop mode plays again", AppStart.service.isPlaying());
        assertEquals(-1, MainActivity.adapter.selectedPosition);

        // commit writes at once, so the next end of track reads loop as off.
        prefs("prefrences_for_play_loop").edit().putBoolean("play_in_loop", false).commit();
        tap(main, 4, R.id.imageView_play_pause);
        assertEquals(4, MainActivity.adapter.selectedPosition);
        boolean[] redrawn = {false};
        // Registered after the tap, so only a redraw caused by the end of play counts; onChanged
        // fires for notifyDataSetChanged, not for item-range changes.
        MainActivity.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                redrawn[0] = true;
            }
        });
        idle(3100);
        assertFalse(AppStart.service.isPlaying());
        assertTrue(shadowOf(AppStart.service).isForegroundStopped());
        assertEquals(-1, MainActivity.adapter.selectedPosition);
        assertTrue("the list redraws", redrawn[0]);
    }

    @Test
    public void notificationActionsPauseResumeAndStop() {
        tap(main, 0, R.id.imageView_play_pause);
        // The service shows this notification while playing; each action's PendingIntent is read
        // back as the intent it holds.
        Notification notification = shadowOf(AppStart.service).getLastForegroundNotification();
        assertEquals("Pause", notification.actions[0].title.toString());
        assertEquals("Stop", notification.actions[1].title.toString());
        Intent play = shadowOf(notification.actions[0].actionIntent).getSavedIntent();
        Intent stop = shadowOf(notification.actions[1].actionIntent).getSavedIntent();

        // The intents go straight to onStartCommand, as the host would deliver them, with distinct
        // start ids. The first one turns playback off and relabels the first action Play; the
        // second turns playback back on.
        AppStart.service.onStartCommand(play, 0, 1);
        assertFalse(AppStart.service.isPlaying());
        assertEquals("You click Play button.", ShadowToast.getTextOfLatestToast());
        assertEquals("Play", shadowOf(AppStart.service).getLastForegroundNotification().actions[0].title.toString());
        AppStart.service.onStartCommand(play, 0, 2);
        assertTrue(AppStart.service.isPlaying());

        // Stop clears the current index to -1 and leaves the foreground state.
        AppStart.service.onStartCommand(stop, 0, 3);
        assertFalse(AppStart.service.isPlaying());
        assertEquals(-1, AppStart.service.getCurrentIndex());
        assertTrue(shadowOf(AppStart.service).isForegroundStopped());

        // Destroyed while playing, the service releases its player and its progress ticks end.
        tap(main, 0, R.id.imageView_play_pause);
        idle(1000);
        AppStart.service.onDestroy();
        assertEquals(ShadowMediaPlayer.State.END, ((ShadowMediaPlayer) shadowOf(player())).getState());
        // The bar is reset and time advanced; a progress tick still running after destroy would
        // move it off 0.
        main.playProgressBar.setProgress(0);
        idle(500);
        assertEquals(0, main.playProgressBar.getProgress());
    }

    @Test
    public void optionsPageSavesLoopAndVolumeAndFiresItsLinks() {
        tap(main, 0, R.id.imageView_play_pause);
        main.repeatButton.performClick();
        OptionsPage options = open(main, OptionsPage.class);
        ((CheckBox) options.findViewById(R.id.checkBox_play_loop)).setChecked(false);
        ((SeekBar) options.findViewById(R.id.seekBar_volume_up_down)).setProgress(7);
        assertFalse(prefs("prefrences_for_play_loop").getBoolean("play_in_loop", true));
        assertEquals(7, prefs("prefrences_for_play_loop").getInt("app_volume", 0));
        // The saved step 7 reaches the player as 0.7, a tenth per step.
        assertEquals(0.7f, ((ShadowMediaPlayer) shadowOf(player())).getLeftVolume(), 0.001f);

        options.findViewById(R.id.relativeLayout_share_app).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(options).getNextStartedActivity().getAction());
        options.findViewById(R.id.relativeLayout_rate_app).performClick();
        assertEquals("market://details?id=" + app.getPackageName(),
                shadowOf(options).getNextStartedActivity().getDataString());
        options.findViewById(R.id.relativeLayout_featuredapp_two).performClick();
        assertTrue(shadowOf(options).getNextStartedActivity().getDataString().endsWith("featuredapptwo"));
        // Links in a TextView respond to taps only when a movement method is set, so a non-null
        // one shows that the privacy link can be followed.
        assertNotNull(((TextView) options.findViewById(R.id.tv_privacy)).getMovementMethod());

        // Pausing and resuming the main screen makes it read the loop setting again and redraw the
        // repeat icon as off.
        main.onPause();
        main.onResume();
        assertEquals(R.drawable.replay_mode_false, shadowOf(main.repeatButton.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void mainScreenStoreLinksOpenTheStore() {
        main.rateButton.performClick();
        assertEquals("market://details?id=" + app.getPackageName(),
                shadowOf(main).getNextStartedActivity().getDataString());
        main.ringtoneButton.performClick();
        assertEquals("https://play.google.com/store/search?q=pub:" + app.getString(R.string.more_apps_publisher_name),
                shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void setAsScreenShowsTheTitleAndBackCloses() {
        // Row 3 is Buzzer. The back icon and the back key must each finish the screen; the second
        // open needs a fresh tap, since open took the first intent off the queue.
        RingtoneOptionActivity setAs = openSetAs(3);
        assertEquals("Buzzer", ((TextView) setAs.findViewById(R.id.tv_setas_name)).getText().toString());
        setAs.findViewById(R.id.iv_back).performClick();
        assertTrue(setAs.isFinishing());
        RingtoneOptionActivity again = openSetAs(3);
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    /** Stands for the device's media and contacts providers. */
    public static class HostProvider extends ContentProvider {
        /**
         * Static, so the records outlive the provider instances that Robolectric creates; register
         * clears them and the refusal before each test that uses the provider.
         */
        static List<Uri> uris = new ArrayList<>();
        static List<ContentValues> values = new ArrayList<>();
        /** What the provider throws on an insert, if anything. */
        static RuntimeException refusal;

        /** Stands for the device's provider of that authority, with nothing recorded yet. */
        static void register(String authority) {
            uris.clear();
            values.clear();
            refusal = null;
            // Registers this class as the provider for the authority, so resolver calls to that
            // authority land here.
            Robolectric.setupContentProvider(HostProvider.class, authority);
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }

        @Override
        public Uri insert(Uri uri, ContentValues row) {
            // The refusal is thrown before anything is recorded, so a refused insert leaves both
            // lists unchanged.
            if (refusal != null) throw refusal;
            uris.add(uri);
            values.add(row);
            // Appends the number of recorded writes to the given uri: the first write yields
            // <uri>/1 and the third <uri>/3, which is what the tests expect to find stored in
            // Settings.
            return Uri.withAppendedPath(uri, String.valueOf(values.size()));
        }

        @Override
        public int update(Uri uri, ContentValues row, String where, String[] args) {
            // Updates go into the same lists as inserts, so list indexes and the number appended
            // in insert count both.
            uris.add(uri);
            values.add(row);
            return 1;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String where, String[] args, String order) {
            // One row holding 7 and key7 is returned whatever is asked; MatrixCursor rejects a row
            // whose length differs from the projection, so a query must ask for exactly two
            // columns.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {7L, "key7"});
            return cursor;
        }
    }

    @Test
    public void setAsRingtoneNotificationAndAlarm() {
        // Media store uris use the media authority, so the app's inserts land in HostProvider.
        HostProvider.register("media");
        allowWriteSettings(app, true);
        RingtoneOptionActivity setAs = openSetAs(0);
        int[] ids = {R.id.tv_set_ringtone, R.id.iv_set_notification, R.id.tv_set_alarm};
        String[] types = {"Ringtone", "Notification", "Alarm"};
        String[] settings = {Settings.System.RINGTONE, Settings.System.NOTIFICATION_SOUND, Settings.System.ALARM_ALERT};
        // Each pass presses one button, then checks the copied file on external storage, the row
        // written for it and the setting that points at that row. Pass i is also the i-th write,
        // so the row uri ends in i + 1.
        for (int i = 0; i < 3; i++) {
            setAs.findViewById(ids[i]).performClick();
            File copy = new File(Environment.getExternalStorageDirectory(), "Ringtones/" + types[i] + "/01-Loud Bell.mp3");
            assertTrue(copy.length() > 1000);
            assertEquals(copy.getAbsolutePath(), HostProvider.values.get(i).getAsString("_data"));
            assertEquals(HostProvider.uris.get(i) + "/" + (i + 1),
                    Settings.System.getString(app.getContentResolver(), settings[i]));
            assertEquals("Set as " + types[i], ShadowToast.getTextOfLatestToast());
        }

        // A copy that cannot be written, or a registration that the host refuses, sets nothing.
        String notComplete = app.getString(R.string.action_not_complete);
        File blocked = new File(Environment.getExternalStorageDirectory(), "Ringtones/Ringtone/01-Loud Bell.mp3");
        // Putting a directory where the copy goes makes the next copy fail to write.
        assertTrue(blocked.delete() && blocked.mkdir());
        setAs.findViewById(R.id.iv_set_ringtone).performClick();
        // Still three rows: the copy that failed was never registered.
        assertEquals(3, HostProvider.values.size());
        assertEquals(notComplete, ShadowToast.getTextOfLatestToast());
        // A SecurityException from the provider must end in the same toast rather than a crash.
        HostProvider.refusal = new SecurityException("no write access");
        setAs.findViewById(R.id.iv_set_alarm).performClick();
        assertEquals(notComplete, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutWriteSettingsAllowOpensTheSystemPageAndAppliesOnReturn() {
        HostProvider.register("media");
        allowWriteSettings(app, false);
        RingtoneOptionActivity setAs = openSetAs(0);
        // With writing settings denied, the press writes nothing and shows the permission dialog
        // instead.
        setAs.findViewById(R.id.iv_set_alarm).performClick();
        assertTrue(HostProvider.values.isEmpty());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.txt_allow).performClick();
        assertFalse(dialog.isShowing());
        // Allow starts the system settings page for a result.
        Intent system = shadowOf(setAs).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, system.getAction());

        allowWriteSettings(app, true);
        // The system page returns no useful result code, so the app must check the permission
        // itself on return: RESULT_CANCELED with the permission now granted still sets the alarm.
        shadowOf(setAs).receiveResult(system, Activity.RESULT_CANCELED, null);
        assertEquals(1, HostProvider.values.size());
        assertEquals("Set as Alarm", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setAsContactRingtone() {
        // Contact uris use this authority, so the lookup of the picked phone and the contact write
        // both land in HostProvider.
        HostProvider.register(ContactsContract.AUTHORITY);
        RingtoneOptionActivity setAs = openSetAs(0);
        setAs.findViewById(R.id.tv_set_contact).performClick();
        Intent picker = shadowOf(setAs).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        // The picked phone uri is queried for its id and lookup key; HostProvider answers 7 and
        // key7, so the write goes to a contact uri containing /lookup/key7/7.
        shadowOf(setAs).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.contacts/data/phones/7")));
        File copy = new File(Environment.getExternalStorageDirectory(), "Ringtones/contact_ringtone/01-Loud Bell.mp3");
        assertTrue(copy.length() > 1000);
        assertEquals(copy.getAbsolutePath(),
                HostProvider.values.get(0).getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
        assertTrue(HostProvider.uris.get(0).toString().contains("/lookup/key7/7"));
        assertEquals("Set as contact ringtone", ShadowToast.getTextOfLatestToast());

        // A copy that cannot be written is not given to the contact.
        assertTrue(copy.delete() && copy.mkdir());
        setAs.findViewById(R.id.iv_set_contact).performClick();
        shadowOf(setAs).receiveResult(shadowOf(setAs).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.contacts/data/phones/7")));
        assertEquals(1, HostProvider.values.size());
        assertEquals(app.getString(R.string.action_not_complete), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mainScreenAsksForStorageThenContacts() {
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // The main screen asks for storage first, with request code 100.
        assertEquals(100, asked.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // A denial is not asked again, here or on the set-as screen, whose contacts request may
        // also come back cancelled, with no results.
        int[] denied = {PackageManager.PERMISSION_DENIED};
        // An empty permission list with a denied result stands for the user's refusal.
        main.onRequestPermissionsResult(100, new String[0], denied);
        // The last request is still the same object, so no new request was made.
        assertSame(asked, shadowOf(main).getLastRequestedPermission());
        RingtoneOptionActivity setAs = openSetAs(0);
        setAs.onRequestPermissionsResult(100, new String[0], denied);
        assertNull(shadowOf(setAs).getLastRequestedPermission());
        // Results of a cancelled request arrive empty; this call must not throw.
        setAs.onRequestPermissionsResult(101, new String[0], new int[0]);

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A granted storage result makes the screen go on to ask for contacts, with code 101.
        main.onRequestPermissionsResult(100, new String[0], new int[] {0});
        assertEquals(101, shadowOf(main).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.WRITE_CONTACTS, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void backStopsPlaybackAndStoresTheExitFlag() {
        tap(main, 0, R.id.imageView_play_pause);
        // exitApp ends the process 100 ms later: the looper is not run past that.
        main.onBackPressed();
        assertFalse(AppStart.service.isPlaying());
        // The flag that launch reset to false is set on exit.
        assertTrue(prefs("prefrences_for_ads").getBoolean("isAddFinish", false));
    }

    @Test
    public void interstitialPausesPlaybackAndBannerMovesHidden() {
        tap(main, 0, R.id.imageView_play_pause);
        // The options interstitial pauses playback when it opens and resumes it when it closes.
        main.optionsAdListener.onAdOpened();
        assertFalse(AppStart.service.isPlaying());
        main.optionsAdListener.onAdClosed();
        assertTrue(AppStart.service.isPlaying());

        // The main screen's container holds the banner but stays gone.
        View banner = main.adContainer.getChildAt(0);
        assertTrue(banner instanceof AdView);
        assertEquals(View.GONE, main.adContainer.getVisibility());
        OptionsPage options = open(main, OptionsPage.class);
        // Opening the options page moves the same banner view into that page's container and
        // leaves the main one empty.
        assertSame(banner, ((android.view.ViewGroup) options.findViewById(R.id.llbottom_for_ads)).getChildAt(0));
        // The banner runs in the screen that shows it, not in the first one.
        assertSame(options, ((ContextWrapper) banner.getContext()).getBaseContext());
        assertEquals(0, main.adContainer.getChildCount());
        // After a set-as ad that paused playback, one that opens while the user has paused leaves it paused.
        tap(main, 0, R.id.imageView_set_as);
        main.setAsAdListener.onAdOpened();
        main.setAsAdListener.onAdClosed();
        assertTrue(AppStart.service.isPlaying());
        AppStart.service.pause();
        main.setAsAdListener.onAdOpened();
        main.setAsAdListener.onAdClosed();
        assertFalse(AppStart.service.isPlaying());
    }
}

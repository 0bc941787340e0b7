/*
 * Tests the rules behind the features. TimeFormatter's arithmetic is checked directly; service and
 * set-as branches are checked after a fresh AppStart.launch, with the interstitial swapped by
 * reflection or the storage state changed before the tap under test.
 */
package com.ixletro;

import static com.ixletro.AppStart.allowWriteSettings;
import static com.ixletro.AppStart.idle;
import static com.ixletro.AppStart.open;
import static com.ixletro.AppStart.player;
import static com.ixletro.AppStart.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;

import com.genie.loudestringtones.R;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The rules, branches and error paths that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void timeFormatterRules() {
        TimeFormatter formatter = new TimeFormatter();
        // 3725 s is 1 h, 2 min and 5 s, printed with hours and minutes unpadded and seconds as two
        // digits; 59999 ms truncates to 59 s.
        assertEquals("1:2:05", formatter.formatDuration(3725000));
        assertEquals("0:59", formatter.formatDuration(59999));
        // Both values are cut to whole seconds first, 90 and 181, and 90 × 100 / 181 = 49.7 gives
        // 49, not 50.
        assertEquals(49, formatter.progressPercent(90500, 181000));
        // Under one second of total time the division is by zero.
        assertEquals(0, formatter.progressPercent(500, 900));
        // An int division by zero would throw, so the ratio is taken in floating point: 0 / 0 is
        // NaN, cast to 0, and 1 / 0 is infinity, cast to Integer.MAX_VALUE.
        assertEquals(Integer.MAX_VALUE, formatter.progressPercent(1500, 900));
        // 125400 ms is 125 whole seconds; half is 62.5, cut to 62 s, so 62000 ms.
        assertEquals(62000, formatter.positionFromPercent(50, 125400));
        // 900 ms is 0 whole seconds, so any percent gives 0.
        assertEquals(0, formatter.positionFromPercent(30, 900));
    }

    @Test
    public void toggleTrackStopsRestartsOrSwitches() throws Exception {
        AppStart.launch();
        MyForeGroundService service = AppStart.service;
        service.toggleTrack(0, "ringtones/01-Loud Bell.mp3");
        idle(500);
        // The same index stops a playing track and restarts a stopped one from the beginning;
        // another index switches to that track.
        service.toggleTrack(0, "ringtones/01-Loud Bell.mp3");
        assertFalse("the playing track stops", service.isPlaying());
        service.toggleTrack(0, "ringtones/01-Loud Bell.mp3");
        assertTrue(service.isPlaying());
        assertEquals("the stopped track starts over", 0, player().getCurrentPosition());
        service.toggleTrack(1, "ringtones/02-Fire Alarm.mp3");
        assertTrue(service.isPlaying());
        assertEquals(1, service.getCurrentIndex());
    }

    /** Stands for an interstitial that the network has filled. */
    static class LoadedAd extends InterstitialAd {
        int shown;

        LoadedAd(Context context) {
            super(context);
        }

        @Override
        public boolean isLoaded() {
            return true;
        }

        @Override
        public void show() {
            shown++;
        }
    }

    @Test
    public void setAsInterstitialShowsEveryOtherTime() throws Exception {
        MainActivity main = AppStart.launch();
        LoadedAd ad = new LoadedAd(main);
        // Replaces the activity's private interstitial by field name, so renaming that field
        // breaks this test.
        ReflectionHelpers.setField(main, "setAsInterstitialAd", ad);
        shadowOf(main).clearNextStartedActivities();
        tap(main, 0, R.id.imageView_set_as);
        assertEquals(1, ad.shown);
        // While the ad shows, the set-as screen is not started; it starts when the ad closes.
        assertNull(shadowOf(main).getNextStartedActivity());
        main.setAsAdListener.onAdClosed();
        open(main, RingtoneOptionActivity.class);

        // The second tap skips the ad and starts the screen at once; the third tap shows the ad
        // again.
        tap(main, 0, R.id.imageView_set_as);
        assertEquals(1, ad.shown);
        open(main, RingtoneOptionActivity.class);
        tap(main, 0, R.id.imageView_set_as);
        assertEquals(2, ad.shown);
    }

    @Test
    public void setAsNeedsMountedStorage() throws Exception {
        MainActivity main = AppStart.launch();
        // Read-only storage counts as unusable: only the toast follows.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
        shadowOf(main).clearNextStartedActivities();
        tap(main, 0, R.id.imageView_set_as);
        assertEquals("Please check your sdcard", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void denyDismissesTheWriteSettingsDialog() throws Exception {
        MainActivity main = AppStart.launch();
        allowWriteSettings(main, false);
        tap(main, 0, R.id.imageView_set_as);
        RingtoneOptionActivity setAs = open(main, RingtoneOptionActivity.class);
        shadowOf(setAs).clearNextStartedActivities();
        setAs.findViewById(R.id.tv_set_ringtone).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.txt_deny).performClick();
        // Deny closes the dialog without starting the system page or showing a toast; Robolectric
        // clears toasts between tests, so null means none appeared in this one.
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(setAs).getNextStartedActivity());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Brings the app up under Robolectric and gives the tests short steps to drive it. launch prepares
 * the simulated device, routes service binds to one service instance, runs the launcher screen and
 * returns the main screen, keeping the service and the splash in static fields that other tests
 * read. idle, row, tap and open all advance the paused main looper, because clicks and starts only
 * take effect as posted work runs. launch must run first in each test, since the other helpers use
 * the screens and fields it sets up.
 */
package com.ixletro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import com.genie.loudestringtones.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app the way Android does, with Robolectric standing for the host: the activity that
 * the manifest names for MAIN/LAUNCHER is launched, a bind of MyForeGroundService gets the real
 * service's binder, the splash times out and the activity it starts is launched in turn.
 * Run alone (see README), it prints what the main screen lists.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /** The service that the host created for the app's binds. */
    static MyForeGroundService service;
    /** The launcher activity, finished once it has opened the main screen. */
    static Activity splash;

    static MainActivity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Frames follow the clock, as on a device, rather than pushing it on.
        ShadowChoreographer.setPaused(true);
        // The device's storage is mounted, and its decoder plays every ringtone for 3 s.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The second argument is the preparation delay, so prepare finishes with no wait.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        Intent bind = new Intent(app, MyForeGroundService.class);
        service = Robolectric.setupService(MyForeGroundService.class);
        // Every bindService for this component now connects to the binder of the one instance
        // built here, so the app and the tests act on the same service.
        shadowOf(app).setComponentNameAndServiceForBindService(bind.getComponent(), service.onBind(bind));

        // This is null if the manifest names no launcher activity, and the next line then throws a
        // NullPointerException.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcherClass =
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        splash = Robolectric.buildActivity(launcherClass, launcher).setup().get();
        // Seven seconds must cover the splash's delay; if nothing has been started by then, open
        // fails on the missing intent.
        idle(7000);
        return open(splash, MainActivity.class);
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static View row(MainActivity main, int position) {
        // The short idle lets the list lay out; a position whose row is not attached has no view
        // holder, and the call throws.
        idle(20);
        return main.songsList.findViewHolderForAdapterPosition(position).itemView;
    }

    static void tap(MainActivity main, int position, int viewId) {
        row(main, position).findViewById(viewId).performClick();
        idle(50);
    }

    /** Launches the activity that the given one started last, as the host does. */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // getNextStartedActivity takes the intent off the queue, so each open needs a fresh start.
        assertEquals(type.getName(), next.getComponent().getClassName());
        T opened = Robolectric.buildActivity(type, next).setup().get();
        idle(50);
        return opened;
    }

    /** The user's answer on the system page that lets the app modify system settings. */
    static void allowWriteSettings(Context context, boolean allowed) {
        shadowOf(context.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), context.getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    static MediaPlayer player() {
        // Reads a private field by name, so renaming that field in the service breaks every test
        // that calls this.
        return ReflectionHelpers.getField(service, "mediaPlayer");
    }

    @Test
    public void start() throws Exception {
        MainActivity main = launch();
        System.out.println("Main screen lists " + main.songsList.getAdapter().getItemCount() + " rows; on screen:");
        // getChildCount counts only attached rows, so this prints what fits on screen, which can
        // be fewer than the count printed above.
        for (int i = 0; i < main.songsList.getChildCount(); i++) {
            TextView title = main.songsList.getChildAt(i).findViewById(R.id.textView_song_name);
            System.out.println("  " + title.getText());
        }
    }
}

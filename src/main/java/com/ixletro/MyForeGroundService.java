/*
 * Plays audio files from the app's assets through a single MediaPlayer and keeps a media-control
 * notification in the foreground while a track plays. Bound clients obtain the service through
 * LocalBinder, register a PlaybackListener with setListener, and then drive playback with
 * toggleTrack, loadTrack, pause, resume, seekTo and setVolume. The notification's Play/Pause and
 * Stop buttons send intents back to onStartCommand. While a track runs, a Handler re-posts
 * progressRunnable every 100 ms to report the position to the listener. On completion the service
 * either reloads the same track or leaves the foreground, depending on the loop preference that
 * OptionsPage writes to the same SharedPreferences file.
 */
package com.ixletro;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.SeekBar;

import com.genie.loudestringtones.R;

import java.io.IOException;

public class MyForeGroundService extends Service {

    /**
     * Returned from every onBind call, so every bound client receives this same service instance.
     */
    private final IBinder binder = new LocalBinder();
    private TimeFormatter playbackHelper = new TimeFormatter();
    private Handler handler = new Handler();
    /**
     * Reports progress once per run and then re-posts itself, so after one scheduleProgressUpdates
     * call it keeps running until removeCallbacks runs in stopProgressUpdates or onDestroy.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            long duration = mediaPlayer.getDuration();
            long currentPosition = mediaPlayer.getCurrentPosition();

            // Duration and position are in milliseconds from MediaPlayer; playbackHelper turns
            // them into the percent and the two strings handed to the listener.
            int progressPercentage = playbackHelper.progressPercent(
                    currentPosition, duration);

            String elapsedTime = playbackHelper.formatDuration(currentPosition);

            String totalTime = playbackHelper.formatDuration(duration);
            // updating track duration
            if (callback != null) {
                // callback is null after onUnbind, but the runnable keeps re-posting itself even
                // with no listener.
                callback.onProgress(progressPercentage, elapsedTime,
                        totalTime);
            }
            // Running this thread every 100 milliseconds
            handler.postDelayed(this, 100);
        }
    };

    private MediaPlayer mediaPlayer;
    /**
     * -1 means no track is selected; the stop action resets it to -1 so the next toggleTrack for
     * any index takes the plain load branch.
     */
    private int currentIndex = -1;
    private String currentFile;
    /**
     * Set true by prepareAndStart and resume, false by pause and stopPlayback; the completion
     * listener replays a looping track only while it is true.
     */
    private boolean started = false;

    private SharedPreferences preferences;

    /**
     * Only one listener is held; setListener replaces it and onUnbind clears it.
     */
    private PlaybackListener callback;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Clearing the listener on unbind stops progress and completion callbacks from reaching a
        // client that has gone.
        callback = null;
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {

        super.onCreate();
        TimeFormatter
                .logMessage("FOREGROUND_SERVICE", "My foreground service onCreate().");

        // initPlayer must run before anything touches mediaPlayer or preferences, which
        // updateNotification also reads.
        initPlayer();
        createNotificationChannel();
    }

    @Override
    public void onDestroy() {
        // The runnable is removed before release so it cannot query the released player
        // afterwards.
        handler.removeCallbacks(progressRunnable);
        mediaPlayer.release();
        super.onDestroy();
    }

    //this method create the channel for Android o+
    private void createNotificationChannel() {
        // Create the NotificationChannel object

        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The id of the channel.
        String id = "my_notification_id";
        // The user-visible name of the channel.
        CharSequence name = "My Notifications";
        // The user-visible description of the channel.
        String description = "Channel description";
        int importance = NotificationManager.IMPORTANCE_DEFAULT;

        // NotificationChannel exists only from API 26; the builder in updateNotification uses the
        // same "my_notification_id", so the ids must stay in step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            // Configure the notification channel.
            mChannel.setDescription(description);
            mChannel.enableLights(true);
            // Sets the notification light color for notifications posted to this
            // channel, if the device supports this feature.
            mChannel.setLightColor(Color.RED);
            mChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            mChannel.enableVibration(false);
            // No sound and vibration disabled, so posting the notification makes no noise over the
            // track being played.
            mChannel.setSound(null, null);
            mChannel.setImportance(NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationManager.createNotificationChannel(mChannel);
        }
    }

    private void initPlayer() {

        // Same file name and keys as OptionsPage, so the values saved there take effect here.
        preferences = getSharedPreferences("prefrences_for_play_loop", MODE_PRIVATE);

        // The guard keeps a second call from replacing a player that already has a completion
        // listener.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopProgressUpdates();
                    // The loop flag is read at completion time, so a change made in OptionsPage
                    // applies to the next completion without restarting the service.
                    boolean isInLoopMode = preferences.getBoolean("play_in_loop", getResources().getBoolean(R.bool.IsInLoopMode));
                    if (isInLoopMode) {
                        if (started) {
                            // loadTrack resets, prepares and starts again, and also reschedules
                            // the progress updates that stopProgressUpdates has just removed.
                            loadTrack(currentIndex, currentFile);
                        }
                    } else {
                        // Without loop mode the notification is removed and the player is left in
                        // its completed state.
                        stopForeground(true);
                    }
                }
            });
        }
        // Stored volume is a 0..10 step from OptionsPage's seek bar, divided by 10 to get
        // MediaPlayer's 0.0..1.0 range; the default of 4 gives 0.4 on each channel.
        mediaPlayer.setVolume((preferences.getInt("app_volume", 4))/10.0f
                , (preferences.getInt("app_volume", 4))/10.0f);
    }

    /**
     * If index 3 is playing, toggleTrack(3) stops it; if index 3 is stopped or paused,
     * toggleTrack(3) reloads it from the start; any other index, for example 5, loads that track.
     */
    public void toggleTrack(int index, String file) {
        if (mediaPlayer.isPlaying() && currentIndex == index) {
            stopPlayback();
        } else if (!mediaPlayer.isPlaying() && currentIndex == index) {
            loadTrack(index, file);
            scheduleProgressUpdates();
        } else {
            loadTrack(index, file);
        }
    }

    //loadTrack to play
    public void loadTrack(int position, String file) {
        // Saved before the asset is opened, so the loop reload in the completion listener replays
        // this same track.
        currentIndex = position;
        currentFile = file;
        // reset returns the player to the idle state, which setDataSource requires whatever state
        // the player was in before.
        mediaPlayer.reset();
        try {
            // openFd needs the asset stored uncompressed in the APK; otherwise it throws an
            // IOException, which is caught below.
            AssetFileDescriptor descriptor = getAssets().openFd(file);
            // The offset and length are needed because the descriptor points into the APK file,
            // not at a standalone file.
            mediaPlayer.setDataSource(descriptor.getFileDescriptor(),
                    descriptor.getStartOffset(), descriptor.getLength());

            descriptor.close();

            prepareAndStart();
        } catch (IOException e) {
            // Load failures are only printed; nothing is rethrown to the caller.
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        scheduleProgressUpdates();
    }

    private void prepareAndStart() throws IOException {
        // prepare is synchronous and blocks the calling thread until the data source is ready.
        mediaPlayer.prepare();
        mediaPlayer.start();
        updateNotification(true);
        started = true;
    }

    public void resume() {
        // Continues from the paused position; pause leaves progressRunnable posted, so progress
        // reports carry on across pause and resume.
        mediaPlayer.start();
        updateNotification(true);
        started = true;
    }

    public void pause() {
        mediaPlayer.pause();
        updateNotification(false);
        started = false;
    }

    public void stopPlayback() {
        // After stop the player must be prepared again, which is why toggleTrack reloads through
        // loadTrack rather than calling resume.
        mediaPlayer.pause();
        mediaPlayer.stop();
        stopForeground(true);
        started = false;
    }

    public void scheduleProgressUpdates() {
        // Each call adds another pending post of the same runnable.
        handler.postDelayed(progressRunnable, 100);
    }

    public void stopProgressUpdates() {
        handler.removeCallbacks(progressRunnable);
        if (callback != null) {
            // The completion listener calls this method, so the listener learns of the end of a
            // track here.
            callback.onTrackCompleted();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // method to perform based on the action passes
        if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                switch (action) {
                    case "com.ixletro.foregroundservice.action.startforeground":
                        TimeFormatter.showToast(getApplicationContext(), "Foreground service is started.");
                        break;
                    case "com.ixletro.foregroundservice.action.play":
                        // The notification sends one play intent for both its Pause and Play
                        // buttons, so this action toggles according to the current state.
                        if (isPlaying()) {
                            pause();
                        } else {
                            resume();
                        }
                        TimeFormatter.showToast(getApplicationContext(), "You click Play button.");
                        break;
                    case "com.ixletro.foregroundservice.action.stop":
                        // Resetting the index makes the next toggleTrack for the same index load
                        // the track fresh instead of stopping it.
                        currentIndex = -1;
                        stopPlayback();
                        if (callback != null) {
                            callback.onStopped();
                        }
                        stopForegroundService();
                        TimeFormatter.showToast(getApplicationContext(), "You click Stop button.");
                        break;
                    case "com.ixletro.foregroundservice.action.stopforeground":
                        stopForegroundService();
                        TimeFormatter.showToast(getApplicationContext(), "Foreground service is stopped.");
                        break;
                    case "com.ixletro.foregroundservice.action.init":
                        updateNotification(true);
                        TimeFormatter.showToast(getApplicationContext(), "Notification showing started.");
                        break;
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void updateNotification(boolean play) {

        Intent notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.setAction("com.ixletro.foregroundservice.action.main");
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // The play and stop PendingIntents both use request code 0 but carry different actions, so
        // they remain two distinct PendingIntents.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, 0);

        Intent playIntent = new Intent(this, MyForeGroundService.class);
        playIntent.setAction("com.ixletro.foregroundservice.action.play");
        PendingIntent playPendingIntent = PendingIntent.getService(this, 0, playIntent, 0);

        Intent stopIntent = new Intent(this, MyForeGroundService.class);
        stopIntent.setAction("com.ixletro.foregroundservice.action.stop");
        PendingIntent stopPendingIntent = PendingIntent.getService(this, 0, stopIntent, 0);

        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "my_notification_id")
                .setContentTitle(getString(R.string.app_name))
                .setSmallIcon(R.drawable.ic_status_white)
                .setLargeIcon(Bitmap.createScaledBitmap(icon, 128, 128, false))
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .setPriority(Notification.PRIORITY_HIGH);

        // The label follows the state: while playing the button offers Pause, otherwise Play.
        if (play) {
            builder.setContentText("Playing")
                    .addAction(R.drawable.ic_pause, "Pause", playPendingIntent);
        } else {
            builder.setContentText("Paused")
                    .addAction(R.drawable.ic_play_arrow, "Play", playPendingIntent);
        }

        Notification notification = builder.addAction(R.drawable.ic_stop, "Stop", stopPendingIntent)
                .build();

        // With loop mode off, the built notification is not posted and this method does not move
        // the service to the foreground.
        boolean isInLoopMode = preferences.getBoolean("play_in_loop", getResources().getBoolean(R.bool.IsInLoopMode));

        // The fixed id 101 makes each update replace the earlier notification.
        if (isInLoopMode)
            startForeground(101, notification);
    }

    private void stopForegroundService() {
        TimeFormatter
                .logMessage("FOREGROUND_SERVICE", "Stop foreground service.");
        // Only leaves the foreground; the service itself keeps running while it is bound or
        // started.
        stopForeground(true);
    }

    public void setListener(PlaybackListener listener) {
        callback = listener;
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    public void setVolume(float leftVolume, float rightVolume) {
        mediaPlayer.setVolume(leftVolume, rightVolume);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void seekTo(SeekBar seekBar) {
        int totalDuration = mediaPlayer.getDuration();
        // The seek bar's progress is converted by playbackHelper into a position in milliseconds
        // of the current track before seeking.
        int currentPosition = playbackHelper.positionFromPercent(
                seekBar.getProgress(), totalDuration);
        mediaPlayer.seekTo(currentPosition);
    }

    /**
     * Hands out the service object directly, which works only for clients running in the same
     * process.
     */
    public class LocalBinder extends Binder {

        public MyForeGroundService getService() {
            return MyForeGroundService.this;
        }
    }

    /**
     * onProgress arrives about every 100 ms from progressRunnable, onTrackCompleted from
     * stopProgressUpdates, and onStopped from the notification's stop action.
     */
    public interface PlaybackListener {

        void onProgress(
                int progress, String elapsedTime, String totalTime);

        void onTrackCompleted();

        void onStopped();
    }
}

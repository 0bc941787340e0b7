/*
 * Turns millisecond playback times into display text, percentages and seek positions, and wraps
 * Android toast and log calls.
 */
package com.ixletro;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class TimeFormatter {
    // Formats milliseconds as [h:]m:ss
    public String formatDuration(long timeMs) {
        int HOUR_MS = 3600 * 1000;
        int hours = (int) (timeMs / HOUR_MS);
        int minutes = (int) ((timeMs % HOUR_MS) / 60000);
        int seconds = (int) (((timeMs % HOUR_MS) % 60000) / 1000);
        // Minutes are not padded but seconds are: 65,000 ms gives "1:05", and 3,725,000 ms gives
        // "1:2:05".
        return (hours > 0 ? (hours + ":") : "") + minutes + ":" + (seconds < 10 ? ("0" + seconds) : (seconds + ""));
    }

    // Percentage of the total time reached, computed on whole seconds
    public int progressPercent(long currentTimeMs, long totalTimeMs) {
        // Both times are cut to whole seconds first, so 1,900 of 4,000 ms counts as 1/4 and gives
        // 25.
        Double percent = ((double) (int) (currentTimeMs / 1000) / (int) (totalTimeMs / 1000)) * 100;
        return percent.intValue();
    }

    // Position in milliseconds (whole seconds) for a percentage of the duration
    public int positionFromPercent(int percent, int durationMs) {
        // Whole seconds truncate twice: 50 percent of 125,500 ms is 0.5 × 125 = 62.5, cut to 62,
        // so the result is 62,000.
        return (int) ((percent / 100.0) * (durationMs / 1000)) * 1000;
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void logException(Exception e) {
        Log.e("TimeFormatter", "Exception", e);
    }

    public static void logMessage(String tag, String message) {
        Log.d(tag, message);
    }
}

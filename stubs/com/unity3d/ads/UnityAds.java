// Stand-in for the Unity Ads 3 SDK (no ad network can be reached here): no placement is ever ready.
package com.unity3d.ads;

import android.app.Activity;

public class UnityAds {

    public enum FinishState {
        COMPLETED,
        SKIPPED,
        ERROR
    }

    public enum UnityAdsError {
        NOT_INITIALIZED
    }

    /** No ad can be fetched, so the listener is never told that a placement is ready. */
    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener, boolean testMode) {
    }

    public static void setDebugMode(boolean debugMode) {
    }

    /**
     * Always false here, unlike Unity Ads, where a loaded placement gives true.
     */
    public static boolean isReady() {
        return false;
    }

    /** Nothing is ever ready, so there is nothing to show. */
    public static void show(Activity activity) {
    }
}

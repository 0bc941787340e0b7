// Stand-in for the Unity Ads 3 SDK (no ad network can be reached here): its debug log.
package com.unity3d.ads.log;

import android.util.Log;

public class DeviceLog {

    public static void debug(String message) {
        Log.d("UnityAds", message);
    }
}

// Stand-in for the Unity engine's multi-window check (the Unity SDK is not on Maven Central).
package com.unity3d.player;

import android.app.Activity;
import android.os.Build;

public final class MultiWindowSupport {
    private MultiWindowSupport() {
    }

    /** Whether the activity shares the screen with another (split screen or freeform). */
    public static boolean isInMultiWindowMode(Activity activity) {
        return activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInMultiWindowMode();
    }
}

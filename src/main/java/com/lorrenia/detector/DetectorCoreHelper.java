/*
 * Gives native code the Android context and asset manager, both taken from the shared
 * DetectEnvironment instance.
 */
package com.lorrenia.detector;

import android.content.Context;
import android.content.res.AssetManager;

import androidx.annotation.Keep;

import environment.DetectEnvironment;

@Keep
public class DetectorCoreHelper {
    public static final String SCHEME_ASSET = "assets://";

    /**
     * Limits loadContext to one native hand-off per process.
     */
    private static boolean isContextLoaded = false;

    @Keep
    public static AssetManager getAssets() {
        return DetectEnvironment.instance
                .getAssetManager();
    }

    @Keep
    public static void loadContext() {
        if (!isContextLoaded && DetectEnvironment.instance != null) {
            // Set before the native call, so the call is never retried, even if it throws.
            isContextLoaded = true;
            nativeLoadContext(DetectEnvironment.instance
                    .getContext());
        }
    }

    private native static void nativeLoadContext(Context context);
}

// Stand-in for the video SDK's version info (the SDK is native code, not rebuilt): with no native
// library loaded there is no version to report.
package com.lorrenia.stvideosdk.core;

public final class VideoSdkInfo {
    private static final VideoSdkInfo INSTANCE = new VideoSdkInfo();

    private VideoSdkInfo() {
    }

    public static VideoSdkInfo getInstance() {
        return INSTANCE;
    }

    /** The native library's version for the given feature level; empty, as no library is loaded. */
    public String getVersion(int level) {
        return "";
    }
}

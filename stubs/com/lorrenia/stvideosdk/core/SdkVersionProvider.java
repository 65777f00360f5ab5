// Stand-in for the video SDK's version provider (the SDK is native code, not rebuilt): with no native
// library loaded no effect version is supported, so its API and filter versions are 0.
package com.lorrenia.stvideosdk.core;

public final class SdkVersionProvider {
    private static final SdkVersionProvider INSTANCE = new SdkVersionProvider();

    private SdkVersionProvider() {
    }

    public static SdkVersionProvider getInstance() {
        return INSTANCE;
    }

    public float getApiVersion() {
        return 0f;
    }

    public float getFilterVersion(int filterType) {
        return 0f;
    }
}

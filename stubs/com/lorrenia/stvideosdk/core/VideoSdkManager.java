// Stand-in for the video SDK's manager (the SDK is native code, not rebuilt): keeps the application
// context it is initialised with.
package com.lorrenia.stvideosdk.core;

import android.content.Context;

import com.lorrenia.stvideosdk.core.exception.STVideoException;

public final class VideoSdkManager {
    private static final VideoSdkManager INSTANCE = new VideoSdkManager();

    private Context context;

    private VideoSdkManager() {
    }

    public static VideoSdkManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) throws STVideoException {
        if (context == null) {
            throw new STVideoException("The video SDK needs a context");
        }
        this.context = context.getApplicationContext();
    }
}

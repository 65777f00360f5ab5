/*
 * Java wrapper around a native grid clip processor, identified by a handle created in the
 * constructor. init passes the VideoMultiGrid to native code and then starts the processor.
 * drawFrame and updateFrame pass the handle and their arguments to native code, and destroy passes
 * the handle to the native destroy call.
 */
package com.lorrenia.stvideosdk.core.processor;

import com.lorrenia.stvideosdk.core.common.VideoMultiGrid;
import com.lorrenia.stvideosdk.core.exception.STVideoException;

public class STVideoGridClipProcessor {
    private long processorHandle;

    /**
     * This flag is set before nativeInit runs, so the native init and start happen at most once
     * per instance, even if nativeInit returns an error and init throws.
     */
    private boolean initialized = false;

    public STVideoGridClipProcessor() {
        this.processorHandle = nativeCreateProcessor();
    }

    /**
     * Tests the native handle, not the initialized flag, so a zero handle from native creation
     * makes start throw.
     */
    private boolean isInitialized() {
        return processorHandle != 0;
    }

    private void start() throws STVideoException {
        if (!isInitialized()) {
            throw new STVideoException("STVideoGridClipProcessor is not initialized");
        }
        nativeStart(processorHandle);
    }

    public void init(VideoMultiGrid videoGrid) throws STVideoException {
        if (videoGrid == null) {
            throw new STVideoException("STVideoGridClipProcessor init failed, VideoMultiGrid is null");
        }
        if (!initialized) {
            initialized = true;
            int ret = nativeInit(processorHandle, videoGrid);
            if (ret != 0) {
                throw new STVideoException("STVideoGridClipProcessor init failed, error code: " + ret);
            }
            start();
        }
    }

    public void destroy() {
        nativeDestroyProcessor(processorHandle);
    }

    public int drawFrame(int cur_frame, int texture_id, int is_thumb, int x, int y, int width, int height) {
        return nativeDrawFrame(processorHandle, cur_frame, texture_id, is_thumb, x, y, width, height);
    }

    public int updateFrame(long cur_timestamp) {
        return nativeUpdateFrame(processorHandle, cur_timestamp);
    }

    
    native long nativeCreateProcessor();

    native void nativeDestroyProcessor(long handle);

    native int nativeInit(long handle, VideoMultiGrid videoGrid);

    native int nativeStart(long handle);

    native int nativeDrawFrame(long handle, int cur_frame, int texture_id, int is_thumb, int x, int y, int width, int height);

    native int nativeUpdateFrame(long handle, long cur_timestamp);

    native int nativeGetShowTextureId(long handle);
}

/*
 * Java wrapper around a native grid merge processor, held by a handle created in the constructor.
 * initWithGridVideo configures it from grid material info, an export flag and two paths.
 * updateFrame advances it by timestamp and frame index, and the getters read the merged texture
 * id, progress and finish state. initWithGridVideo and updateFrame turn any non-zero native return
 * into an STVideoException carrying that code.
 */
package com.lorrenia.stvideosdk.core.processor;

import com.lorrenia.stvideosdk.core.common.VideoTemplateInfo;
import com.lorrenia.stvideosdk.core.exception.STVideoException;

public class STVideoGridMergeProcessor {
    private long processorHandle;

    public STVideoGridMergeProcessor() {
        this.processorHandle = nativeCreateProcessor();
    }

    /**
     * True when native creation returned a non-zero handle. Every public method except getProgress
     * and destroy checks this first and throws when it is false.
     */
    private boolean isInitialized() {
        return processorHandle != 0;
    }

    /**
     * Both material infos, the export flag and both paths go to native code as given, with no null
     * checks here.
     */
    public void initWithGridVideo(VideoTemplateInfo.MaterialInfo videoGridInfo, boolean export, VideoTemplateInfo.MaterialInfo processVideoGridInfo, String destinationPath, String scenePath) throws STVideoException {
        if (!isInitialized()) {
            throw new STVideoException("STVideoGridMergeProcessor is not initialized");
        }

        int errCode = nativeInitWithGridVideo(processorHandle, videoGridInfo, export, processVideoGridInfo, destinationPath, scenePath);
        if (errCode != 0) {
            throw new STVideoException(errCode, "STVideoGridMergeProcessor init error!");
        }
    }

    public void updateFrame(long cur_timestamp, int frame_index) throws STVideoException {
        if (!isInitialized()) {
            throw new STVideoException("STVideoGridMergeProcessor is not initialized");
        }

        int errCode = nativeUpdateFrame(processorHandle, cur_timestamp, frame_index);
        if (errCode != 0) {
            throw new STVideoException(errCode, "STVideoGridMergeProcessor updateFrame failed" );
        }
    }

    public int getVideoMergeTextureId() throws STVideoException {
        if (!isInitialized()) {
            throw new STVideoException("STVideoGridMergeProcessor is not initialized");
        }

        return nativeGetVideoMergeTextureId(processorHandle);
    }

    /**
     * Returns the native value directly, without the handle check that the other getters make.
     */
    public int getProgress() {
        return nativeGetProgress(processorHandle);
    }

    public boolean isProcessFinish() throws STVideoException {
        if (!isInitialized()) {
            throw new STVideoException("STVideoGridMergeProcessor is not initialized");
        }

        return nativeIsProcessFinish(processorHandle);
    }

    public void destroy() {
        nativeDestroyProcessor(processorHandle);
    }

    //region native
    private native long nativeCreateProcessor();
    private native void nativeDestroyProcessor(long handle);
    private native int nativeInitWithGridVideo(long handle, VideoTemplateInfo.MaterialInfo videoGridInfo, boolean export, VideoTemplateInfo.MaterialInfo processVideoGridInfo, String destinationPath, String scenePath);
    private native int nativeUpdateFrame(long handle, long cur_timestamp, int renderTextureId);
    private native int nativeGetVideoMergeTextureId(long handle);
    private native int nativeGetProgress(long handle);
    private native boolean nativeIsProcessFinish(long handle);
    private native int nativeGetSingleVideoConfig(long handle, VideoTemplateInfo.MaterialInfo videoGridInfo, long index, String assertKey);
    //endregion
}

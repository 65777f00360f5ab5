/*
 * Wraps a native detection engine: each public method forwards its arguments to a native function.
 * The first construction in the process runs engine start-up through JNICaller, tracked by a
 * static flag shared by all instances. After init, callbacks, custom parameters and image frames
 * can be passed in, and release frees the native side. Java code only compares mNativeInstance
 * with zero and resets it, so any nonzero value in it comes from native code.
 */
package com.lorrenia.stvideosdk.core.detector;

import androidx.annotation.Keep;

import appenv.DetectEnvironment;

import com.lorrenia.stvideosdk.core.exception.STVideoException;
import com.lorrenia.stvideosdk.core.jni.IActionDetectCallback;
import com.lorrenia.stvideosdk.core.jni.IFaceParamCallback;
import com.lorrenia.stvideosdk.core.jni.JNICaller;

import detectmodel.DetectModelConfig;

import java.nio.ByteBuffer;

@Keep
public class STDetectManager {
    /**
     * Static, so JNIOnAppStart runs only for the first instance. The flag is set after the call,
     * so if start-up throws, it stays false and the next constructor tries again.
     */
    private static boolean mIsEngineReady;
    @Keep
    private long mNativeInstance;

    public STDetectManager() {
        if (!mIsEngineReady) {
            JNICaller.JNIOnAppStart(DetectEnvironment.INSTANCE.get());
            mIsEngineReady = true;
        }
    }

    public boolean init(int faceNumber, int feature) {
        nativeInit(faceNumber, feature);
        return mNativeInstance == 0;
    }

    public void setCustomParams(int faceID, int type, double[] data) {
        native_setCustomParams(faceID, type, data);
    }

    public void setDetectActionCallback(IActionDetectCallback callback) {
        native_setDetectActionCallback(callback);
    }

    public void setFaceParamCallback(IFaceParamCallback callback) {
        native_setFaceParamCallback(callback);
    }

    public void processImageToDetect(ByteBuffer buffer, int cameraID, int width, int height, int orientation, int[] actions, int faceID) {
        // actions.length is passed as the action count, so a null array throws
        // NullPointerException before the native call, and an empty array passes a count of zero.
        nativeProcessImageToDetect(buffer, cameraID, width, height, orientation, actions, actions.length, faceID);
    }

    public void setupModel(DetectModelConfig config) throws STVideoException {
        throw null;
    }

    /**
     * The zero check makes repeated calls harmless: a second release, or one after init produced
     * no handle, does nothing. Resetting to zero afterwards keeps nativeRelease from running twice
     * on the same handle.
     */
    public void release() {
        if (mNativeInstance != 0) {
            nativeRelease();
            mNativeInstance = 0;
        }
    }

    private native void nativeRelease();

    private native int nativeSetupModel(int faceID, int type, String path, String licensePath);

    private native int nativeProcessImageToDetect(ByteBuffer byteBuffer, int cameraID, int width, int height, int orientation, int[] actions, int actionNumber, int faceID);

    private native int nativeInit(int faceNumber, int feature);

    private native void native_setCustomParams(int faceIndex, int arrayIndex, double[] datas);

    private native void native_setDetectActionCallback(IActionDetectCallback callback);

    private native void native_setFaceParamCallback(IFaceParamCallback callback);
}

/*
 * Static facade over the JNI class, where most methods pass their arguments unchanged to a static
 * native method and return its result. JNICheckApp and JNIOnAppStart catch any Throwable on the
 * first call, call loadLibraries on the shared instance and retry once. setFilterArgs and
 * setFilterEnable do not reach the native side; instead they notify listeners through an
 * observable that all callers share.
 */
package com.lorrenia.stvideosdk.core.jni;

import android.content.Context;
import android.graphics.Bitmap;

import com.lorrenia.stvideosdk.core.filter.FilterArgChangeListener;
import com.lorrenia.stvideosdk.core.filter.FilterArgChangeObservable;

import java.io.FileDescriptor;
import java.nio.ByteBuffer;

public class JNICaller {
    private static final JNI jniInstance;

    /**
     * Shared by all callers and created in the static block before the JNI instance.
     */
    private static FilterArgChangeObservable sFilterArgChangeObservable;

    static {
        sFilterArgChangeObservable = new FilterArgChangeObservable();

        jniInstance = new JNI();
    }

    /**
     * If the first call throws anything, loadLibraries runs and the call is tried again outside
     * the try block, so a second failure propagates to the caller.
     */
    public static boolean JNICheckApp(Context context) {
        try {
            return JNI.checkApp(context);
        } catch (Throwable e) {
            jniInstance.loadLibraries();
            return JNI.checkApp(context);
        }
    }

    /**
     * Uses the same load-and-retry pattern as JNICheckApp.
     */
    public static void JNIOnAppStart(Context context) {
        try {
            JNI.onAppStart(context);
        } catch (Throwable e) {
            jniInstance.loadLibraries();
            JNI.onAppStart(context);
        }
    }

    public static int convertFrame(byte[] y, int srcWidth, int dstWidth, int dstHeight,
                                   byte[] buffer, int bufSize, int yLen, int uOffset,
                                   byte[] uData, int uLen, int vLen, int vOffset) {
        return JNI.s7t2(y, srcWidth, dstWidth, dstHeight,
                buffer, bufSize, yLen, uOffset,
                uData, uLen, vLen,vOffset);
    }

    public static void destroyObject(Object obj) {JNI.s6t3(obj);}

    public static Bitmap decodeBitmap(byte[] bytes) {
        return JNI.s6t8(bytes);
    }

    public static void setTouchPoint(float x, float y) {
        JNI.s7t1(x, y);
    }

    public static Bitmap getSnapshotBitmap(boolean applyTransform) {
        return JNI.s6t11(applyTransform);
    }

    public static void resetState() {
        JNI.s6t12();
    }

    public static void recycleBitmap(Bitmap bitmap) {
        JNI.s6t10(bitmap);
    }

    public static void blendBitmap(Bitmap inputBitmap, int textureId,
                                     int flipVertical, Bitmap outputBitmap) {
        JNI.s6t9(inputBitmap, textureId, flipVertical, outputBitmap);
    }

    public static void loadTexture(String path, int orientation, int reserved1, int reserved2) {
        JNI.s6t1(path, orientation, reserved1, reserved2);
    }

    public static void uploadPixels(int[] pixels, int width, int height, int textureId) {
        JNI.s6t2(pixels, width, height, textureId);
    }

    /**
     * Synchronized on the class together with setFilterEnable, so notifications from these two
     * methods never interleave. The return value is the filterId passed in, not a native result.
     */
    public synchronized static int setFilterArgs(int filterId, int argId, String argValue) {
        sFilterArgChangeObservable.notifyFilterArgsChanged(filterId, argId, argValue);
        return filterId;
    }

    public synchronized static int setFilterEnable(int filterId, boolean enable) {
        sFilterArgChangeObservable.notifyFilterEnableChanged(filterId, enable);
        return filterId;
    }

    /**
     * Passes the listener to the shared observable, which is the object that setFilterArgs and
     * setFilterEnable notify.
     */
    public static void registerFilterArgChangeListener(FilterArgChangeListener listener) {
        sFilterArgChangeObservable.registerObserver(listener);
    }

    public static void unregisterFilterArgChangeListener(FilterArgChangeListener listener) {
        sFilterArgChangeObservable.unregisterObserver(listener);
    }

    public static boolean saveBitmap(Bitmap bitmap, int quality, int flags, FileDescriptor fd) {
        return JNI.s6t7(bitmap,quality,flags,fd);
    }

    public static void releaseResources() {JNI.s6t4();}

    public static void setOptionPipe(ByteBuffer argList) { JNI.setOptionPipe(argList);}

    public static String getVersion(){ return JNI.s6t5(); }

    public static String getBuildInfo(){ return JNI.s6t6(); }
}

/*
 * Holds a native pitch-and-volume helper and lets callers register an IPitchVolumeCallback on it;
 * this class starts no processing itself. The raw native handle can be read through
 * getVocalGetPitchVolumeUtilNativeInstance. release frees the native instance on AsyncTask's
 * executor.
 */
package com.lorrenia.quasato.audio;

import android.os.AsyncTask;

import androidx.annotation.Keep;

import com.lorrenia.quasato.audio.callback.IPitchVolumeCallback;
import com.lorrenia.quasato.audio.exception.SMAudioException;
import com.lorrenia.quasato.utils.AudioUtils;

@Keep
public class SMVocalGetPitchVolumeUtil {
    private static final String TAG = "SMVocalGetPitchVolumeUtil";

    static {
        AudioUtils.loadMediaCoreLibraryOnce();
        native_setup();
    }

    /**
     * Accessed by native methods
     */
    @Keep
    private long mNativeContext; // accessed by native methods
    public SMVocalGetPitchVolumeUtil() {
        native_create();
    }
    /**
     * Returns the handle value stored on the native side; like any long field, it is zero until
     * set.
     */
    public long getVocalGetPitchVolumeUtilNativeInstance(){
        return mNativeContext;
    }
    public void setPitchVolumeCallback(IPitchVolumeCallback callback)throws SMAudioException{
        // Any nonzero native code becomes an SMAudioException that carries that code.
        int ret = native_set_pitch_volume_callback(callback);
        if(ret != 0){
            throw new SMAudioException(ret,"setPitchVolumeCallback error!");
        }
    }
    public void release(){
        // Queued on AsyncTask's executor, so the caller returns before the native instance is
        // freed.
        AsyncTask.execute(() -> {
            native_release();//释放资源
        });
    }

    private native int native_create();

    private native void native_release();

    private native int native_set_pitch_volume_callback(IPitchVolumeCallback callback);

    private static native int native_setup();

}

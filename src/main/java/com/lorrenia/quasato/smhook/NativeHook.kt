/*
 * Loads the smhook native library and calls ByteHook.e() once per process, then runs a native
 * pthread hook. The hook runs only for 32-bit processes on devices with no 64-bit ABI at API level
 * 35 or lower. initByteHook is public and guarded by double-checked locking on a volatile flag.
 */
package com.lorrenia.quasato.smhook

import android.os.Build
import android.os.Process
import com.bytedance.android.bytehook.ByteHook
import nativelib.LibraryLoader

object NativeHook {
    private external fun nativeHookPthreadFN()

    @Volatile
    private var initialized = false

    // Only for 32-bit processes on devices without any 64-bit ABI
    fun hookPthread() {
        if (!Process.is64Bit() && Build.SUPPORTED_64_BIT_ABIS.isEmpty() && Build.VERSION.SDK_INT <= 35) {
            // Initialization comes before the external call. Calling nativeHookPthreadFN with no
            // loaded library that provides it would throw UnsatisfiedLinkError.
            initByteHook()
            nativeHookPthreadFN()
        }

    }

    fun initByteHook() {
        if (Build.VERSION.SDK_INT <= 35) {
            // The unlocked check is the fast path. The re-check inside synchronized stops two
            // threads from both loading the library. The flag is set last, so if loading throws, a
            // later call tries again.
            if (initialized) return
            synchronized(this) {
                if (!initialized) {
                    LibraryLoader.loadLibrary("smhook")
                    ByteHook.e()
                    initialized = true
                }
            }
        }
    }

}

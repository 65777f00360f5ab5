/*
 * Wraps a native logger whose handle is kept in nativeHandle. init creates the native instance,
 * log formats a message in Java and passes it to native code, and destroy frees the instance and
 * resets the handle to zero. Calling log or destroy while the handle is zero only writes an error
 * to Android's Log.
 */
package com.jalbetec.log;

import android.util.Log;

public class Logger {
    /**
     * Zero means no native instance exists.
     */
    private long nativeHandle = 0L;

    public void init(String logDir, String appName, boolean shouldPrint, int level, int logMaxSize) {
        nativeHandle = nativeCreateInstance(logDir, appName, shouldPrint, level, logMaxSize);
    }

    public void destroy() {
        if (nativeHandle == 0L) {
            Log.e("Logger", "Logger destroy is not init!");
            return;
        }
        nativeDestroyInstance(nativeHandle);
        nativeHandle = 0L;
    }

    public void log(String package_name, String format, Object... args) {
        if (nativeHandle == 0L) {
            Log.e("Logger", "Logger is not init!");
            return;
        }

        // Formats only when arguments are given, so a message with no arguments keeps any '%' it
        // contains.
        if (args != null && args.length != 0) {
            format = String.format(format, args);
        }

        if (format == null) {
            format = "";
        }

        // Doubles every '%', so "50%" becomes "50%%" before it reaches nativeLOGI.
        format = format.replaceAll("%", "%%");
        nativeLOGI(nativeHandle, package_name, format);
    }

    private native long nativeCreateInstance(String logDir, String appName, boolean shouldPrint, int level, int logMaxSize);

    private native void nativeDestroyInstance(long nativeHandle);

    private native void nativeLOGI(long nativeHandle, String package_name, String format);
}

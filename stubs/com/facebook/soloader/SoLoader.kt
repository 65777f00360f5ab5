// Stand-in for Facebook's SoLoader, which unpacks and loads an Android app's native libraries;
// the JVM that hosts the app here has no APK to unpack, so it loads through System.loadLibrary.
package com.facebook.soloader

import android.content.Context

object SoLoader {
    private var context: Context? = null

    @JvmStatic
    fun init(context: Context, nativeExopackage: Boolean) {
        this.context = context
    }

    @JvmStatic
    fun loadLibrary(shortName: String): Boolean {
        System.loadLibrary(shortName)
        return true
    }
}

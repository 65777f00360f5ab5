package com.kakao.sdk.auth

import android.content.Context
import android.content.pm.PackageManager

/**
 * Stand-in for the Kakao SDK's AuthCodeClient (not on Maven Central): tells whether the KakaoTalk
 * app is installed to take a login.
 */
class AuthCodeClient private constructor() {

    fun isKakaoTalkLoginAvailable(context: Context): Boolean = try {
        context.packageManager.getPackageInfo("com.kakao.talk", 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    companion object {
        @JvmStatic
        val instance: AuthCodeClient by lazy { AuthCodeClient() }
    }
}

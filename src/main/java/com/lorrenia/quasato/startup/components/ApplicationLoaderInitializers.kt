package com.lorrenia.quasato.startup.components

import android.app.Application
import android.content.Context
import com.facebook.FacebookSdk
import com.lorrenia.startup.AppInitializer
import router.RouterHub

/*
 * The start steps that ApplicationLoader hands to StartupManager. Those for outside SDKs that
 * can't be had here (Firebase Analytics, AppsFlyer, Cronet, the profile installer) are plain
 * stand-ins that bring up nothing ([PlainStep]); the app's own parts that these name (lifecycle,
 * analytics logger, database, chat) are brought up by their first use.
 */
abstract class PlainStep : AppInitializer<Unit>() {
    override fun create(context: Context) {}
}

class FirebaseAnalyticsInitializer : PlainStep()
class AppsFlyerInitializer : PlainStep()
class LifecycleInitializer : PlainStep()
class StarLoggerAnalyticsInitializer : PlainStep()
class CronetInitializer : PlainStep()

/** The Facebook SDK, once per process. */
class FacebookSdkInitializer : AppInitializer<Unit>() {
    override fun create(context: Context) {
        @Suppress("DEPRECATION")
        if (!FacebookSdk.isInitialized()) FacebookSdk.sdkInitialize(context.applicationContext)
    }
}

class DatabaseInitializer : PlainStep()
class ChatInitializer : PlainStep()
class ProfileInstallerInitializer : PlainStep()

/** The router, with the application. */
class RouterInitializer : AppInitializer<Unit>() {
    override fun create(context: Context) {
        RouterHub.init(context.applicationContext as Application)
    }
}

/*
 * Configures WebView in the annotated processes. On P and later it first gives each process its
 * own data directory suffix from the process name, then runs WebViewSetup. It names
 * WebViewAsynInitializer, which checks that directory's lock file, as a dependency.
 */
package com.lorrenia.quasato.startup.components

import android.app.Application
import android.content.Context
import android.os.Build
import android.webkit.WebView
import com.lorrenia.quasato.core.toolkit.NetworkUtils2
import com.lorrenia.startup.AppInitializer
import startupconfig.Process
import webviewsetup.WebViewSetup

/**
 * WebView 配置初始化
 *
 */
@Process(process = ["", ":partyUnity", ":AppMetrica"])
class WebViewMainInitializer : AppInitializer<Unit>() {
    override fun waitOnMainThread(): Boolean = true

    override fun callCreateOnMainThread(): Boolean = true

    override fun create(context: Context) {
        // Android requires the suffix to be set before any WebView is used in the process, so this
        // call comes before WebViewSetup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 防止报 Using WebView from more than one process at once with the same data directory 错误
            WebView.setDataDirectorySuffix(NetworkUtils2.getProcessNameCompat())
        }
        WebViewSetup.setupWebView(context.applicationContext as Application)
    }

    override fun dependenciesByName(): List<String> {
        return listOf(
            "com.lorrenia.quasato.startup.components.WebViewAsynInitializer"
        )
    }
}

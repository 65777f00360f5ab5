/*
 * Developer screen that shows the device's WebView version and whether async startup is supported,
 * and toggles a stored WebView optimization flag. onCreate inflates the binding before initView
 * runs, because initView reads the lateinit binding. The version comes from the current WebView
 * package on Android 8.0 and later, otherwise from the Chrome token in the user agent. Tapping the
 * version opens the Chromium source tree for that tag. The switch writes AppSettings on every
 * change.
 */
package com.lorrenia.quasato.test.develop

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.webkit.WebView
import appconfig.AppSettings
import b4.u_2
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ToastUtils
import testwebviewbinding.TestWebViewOptBinding
import webutils.WebViewUtils

class TestWebViewOptFragmentActivity : SMBaseActivity() {
    companion object Launcher {
        fun start(context: Context) {
            val intent = Intent()
            intent.setClass(context, TestWebViewOptFragmentActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Assigned in onCreate before initView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: TestWebViewOptBinding

    private fun getChromeVersion(context: Context): String {
        return try {
            val ua = WebViewUtils.getUserAgent(context)
            // Captures the digits and dots after "Chrome/": a user agent containing "Chrome/1.2.3
            // Mobile" yields "1.2.3"; no match yields "Unknown", and a null user agent makes !!
            // throw, which becomes "Error".
            val regex = Regex("Chrome/([\\d.]+)")
            regex.find(ua!!)?.groups?.get(1)?.value ?: "Unknown"
        } catch (e: Exception) {
            "Error"
        }
    }

    private fun getWebViewVersion(context: Context): String {
        return try {
            // A null package or null versionName also falls back to parsing the user agent, and so
            // does any exception on either path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Android 8.0+ can get version from current package
                WebView.getCurrentWebViewPackage()?.versionName ?: getChromeVersion(context)
            } else {
                // Fallback to parsing the User-Agent
                getChromeVersion(context)
            }
        } catch (e: Exception) {
            getChromeVersion(context)
        }
    }

    private fun buildChromiumSourceUrl(version: String): String {
        // The version is inserted unchanged as the tag, so a fallback such as "Unknown" goes into
        // the path as is.
        return "https://chromium.googlesource.com/chromium/src.git/+/refs/tags/$version/android_webview/browser/"
    }

    private fun initView() {
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }

        binding.webViewVersionItem.setValue(getWebViewVersion(this))
        // The version is computed again at tap time instead of reusing the displayed value.
        binding.webViewVersionItem.setOnClickListener {
            startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse(buildChromiumSourceUrl(getWebViewVersion(this))))
            )
        }

        val support = isSupportAsyncStartUp()
        // Shown as the text "true" or "false".
        binding.asyncStartUpItem.setValue(support.toString())

        binding.webViewOptSwitch.setOnClickListener {
            ToastUtils.show("开启后，下次冷启生效")
        }
        // The checked state is set before the change listener is attached, so loading the stored
        // value does not write it back.
        binding.webViewOptSwitch.setChecked(AppSettings.isWebViewOptEnabled())
        // Each change is saved immediately; the click listener above only shows a toast and saves
        // nothing.
        binding.webViewOptSwitch.setOnCheckedChangeListener { _, isChecked ->
            AppSettings.setWebViewOptEnabled(isChecked)
        }
    }

    /**
     * Any Exception from the call is reported as false, while an Error is not caught and still
     * propagates.
     */
    @SuppressLint("RestrictedApi")
    fun isSupportAsyncStartUp(): Boolean {
        val result = try {
            u_2.m0.c()
        } catch (e: Exception) {
            false
        }
        return result
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TestWebViewOptBinding.inflate(layoutInflater)
        // The layout must be set before initView so the toolbar and items are attached when their
        // listeners and values are applied.
        setContentView(binding.root)
        initView()
    }
}

/** The web view test page under the name the developer screen opens it by. */
typealias TestWebPageFragmentActivity = TestWebViewOptFragmentActivity

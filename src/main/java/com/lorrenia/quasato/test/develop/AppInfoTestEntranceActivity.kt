/*
 * Shows the installed build and the device as a scrolled list of "name: value" lines, built once
 * in onCreate with Anko's layout helpers; start opens it from a given context.
 */
package com.lorrenia.quasato.test.develop

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import config.AppConfig
import org.jetbrains.anko.dip
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

/** The developer screen's app info page: the installed build and the device it runs on. */
class AppInfoTestEntranceActivity : SMBaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, AppInfoTestEntranceActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each pair becomes one row in this order; Version shows name then code, for example
        // "1.2.0 (120)".
        val rows = listOf(
            "Package" to packageName,
            "Version" to "${AppConfig.getVersionName()} (${AppConfig.getVersionCode()})",
            "Debug" to AppConfig.isDebug().toString(),
            "Android" to "${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})",
            "Device" to "${Build.MANUFACTURER} ${Build.MODEL}",
        )
        verticalLayout {
            // A ScrollView holds one child, so the rows sit in the inner vertical layout and stay
            // reachable when they outgrow the screen.
            scrollView {
                verticalLayout {
                    rows.forEach { (name, value) ->
                        textView {
                            text = "$name: $value"
                            textSize = 16f
                            // dip turns the dp values into pixels for the screen's density.
                            setPadding(dip(16), dip(12), dip(16), dip(12))
                        }
                    }
                }
            }
        }
    }
}

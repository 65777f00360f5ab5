package com.lorrenia.quasato

import android.content.Context
import android.content.Intent
import android.os.Bundle
import ads.AdPlatformList
import app.prefs.AppPrefs
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import org.jetbrains.anko.dip
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

/**
 * The developer screen's ad entry. The ad networks' own test pages are in their SDKs, which are not
 * rebuilt, so its test page lists the ad platforms and marks the one picked on the developer screen.
 */
object AdvHelper {
    @JvmStatic
    fun openTestPage(context: Context) {
        context.startActivity(Intent(context, AdvTestActivity::class.java))
    }
}

class AdvTestActivity : SMBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val picked = AppPrefs.getThemeName()
        verticalLayout {
            AdPlatformList.getAll().forEach { platform ->
                textView {
                    text = if (platform == picked) "$platform ✓" else platform
                    textSize = 16f
                    setPadding(dip(16), dip(12), dip(16), dip(12))
                }
            }
        }
    }
}

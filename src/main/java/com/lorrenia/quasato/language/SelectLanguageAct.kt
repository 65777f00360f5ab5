/*
 * Shows the app's display languages as a list, each named in its own language, and applies the
 * tapped one. The locales come from the display_language_tags string array. A tap saves the
 * language's name to AppPrefs, hands the locale to CommonConfig and the JVM default, and updates
 * the application context's resource configuration, then closes the screen. Other screens open it
 * through start.
 */
package com.lorrenia.quasato.language

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListView
import android.content.res.Configuration
import app.prefs.AppPrefs
import com.melodi.android.melodi.R
import com.lorrenia.quasato.common.CommonConfig
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import java.util.Locale

/**
 * The display language picker of the general settings: each language of the app's list, named in
 * itself. The one picked becomes the
 * language of the app's resources and its name is kept for the settings row.
 */
class SelectLanguageAct : SMBaseActivity() {

    /**
     * Parsed from the tags once, on first use; list positions index this same list, so the
     * adapter's names and the tapped locale stay aligned by position.
     */
    private val locales by lazy { resources.getStringArray(R.array.display_language_tags).map { Locale.forLanguageTag(it) } }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_language)
        findViewById<ImageView>(R.id.back_iv).setOnClickListener { finish() }
        val list = findViewById<ListView>(R.id.lv_languages)
        // Each locale names itself in its own language, so a "de" tag shows as "Deutsch" whatever
        // the current language is.
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, locales.map { it.getDisplayName(it) })
        list.setOnItemClickListener { _, _, position, _ -> select(locales[position]) }
    }

    private fun select(locale: Locale) {
        // The saved name is the same self-named string the list shows, so the settings row matches
        // the picked entry.
        AppPrefs.setDisplayLanguageName(locale.getDisplayName(locale))
        CommonConfig.getInstance().setLocale(locale)
        Locale.setDefault(locale)
        // The configuration is copied before setLocale so the live one is not changed in place
        // until updateConfiguration applies it.
        val config = Configuration(applicationContext.resources.configuration)
        config.setLocale(locale)
        @Suppress("DEPRECATION")
        applicationContext.resources.updateConfiguration(config, applicationContext.resources.displayMetrics)
        // The screen closes right after the change; nothing here recreates other screens.
        finish()
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, SelectLanguageAct::class.java))
        }
    }
}

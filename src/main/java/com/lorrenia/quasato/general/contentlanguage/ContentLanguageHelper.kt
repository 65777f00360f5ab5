package com.lorrenia.quasato.general.contentlanguage

import android.content.Context
import androidx.appcompat.app.AlertDialog
import app.prefs.AppPrefs
import bus.EventBus
import com.melodi.android.melodi.R
import java.util.Locale

/**
 * The general settings' content language picker: the app's languages, the one kept checked. The
 * one picked is kept (its code and name) and posted (ContentLanguageEvent), so the feeds reload and
 * the settings row names it.
 */
object ContentLanguageHelper {

    @JvmStatic
    fun showDialog(context: Context) {
        val locales = context.resources.getStringArray(R.array.display_language_tags).map { Locale.forLanguageTag(it) }
        val names = locales.map { it.getDisplayName(it) }.toTypedArray()
        val checked = locales.indexOfFirst { it.toLanguageTag() == AppPrefs.getContentLanguage() }
        AlertDialog.Builder(context)
            .setTitle(R.string.settings_content_language)
            .setSingleChoiceItems(names, checked) { dialog, which ->
                AppPrefs.setContentLanguage(locales[which].toLanguageTag())
                AppPrefs.setContentLanguageName(names[which])
                EventBus.getDefault().post(ContentLanguageEvent())
                dialog.dismiss()
            }
            .show()
    }
}

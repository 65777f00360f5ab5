/*
 * Reads text from a field, passes it to AppPrefs.language, shows a short toast and closes the
 * screen. The toolbar's navigation button behaves like back.
 */
package com.lorrenia.quasato.test

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.showShort
import app.prefs.AppPrefs

class TestVersionCodeActivity : SMBaseActivity() {

    val toolbar: Toolbar by bindView(R.id.toolbar)
    val editTextVersionName: EditText by bindView(R.id.edittext_version_name)
    val button: Button by bindView(R.id.button_done)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_version_code)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        button.setOnClickListener {
            val text = editTextVersionName.editableText
            // Null or empty text leaves the screen open and writes nothing.
            if (text.isNullOrEmpty()) {
                return@setOnClickListener
            }
            // The editable text is turned into a String before it is stored. The toast then echoes
            // the same text, and finish() closes the screen straight after.
            AppPrefs.language(text.toString())
            showShort("update version to : $text")
            finish()
        }
    }

}

/*
 * Developer test screen that overrides the app's version name. The toolbar navigation acts as
 * back. When the field holds text, the done button passes it to AppConfig.setVersionName, shows a
 * toast with the new value and closes the screen.
 */
package com.lorrenia.quasato.feature.develop.test

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.feature.develop.R
import config.AppConfig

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
            // Null or empty text leaves the screen open and the version name unchanged.
            editTextVersionName.editableText?.let {
                if (it.isNotEmpty()) {
                    // The raw text is stored as typed, with no trimming or format check.
                    AppConfig.setVersionName(it.toString())
                    ToastUtils.show("update version to : $it")
                    finish()
                }
            }
        }
    }
}

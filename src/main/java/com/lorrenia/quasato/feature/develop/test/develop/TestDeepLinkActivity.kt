/*
 * Screen for typing a deep link and passing it to DeepLinkRouter. onCreate binds the views and
 * prefills the input from AppConfig.lastDeepLink. It also wires the clear, back and open actions.
 */
package com.lorrenia.quasato.feature.develop.test.develop

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import config.AppConfig
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.feature.develop.R
import router.DeepLinkRouter

class TestDeepLinkActivity : SMBaseActivity() {

    /**
     * These views are null until onCreate assigns them, which is why every use goes through a safe
     * call.
     */
    private var linkInput: EditText? = null
    private var openButton: Button? = null
    private var toolbar: Toolbar? = null
    private var clearButton: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_deep_link)
        linkInput = findViewById<EditText>(R.id.a1)
        openButton = findViewById<Button>(R.id.t)
        toolbar = findViewById<Toolbar>(R.id.e3)
        clearButton = findViewById<View>(R.id.p)
        clearButton?.setOnClickListener {
            clearInput(it)
        }
        toolbar?.setNavigationOnClickListener {
            closeActivity(it)
        }
        // An empty stored link leaves the field with its layout default.
        if (AppConfig.lastDeepLink.isNotEmpty()) {
            linkInput?.setText(AppConfig.lastDeepLink)
        }
        openButton?.setOnClickListener {
            openDeepLink(it)
        }
    }

    private fun clearInput(it: View) {
        linkInput?.setText("")
    }

    private fun openDeepLink(it: View) {
        AppConfig.lastDeepLink = linkInput?.text?.toString() ?: "sm://"
        DeepLinkRouter.open(this, linkInput?.text.toString())
        // Finishing after routing means back navigation does not return to this screen.
        finish()
    }

    private fun closeActivity(it: View) {
        finish()
    }
    companion object {
        fun start(context: Context) {
            val intent = Intent()
            intent.setClass(context, TestDeepLinkActivity::class.java)
            context.startActivity(intent)
        }
    }

}

/*
 * Lets a tester edit one text value stored through TestBuyNewUserConfig. On create, the field is
 * prefilled with the saved text, and a click stores the field's current contents. start opens the
 * screen from any context.
 */
package com.lorrenia.quasato.feature.develop.test.develop

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.feature.develop.R
import newuser.TestBuyNewUserConfig

class TestBuyNewUserActivity : SMBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_buy_new_user)
        val textInput = findViewById<EditText>(R.id.Z0)
        textInput.setText(TestBuyNewUserConfig.getSavedText())
        findViewById<TextView>(R.id.q).apply {
            setOnClickListener {
                saveText(textInput, it)
            }
        }
    }
    companion object {
        fun start(context: Context) {
            val intent = Intent()
            intent.setClass(context, TestBuyNewUserActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * The whole field text is stored, including an empty string, and it replaces the previous
         * value; the view argument is not read.
         */
        private fun saveText(input: EditText, view: View) {
            TestBuyNewUserConfig.setSavedText(input.text.toString())
        }
    }
}

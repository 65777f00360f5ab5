/*
 * Clickable, underlined span set inside the email warning; tapping it returns the typed email to
 * the caller and closes the screen.
 */
package com.lorrenia.quasato.feature.login.email

import android.content.Intent
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class LoginUnderlineSpan(private val activity: EmailLoginActivity) : ClickableSpan() {

    override fun onClick(widget: View) {
        // Result code 205002 carries the email field's current text.
        activity.setResult(205002, Intent().putExtra("email", activity.mEdtEmail.text))
        activity.finish()
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isAntiAlias = true
        ds.isUnderlineText = true
    }

}

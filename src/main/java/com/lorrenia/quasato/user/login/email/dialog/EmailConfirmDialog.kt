/*
 * Shows an untitled, non-cancelable confirmation dialog as soon as it is constructed. The dialog
 * has a transparent window background, 40dp side margins and a custom layout whose button
 * dismisses it.
 */
package com.lorrenia.quasato.user.login.email.dialog

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.onClick
import com.lorrenia.quasato.core.toolkit.ext.setMargins
import com.lorrenia.quasato.user.R

class EmailConfirmDialog(context: Context) : AlertDialog(context) {
    init {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Back presses do not close it; within this class only the confirm button dismisses it.
        this.setCancelable(false)
        // The window content is replaced only after show(), and setupConfirmButton runs after
        // that, so the button lookup searches R.layout.X.
        this.show()
        this.window?.let { win ->
            win.decorView.setMargins(ResourceUtils.dpToPx(40), 0, ResourceUtils.dpToPx(40), 0)
            win.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            win.setContentView(R.layout.X)
            win.attributes = win.attributes
        }
        this.setupConfirmButton()
    }

    private fun setupConfirmButton() {
        val confirmBtn = this.findViewById<View>(R.id.q4)
        confirmBtn.onClick {
            this.dismiss()
        }
    }
}

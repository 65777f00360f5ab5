/*
 * Bottom sheet of chat tips. On creation it wires the close, confirm and a no-op view, then fills
 * the tip texts from one of two string sets. AppPrefs.isExtendedTipEnabled() picks the set: four
 * lines when on, three when off, with the fourth view hidden.
 */
package com.lorrenia.chatlib.chat

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.lorrenia.chatlib.R
import com.lorrenia.common.view.dialog.BaseBottomDialog
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import app.prefs.AppPrefs

class ChatTipDialog(context: Context) : BaseBottomDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chat_tip_sheet)
        // Every lookup is null-safe, so a view missing from the layout is simply skipped.
        findViewById<View>(R.id.C1)?.setOnClickListener {
            onCloseClick(it)
        }
        // The handler does nothing, but setting a listener still makes the view clickable.
        findViewById<View>(R.id.D1)?.setOnClickListener {
            onNoopClick(it)
        }
        findViewById<View>(R.id.J2)?.setOnClickListener {
            onConfirmClick(it)
        }
        val v1 = findViewById<TextView>(R.id.g7)
        val v2 = findViewById<TextView>(R.id.h7)
        val v3 = findViewById<TextView>(R.id.i7)
        val v4 = findViewById<TextView>(R.id.j7)
        // The flag is read each time the dialog is created; GONE removes the fourth line from
        // layout entirely rather than leaving a blank gap.
        if (AppPrefs.isExtendedTipEnabled()) {
            v4?.visibility = View.VISIBLE
            v1?.text = ResourceUtils.getString(R.string.t3)
            v2?.text = ResourceUtils.getString(R.string.u3)
            v3?.text = ResourceUtils.getString(R.string.v3)
            v4?.text = ResourceUtils.getString(R.string.w3)
        } else {
            v4?.visibility = View.GONE
            v1?.text = ResourceUtils.getString(R.string.q3)
            v2?.text = ResourceUtils.getString(R.string.r3)
            v3?.text = ResourceUtils.getString(R.string.s3)
        }
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onNoopClick(view: View) {
        //NOP
    }

    private fun onConfirmClick(view: View) {
        dismiss()
    }

}

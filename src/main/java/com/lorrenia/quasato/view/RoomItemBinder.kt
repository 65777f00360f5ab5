package com.lorrenia.quasato.view

import android.content.Context
import android.os.Bundle
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import app.prefs.AppPrefs
import com.melodi.android.melodi.R

/**
 * The general settings' style dialog: whether the party pages take the old style (style type 1).
 * OK tells the callback the choice when it differs from the style kept.
 */
class RoomItemBinder(context: Context) : AppCompatDialog(context) {

    interface Callback {
        fun onStyleChanged(isChecked: Boolean)
    }

    private var callback: Callback? = null

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_style_switch)
        findViewById<TextView>(R.id.tv_style_switch_confirm)?.setOnClickListener {
            val oldStyle = findViewById<CheckBox>(R.id.cb_style_switch)?.isChecked ?: return@setOnClickListener
            if (oldStyle != isOldStyle()) callback?.onStyleChanged(oldStyle)
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        findViewById<CheckBox>(R.id.cb_style_switch)?.isChecked = isOldStyle()
    }

    private fun isOldStyle() = AppPrefs.oldStyle2 == 1
}

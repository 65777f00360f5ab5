package com.lorrenia.ktvlib.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.melodi.android.melodi.R

/**
 * The dialog a long press on the singer's video opens in a KTV room (KtvViewerVideoElement). No file holds it and
 * its caller hands it nothing but the screen, so it shows only its title.
 */
class SingingKingDialog(context: Context) : Dialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val padding = DensityUtils.dp2px(24f)
        setContentView(TextView(context).apply {
            setText(R.string.singing_king_dialog_title)
            gravity = Gravity.CENTER
            setPadding(padding, padding, padding, padding)
        })
        setCanceledOnTouchOutside(true)
    }
}

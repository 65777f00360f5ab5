package com.quasato.lorrenia.capturelib.trimmer.crop

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.widget.ProgressBar

/** The crop's progress while the picture is exported and uploaded: a spinner centred at ([x], [y]) in the window. */
class CropDialog(context: Context, private val x: Int, private val y: Int) : Dialog(context) {
    private val size = (48 * context.resources.displayMetrics.density).toInt()

    init {
        setContentView(ProgressBar(context))
        setCancelable(false)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.attributes = window?.attributes?.apply {
            gravity = Gravity.TOP or Gravity.START
            this.x = this@CropDialog.x - size / 2
            this.y = this@CropDialog.y - size / 2
            width = size
            height = size
        }
    }
}

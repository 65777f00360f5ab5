/*
 * Nine-patch Glide target for a TextView background. On a failed load it keeps the behaviour
 * inherited from NinePatchTransformation.
 */
package com.lorrenia.ktvlib.binder

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.TextView
import com.lorrenia.glidesdk.ninepatch.NinePatchTransformation

/**
 * 背景九宫图
 */
class ErrorNinePatchTarget(context: Context, view: TextView) : NinePatchTransformation(context, view) {
    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
    }
}

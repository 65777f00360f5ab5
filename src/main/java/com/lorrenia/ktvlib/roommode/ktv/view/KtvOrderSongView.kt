/*
 * A frame layout that inflates the order-song layout into itself and exposes its binding for
 * callers to use.
 */
package com.lorrenia.ktvlib.roommode.ktv.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import ktvbinding.KtvOrderSongBinding

class KtvOrderSongView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    var viewBinding: KtvOrderSongBinding = KtvOrderSongBinding.inflate(LayoutInflater.from(context), this, true)
}

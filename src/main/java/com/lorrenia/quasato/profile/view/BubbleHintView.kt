/*
 * Acts as a vertical LinearLayout that hosts the bubble hint layout. Because the binding is lazy,
 * that layout is inflated into this view only when the binding is first read.
 */
package com.lorrenia.quasato.profile.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import databinding.BubbleHintBinding

class BubbleHintView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding: BubbleHintBinding by lazy {
        BubbleHintBinding.inflate(
                LayoutInflater.from(context),
                this
        )
    }

    init {
        orientation = VERTICAL
    }
}

package com.lorrenia.live.module.gift.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The layer over a room where gifts fly along their path from the sender to the receiver's seat. */
class GiftPathPlayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)

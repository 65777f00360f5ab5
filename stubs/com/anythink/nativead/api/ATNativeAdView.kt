package com.anythink.nativead.api

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** Stand-in for the TopOn ad SDK's ATNativeAdView (an ad service, not rebuilt): the frame a native ad is drawn in. */
class ATNativeAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)

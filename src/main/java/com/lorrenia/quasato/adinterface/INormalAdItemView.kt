package com.lorrenia.quasato.adinterface

import android.content.Context
import android.util.AttributeSet
import com.lorrenia.quasato.adinterface.nativead.view.AbsAdView

/** A list's native ad item view (NormalAdItemView): an ad view whose icon can be moved in from the start. */
abstract class INormalAdItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbsAdView(context, attrs, defStyleAttr) {

    open fun setIconStartMargin(margin: Int) {
    }
}

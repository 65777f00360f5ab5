package com.lorrenia.live.module.gift.view.select

import android.content.Context
import android.util.AttributeSet

/** The icon of a gift's debris (the pieces that merge into the gift): the gift's image, enlarged while selected. */
class GiftDebrisIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : GiftIconView(context, attrs, defStyleAttr)

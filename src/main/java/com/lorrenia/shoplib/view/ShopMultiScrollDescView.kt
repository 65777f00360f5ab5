/*
 * Inflates its scroll description layout into this LinearLayout and defines no behaviour of its
 * own, so everything it shows comes from that layout.
 */
package com.lorrenia.shoplib.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import wf0.ShopMultiScrollDescBinding

class ShopMultiScrollDescView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding =
        ShopMultiScrollDescBinding.inflate(LayoutInflater.from(context), this, true)
}

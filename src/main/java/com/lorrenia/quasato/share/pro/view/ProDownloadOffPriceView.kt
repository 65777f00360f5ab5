/*
 * Frame view that inflates its own layout and shows an off-price label whose background drawable
 * is swapped for right-to-left layouts.
 */
package com.lorrenia.quasato.share.pro.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.share.R

class ProDownloadOffPriceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val txtAnchor by bindView<TextView>(R.id.L5)

    init {
        View.inflate(context, R.layout.k0, this)
    }

    /**
     * The background is re-chosen on every call from the current layout direction, and a null
     * price sets the text to empty.
     */
    fun setOffPrice(offPrice: String?) {
        txtAnchor.setBackgroundResource(if (ResourceUtils.isRtl()) R.drawable.j else R.drawable.i)
        txtAnchor.text = offPrice ?: ""
    }
}

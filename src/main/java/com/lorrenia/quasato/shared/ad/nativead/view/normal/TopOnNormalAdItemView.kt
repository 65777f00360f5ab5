/*
 * Passes the icon options fixed at construction into a new NormalRender on each getRender call.
 * NormalAdItemView uses it for any renderType without its own view.
 */
package com.lorrenia.quasato.shared.ad.nativead.view.normal

import android.content.Context
import android.util.AttributeSet
import com.lorrenia.quasato.shared.ad.nativead.view.BaseTopOnAdView
import adrender.AdRender
import toponrender.NormalRender

class TopOnNormalAdItemView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        private val showCircleIcon: Boolean = false,
        private val iconStartMargin: Int = -1,
        private val iconSize: Int = -1) : BaseTopOnAdView(context, attrs, defStyleAttr) {
    override fun getRender(): AdRender {
        // NormalRender takes the size before the margin, the reverse of the constructor order.
        return NormalRender(showCircleIcon, iconSize, iconStartMargin)
    }
}

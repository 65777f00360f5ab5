/*
 * A TopOn ad view for feed items whose only addition to BaseTopOnAdView is its render, a new
 * ButtonKeyOrBuilder on each getRender call.
 */
package com.lorrenia.quasato.shared.ad.nativead.view.feed

import android.content.Context
import android.util.AttributeSet
import com.lorrenia.quasato.shared.ad.nativead.view.BaseTopOnAdView
import adrender.AdRender
import toponrender.ButtonKeyOrBuilder

class TopOnFeedAdItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseTopOnAdView(context, attrs, defStyleAttr) {
    override fun getRender(): AdRender = ButtonKeyOrBuilder()
}

/*
 * A TopOn ad view whose only addition to BaseTopOnAdView is its render, a new AnalyticsTracker on
 * each call. NormalAdItemView picks it for STAGGER.
 */
package com.lorrenia.quasato.shared.ad.nativead.view.normal

import android.content.Context
import android.util.AttributeSet
import com.lorrenia.quasato.shared.ad.nativead.view.BaseTopOnAdView
import adrender.AdRender
import toponrender.AnalyticsTracker

class TopOnStaggerAdItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseTopOnAdView(context, attrs, defStyleAttr) {
    override fun getRender(): AdRender {
        return AnalyticsTracker()
    }
}

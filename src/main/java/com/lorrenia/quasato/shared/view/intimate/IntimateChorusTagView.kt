/*
 * Shows a relation icon that is hidden for null data; otherwise it logs a show event on each bind
 * and opens the bean's deep link on a debounced click.
 */
package com.lorrenia.quasato.shared.view.intimate

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.models.bean.IntimateInfoBean
import imageloader.loadImage
import databinding.IntimateChorusTagBinding
import router.DeepLinkRouter

class IntimateChorusTagView : ConstraintLayout {

    private val binding = IntimateChorusTagBinding.inflate(LayoutInflater.from(context), this, true)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun setData(data: IntimateInfoBean?) {
        // Hiding first means a null bean leaves the view gone instead of showing the previous
        // binding.
        visibility = GONE
        data ?: return
        visibility = VISIBLE
        AnalyticsTracker2.logEvent("voice_voiceroom_choral_token_show")
        // A null or empty keepsakesResource falls back to icon.
        val url = data.keepsakesResource?.takeIf { it.isNotEmpty() } ?: data.icon
        binding.ivIntimate.loadImage(url)
        setOnDebouncedClick {
            openDeepLink(data)
        }
    }

    private fun openDeepLink(bean: IntimateInfoBean) {
        // A null or empty deep link makes the click do nothing, and the click event is logged only
        // after a link is opened.
        bean.deepLink?.takeIf { it.isNotEmpty() }?.let {
            DeepLinkRouter.open(context, it)
            AnalyticsTracker2.logEvent("voice_voiceroom_choral_token_click")
        }

    }
}

/*
 * A settings row that inflates its own layout and shows a title, a hint and an optional end icon
 * loaded with Glide. setItemData fills all of these from a SettingItemBean. Once a URL is set, a
 * click sends the bean's clickEvent to AnalyticsTracker2 when it is non-empty and then opens the
 * URL through DeepLinkRouter.
 */
package com.lorrenia.quasato.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.lorrenia.quasato.bean.SettingItemBean
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import databinding.SettingItemViewBinding
import router.DeepLinkRouter

class SettingItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * Passing true attaches the inflated views as children of this layout.
     */
    private val binding = SettingItemViewBinding.inflate(LayoutInflater.from(context), this, true)

    private var clickEvent: String? = null

    fun setItemBackGroundColor(color: Int) {
        binding.container.setBackgroundColor(color)
    }

    fun setItemBackgroundDrawableRes(drawable: Int) {
        binding.container.setBackgroundResource(drawable)
    }

    fun setItemData(data: SettingItemBean) {
        setItemTitle(data.title)
        setItemHint(data.desc)
        setItemEndIcon(data.iconUrl)
        setJumpUrl(data.url)
        // clickEvent is read when the click happens, not when the listener is installed, so
        // assigning it after setJumpUrl still takes effect.
        clickEvent = data.clickEvent
    }

    fun setItemEndIcon(iconUrl: String?) {
        if (iconUrl.isNullOrEmpty()) return
        context?.let {
            // When isContextValid reports false the chain yields null and no Glide load is
            // started.
            if (it.isContextValid()) Glide.with(it) else null
        }?.load(iconUrl)
            ?.into(binding.icon)
    }

    fun setItemHint(hint: String?) {
        binding.hint.text = hint
    }

    fun setItemTitle(title: String?) {
        binding.title.text = title
    }

    fun setJumpUrl(url: String?) {
        if (url.isNullOrEmpty()) return
        setOnClickListener {
            onItemClicked(this, url, it)
        }
    }

    private fun onItemClicked(view: SettingItemView, url: String?, vieww: View) {
        view.clickEvent?.let { clickEvent ->
            if (clickEvent.isNotEmpty()) {
                AnalyticsTracker2.trackEvent(clickEvent)
            }
        }
        DeepLinkRouter.openUrl(view.context, url)
    }
}

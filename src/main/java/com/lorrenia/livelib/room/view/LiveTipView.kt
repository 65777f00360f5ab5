/*
 * A FrameLayout that inflates a tip row. Each updateTip call either shows the send notice with a
 * fixed tip string, or hides it and shows a tip formatted with the value from
 * AppConfig.getLiveTipValue().
 */
package com.lorrenia.livelib.room.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import ca0.AppConfig
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.shared.resource.R
import sz.DraftsTabBinding

class LiveTipView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Inflation waits until binding is first read, so the layout is attached to this view on the
     * first updateTip call.
     */
    private val binding by lazy { DraftsTabBinding.inflate(LayoutInflater.from(context), this, true) }

    fun updateTip(
        isShowSend: Boolean,
        clickAction: () -> Unit
    ) {
        binding.erSendLiveNotice.visibility = if (isShowSend) View.VISIBLE else View.GONE
        binding.tvTip.text = if (isShowSend) {
            ResourceUtils.getString(R.string.live_tip_send)
        } else {
            ResourceUtils.getFormattedString(R.string.live_tip_with_value, AppConfig.getLiveTipValue())
        }
        // The click handler is set on every call, including when the notice is hidden.
        binding.erSendLiveNotice.setOnDebouncedClick { clickAction() }
    }

}

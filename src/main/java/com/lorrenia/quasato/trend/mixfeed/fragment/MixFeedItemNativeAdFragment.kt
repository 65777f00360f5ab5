/*
 * Shows a native ad card in the mixed feed. It inflates NativeAdBinding and builds one
 * NormalAdItemView with a 48dp circular icon and no start margin. That view is filled from the
 * current bean and placed into nativeAdContainer. The mute hooks do nothing, the card reports type
 * "native_ad" with empty recommend info, and it is always trackable.
 */
package com.lorrenia.quasato.trend.mixfeed.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorrenia.quasato.adinterface.nativead.bean.NativeAdBean
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.shared.ad.nativead.view.normal.NormalAdItemView
import com.lorrenia.quasato.trend.mixfeed.bean.FeedItemAdViewModel
import databinding.NativeAdBinding

class MixFeedItemNativeAdFragment : BaseMixFeedMuteItemFragment<NativeAdBinding, NativeAdBean, FeedItemAdViewModel>() {

    override fun inflateContentView(inflater: LayoutInflater, container: ViewGroup?): NativeAdBinding {
        // attachToParent is false, so the caller attaches the returned root.
        return NativeAdBinding.inflate(inflater, container, false)
    }

    override fun onContentViewCreated(savedInstanceState: Bundle?) {
        super.onContentViewCreated(savedInstanceState)
        val debugNativeAdDesc = binding.debugNativeAdDesc
        debugNativeAdDesc.visibility = View.GONE
        // Clearing first keeps a re-created content view down to a single ad view.
        binding.nativeAdContainer.removeAllViews()
        // With no context, iconItem is null and every following step is skipped, which leaves the
        // container empty.
        val iconItem = context?.let { NormalAdItemView(it, null, 0, 3) }
        iconItem?.setIconSize(dp(48))
        iconItem?.setIconStartMargin(dp(0))
        iconItem?.setIsShowCircleIcon(true)
        // With no bean data the ad view is still added, but showAd is never called on it.
        getCurrentBean()
                ?.data
                ?.let { data ->
                    iconItem?.showAd(data)
                }
        iconItem?.let { binding.nativeAdContainer.addView(it) }
    }

    override fun getCardType(): String {
        return "native_ad"
    }

    override fun getRecommendInfo(): String {
        return ""
    }

    override fun applyMuteState(isMute: Boolean) {
    }

    override fun reportMuteEvent(isMute: Boolean, type: String) {
        //no op
    }

    override fun isCardTrackable(): Boolean {
        return true
    }

    private val logTag = "MixFeedNativeAdFragment"
    override fun onDetach() {
        // Ad views are removed before super.onDetach() runs.
        // The view may already be gone (onDestroyView comes first).
        bindingOrNull?.nativeAdContainer?.removeAllViews()
        super.onDetach()
    }
}

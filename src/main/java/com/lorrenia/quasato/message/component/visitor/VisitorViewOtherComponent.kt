/*
 * Renders a message-list item that shows the visitor-page VIP hint, an optional rewarded-ad entry
 * and a button that opens the visitor page. Binding fills in the hint text and, once per holder,
 * creates an ad provider from the model's ad key. It also sizes the item from the parent height
 * captured when the holder was made. Tapping the ad entry loads and shows the ad, with a loading
 * dialog shared by all holders while it loads. The callback object stores the ad ids when the ad
 * loads and hands them to the listener when the ad closes.
 */
package com.lorrenia.quasato.message.component.visitor

import android.app.Activity
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.findActivity
import com.lorrenia.quasato.core.toolkit.ext.resetAlpha
import com.lorrenia.quasato.general.event.PlayerFocusChangedEvent
import com.lorrenia.quasato.message.adapter.MessageLegoAdapter
import com.lorrenia.quasato.message.holder.MessageVisitorViewOtherHolder
import com.lorrenia.quasato.message.model.visitor.VisitorViewOtherModel
import com.lorrenia.quasato.AdvHelper
import com.lorrenia.quasato.shared.ad.bean.AdConfigBean
import com.lorrenia.quasato.shared.ad.utils.AdConfigLoader
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.UserStore
import com.lorrenia.starmakerapp.R as AppR
import d90.AnalyticsHelper
import jx0.BucketViewModel
import jx0.SvgaCallback
import jx0.VipInfo
import ov0.EventTracker
import qz0.LoadingDialog
import java.util.HashMap

class VisitorViewOtherComponent(private val mListener: MessageLegoAdapter.MessageListener?) :
    LegoComponent<MessageVisitorViewOtherHolder, VisitorViewOtherModel>() {
    /**
     * Marker inside the description. Only its first occurrence is replaced by the remaining count.
     */
    private val VIP_REMAINING_NUM_TAG = "{num}"
    /**
     * Cache of fallback ad configs. AdConfigLoader receives it and its callback overwrites it, so
     * later fetches from any holder of this component reuse the latest list.
     */
    private var defaultAd: List<AdConfigBean>? = null
    /**
     * A single loading dialog shared by every holder of this component. Its dismiss listener sets
     * it back to null, so the next load creates a new one.
     */
    private var stLoading: LoadingDialog? = null

    /**
     * Parent height read when a holder is created. It is 0 if the parent has not been laid out
     * yet.
     */
    private var parentHeight = 0

    /**
     * The parent's height is recorded here because onBindData only receives the holder and the
     * model.
     */
    override fun getViewHolder(parent: ViewGroup): MessageVisitorViewOtherHolder {
        parentHeight = parent.height
        return MessageVisitorViewOtherHolder(
            LayoutInflater.from(parent.context).inflate(AppR.layout.item_message_visitor_view_other, parent, false)
        )
    }

    /**
     * Click and show events carry the same two flags, read at the moment the event is sent.
     */
    private fun recordClick() {
        AnalyticsTracker.trackEventWithParams(
            "social_visitorspage_more_click",
            AnalyticsTracker.EventBuilder()
                .add("is_vip", UserManager.isVipUser())
                .add("is_hide", UserStore.isVibrationOn())
        )
    }

    private fun recordShow() {
        AnalyticsTracker.trackEventWithParams(
            "social_visitorspage_more_show",
            AnalyticsTracker.EventBuilder()
                .add("is_vip", UserManager.isVipUser())
                .add("is_hide", UserStore.isVibrationOn())
        )
    }

    override fun onBindData(holder: MessageVisitorViewOtherHolder, model: VisitorViewOtherModel) {
        val vipRemainingDesc = model.vipRemainingDesc
        if (vipRemainingDesc != null) {
            if (vipRemainingDesc.contains(VIP_REMAINING_NUM_TAG)) {
                // Replace the placeholder with the remaining count and highlight it
                var spannableString = SpannableStringBuilder(vipRemainingDesc)
                // Example: "{num} people viewed you" with vipRemainingNum 12 becomes "12 people
                // viewed you", with start 0 and the spans covering 0 to 2. A null count shows as
                // 0.
                var start = vipRemainingDesc.indexOf(VIP_REMAINING_NUM_TAG)
                val end = start + VIP_REMAINING_NUM_TAG.length
                val num = (model.vipRemainingNum ?: 0).toString()
                spannableString = spannableString.replace(start, end, num)
                // The spans are set after replace so that their range covers the inserted digits
                // rather than the marker.
                val color = ForegroundColorSpan(ResourceUtils.getColor(R.color.G0))
                val boldSpan = StyleSpan(Typeface.BOLD)
                spannableString.setSpan(
                    color,
                    start,
                    start + num.length,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
                spannableString.setSpan(
                    boldSpan,
                    start,
                    start + num.length,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
                holder.vipTips.text = spannableString
            } else {
                // Without the marker the description is shown as plain text. A null description
                // leaves a recycled holder's previous text in place.
                holder.vipTips.text = vipRemainingDesc
            }
        }
        // A provider is only created when the model asks for an ad and has a non-empty key, which
        // is what makes the !! on adKey below hold.
        if (model.isShowAd == true && !TextUtils.isEmpty(model.adKey)) {
            // The config comes from AdvHelper first and falls back to AdConfigLoader with the
            // cached default list.
            var config = AdvHelper.getAdConfigForPlace(model.adKey!!)
            if (config == null) {
                config = AdConfigLoader.fetchAdConfig(model.adKey!!, defaultAd) {
                    defaultAd = it
                }
            }
            // The holder keeps its provider across rebinds, so it is built only once. customData
            // and userId are set on the config before the provider is made from it.
            if (config != null && holder.vipInfo == null) {
                config.customData = "notification_visitor"
                config.userId = UserManager.getCurrentUserId()
                holder.vipInfo = AdvHelper.createAdProvider(config, getRewardAdCallback())
            }
        }

        // Visibility follows the holder's provider, not model.isShowAd, so a recycled holder that
        // already has a provider keeps the entry visible.
        if (holder.vipInfo != null) {
            holder.rewardAdLayout.visibility = View.VISIBLE
            holder.rewardAdTitle.also { title ->
                if (TextUtils.isEmpty(model.adTitle)) {
                    title.visibility = View.GONE
                } else {
                    title.text = model.adTitle
                    title.visibility = View.VISIBLE
                }
            }
            holder.rewardAdContent.also { content ->
                if (TextUtils.isEmpty(model.adContent)) {
                    content.visibility = View.GONE
                } else {
                    content.text = model.adContent
                    content.visibility = View.VISIBLE
                }
            }
        } else {
            holder.rewardAdLayout.visibility = View.GONE
        }

        holder.rewardAdLayout.resetAlpha()
        // The click looks up the config again in the same two steps. Without a config or an
        // Activity, the tap does nothing.
        holder.rewardAdLayout.setOnClickListener {
            holder.vipInfo?.let { info ->
                var config = AdvHelper.getAdConfigForPlace(model.adKey!!)
                if (config == null) {
                    config = AdConfigLoader.fetchAdConfig(model.adKey!!, defaultAd) {
                        defaultAd = it
                    }
                }
                if (config != null) {
                    val activity = holder.itemView.context.findActivity()
                    if (activity != null) {
                        // An idle provider starts loading and the click is tracked. While it is
                        // loading, the loading dialog is shown. show is called in every case, so
                        // an ad that is already loaded opens at once.
                        if (!info.isLoaded && !info.isLoading) {
                            info.load(activity)
                            AdvHelper.trackAdClicked(info, "notification_visitor")
                        }
                        if (info.isLoading) {
                            showAdLoadDialog(activity, info)
                        }
                        info.show(activity)
                        AdvHelper.trackAdShown(info, "notification_visitor")
                    }
                }
            }
        }

        holder.buttonGo.setOnClickListener {
            recordClick()
            EventTracker.openVisitorPage(holder.itemView.context, null)
        }
        holder.buttonGoText.text = model.vipBtnDesc
        // The show event is recorded on every bind with non-empty button text, so rebinding the
        // same item records it again.
        if (holder.buttonGoText.length() > 0) {
            recordShow()
        }

        // The item height is the parent height minus 80dp per entry and 62dp of fixed space. For
        // size 2 that is parentHeight minus dpToPx(222).
        holder.itemView.layoutParams.height =
            parentHeight - ResourceUtils.dpToPx(80 * model.size + (18 + 30 + 14))
    }

    /**
     * Each call builds a new callback object with its own fields, so the stored ids belong to the
     * single provider created in onBindData.
     */
    private fun getRewardAdCallback(): BucketViewModel {
        return object : SvgaCallback {

            /**
             * Only ever assigned true in this object, so once an ad has loaded, it stays true for
             * the rest of this callback's life.
             */
            private var rewarded: Boolean = false
            private var platformCode: Int? = null
            private var adUnitId: String? = null
            private var transId: String? = null
            private var transType: String? = null

            override fun onMessage(message: String) {
                ToastUtils.show(message)
            }

            /**
             * Stores the ids of the loaded ad so that onAdClosed can forward them later.
             */
            override fun onAdLoaded(
                advProvider: VipInfo,
                platformCode: Int?,
                transId: String?,
                transType: String?
            ) {
                rewarded = true
                this.platformCode = platformCode
                this.adUnitId = advProvider.adConfig?.adUnitId
                this.transId = transId
                this.transType = transType
            }

            override fun onAdError(errorCode: Int) {
                ToastUtils.show(AdvHelper.getErrorMessage(errorCode))
            }

            /**
             * Dismissing the shared dialog fires its dismiss listener, which clears stLoading.
             * With autoPlay, the ad is shown on the current Activity if that Activity is still
             * alive.
             */
            override fun onAdShow(advProvider: VipInfo, autoPlay: Boolean) {
                stLoading?.dismiss()
                if (autoPlay) {
                    val activity = AnalyticsHelper.tracker.currentActivity()
                    if (activity != null && ActivityUtils.isAlive(activity)) {
                        advProvider.show(activity)
                    }
                }
            }

            /**
             * Forwards the ad unit id, platform code and transaction fields to the listener as a
             * map, then clears them. If the listener is null, the result is dropped.
             */
            override fun onAdClosed() {
                if (rewarded) {
                    // Pass the ad result to the listener
                    mListener?.onParamsAction(HashMap<String, Any?>().apply {
                        this["key"] = adUnitId
                        this["platformCode"] = platformCode
                        this["trans_id"] = transId
                        this["trans_type"] = transType
                    })
                }
                adUnitId = null
                platformCode = null
                transId = null
                transType = null
            }

            /**
             * Code 900001 always shows a toast. Any other code shows a toast only when the loading
             * dialog is on screen, dismissing the dialog first, so other failures with no dialog
             * showing stay silent.
             */
            override fun onAdFailedToLoad(errorCode: Int) {
                if (errorCode == 900001) {
                    ToastUtils.show(AdvHelper.getErrorMessage(errorCode))
                } else {
                    stLoading?.takeIf { it.isShowing }?.apply {
                        dismiss()
                        ToastUtils.show(AdvHelper.getErrorMessage(errorCode))
                    }
                }
            }

            override fun onAdFailedToLoad(errorCode: Int, errorMessage: String) {
                ToastUtils.show(AdvHelper.formatErrorMessage(errorCode, errorMessage))
            }

            override fun onAdOpened() {
                PlayerFocusChangedEvent.post(29)
            }
        }
    }

    /**
     * Reuses the existing dialog or creates one for this Activity. A null Activity shows nothing.
     */
    private fun showAdLoadDialog(activity: Activity?, adProvider: VipInfo) {
        if (activity != null) {
            val loading = stLoading
            if (loading == null) {
                stLoading = LoadingDialog(activity)
            }
            stLoading?.apply {
                setMessage(ResourceUtils.getString(R.string.kH))
                // The dismiss listener is replaced on each call. On dismiss, it cancels a provider
                // that is still loading and clears the field, so closing the dialog aborts the
                // load.
                setOnDismissListener {
                    if (adProvider.isLoading) {
                        adProvider.cancel()
                    }
                    stLoading = null
                }
                show()
            }
        }
    }
}

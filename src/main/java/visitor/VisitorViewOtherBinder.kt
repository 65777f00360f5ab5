/*
 * Binds the row that invites the user to see more visitors, with three parts: a VIP hint with its
 * keyword highlighted, an optional rewarded-ad entry and a button that opens the VIP page. It
 * stretches the row to fill the list height left below the visitor rows. The ad loader is created
 * once per holder and kept in holder.adData. Tapping the ad area starts a load if idle, shows a
 * loading dialog while it loads, then asks the loader to show. The listener from createAdListener
 * closes that dialog and shows the ad on success. parentHeight and loadingDialog are binder-wide
 * state shared by every holder.
 */
package visitor

import android.app.Activity
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import adapter.ViewHolderDelegate
import app.ads2.AdListener
import app.ads2.AdListenerAdapter
import app.ads2.AdLoader
import analytics.AnalyticsTracker
import app.eventbus.EventBus
import event.ShowEvent
import app.holder.VipGuideViewHolder
import stack.ActivityStackManager
import app.message.action.MessageListAdapter
import app.session.UserManager
import app.session.UserPrefs
import com.melodi.android.melodi.R
import com.lorrenia.common.view.dialog.LoadingDialog
import com.lorrenia.quasato.AdvHelper
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.applyPressEffect
import com.lorrenia.quasato.core.toolkit.ext.getActivity
import com.lorrenia.quasato.message.model.visitor.VisitorViewOtherModel
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker as EventTracker
import com.lorrenia.quasato.util.PageLauncher

class VisitorViewOtherBinder(private val listener: MessageListAdapter.Listener?) : ViewHolderDelegate<VipGuideViewHolder, VisitorViewOtherModel>() {
    /**
     * Set only in createViewHolder, never on bind, so it holds the parent's height when the last
     * holder was created; that is 0 if the parent was not yet laid out.
     */
    private var parentHeight = 0
    /**
     * At most one dialog exists at a time. Its dismiss listener clears this field so a later tap
     * creates a fresh one.
     */
    private var loadingDialog: LoadingDialog? = null
    private val vipKeyword = "VIP"

    private fun createAdListener(): AdListener {
        return object : AdListenerAdapter() {
            /**
             * The dialog is closed first in both cases. On success, the ad is shown on the top
             * activity only if that activity is still valid.
             */
            override fun onAdShown(advProvider: AdLoader, success: Boolean) {
                loadingDialog?.dismiss()
                if (success) {
                    ActivityStackManager.getInstance().getTopActivity()?.let { activity ->
                        if (ActivityUtils.isActivityValid(activity)) {
                            advProvider.show(activity)
                        }
                    }
                }
            }

            override fun onAdShowFailed(errorCode: Int) {
                ToastUtils.showShort(AdvHelper.getErrorMessage(errorCode))
            }

            override fun onAdOpened() {
                EventBus.getInstance().post(ShowEvent(0))
            }

            /**
             * The error toast appears only while the dialog is showing, that is, while the user is
             * waiting after a tap. Errors from loads nobody waits on stay silent.
             */
            override fun onAdError(errorCode: Int) {
                loadingDialog?.let {
                    if (it.isShowing) {
                        it.dismiss()
                        ToastUtils.showShort(AdvHelper.getErrorMessage(errorCode))
                    }
                }
            }

            /**
             * Passes the ad unit id to the list listener under "key"; nothing happens if the
             * listener is null.
             */
            override fun onAdLoaded(advProvider: AdLoader) {
                val map = HashMap<String, Any?>()
                map["key"] = advProvider.getAdConfig().adUnitId
                listener?.onLogEvent(map)
            }
        }
    }

    override fun createViewHolder(parent: ViewGroup): VipGuideViewHolder {
        parentHeight = parent.height
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_visitor_view_other, parent, false)
        return VipGuideViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: VipGuideViewHolder, item: VisitorViewOtherModel) {
        item.vipDesc?.let {
            // Only the first occurrence is styled. For "Become VIP now", indexOf gives 7, so
            // characters 7 to 10 become coloured and bold. With a null vipDesc, vipTips keeps its
            // previous text.
            if (it.contains(vipKeyword)) {
                // Highlight the keyword in color and bold
                val style = SpannableStringBuilder(it)
                val foregroundColorSpan = ForegroundColorSpan(ResourceUtils.getColor(R.color.common_base_color))
                val styleSpan = StyleSpan(Typeface.BOLD)
                style.setSpan(foregroundColorSpan, it.indexOf(vipKeyword), it.indexOf(vipKeyword) + vipKeyword.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                style.setSpan(styleSpan, it.indexOf(vipKeyword), it.indexOf(vipKeyword) + vipKeyword.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                holder.vipTips.text = style
            } else {
                holder.vipTips.text = it
            }
        }

        // A loader is built only when ads are on, a key exists, a config is found for it and the
        // holder has none yet, so rebinding reuses the same loader and listener.
        if (item.isShowAd == true && !TextUtils.isEmpty(item.adKey)) {
            val adConfigBean = AdvHelper.getAdConfig(item.adKey!!)
            if (adConfigBean != null && holder.adData == null) {
                // The config is tagged with the page name and the current user id before the
                // loader is created from it.
                adConfigBean.customData = "notification_visitor"
                adConfigBean.userId = UserManager.getUserId()
                holder.adData = AdvHelper.createAdProvider(adConfigBean, createAdListener())
            }
        }

        // Title and content each hide when empty, so the ad area shrinks to what is available.
        if (holder.adData != null) {
            holder.rewardAdLayout.visibility = View.VISIBLE
            holder.rewardAdTitle.let { view ->
                if (TextUtils.isEmpty(item.adTitle)) {
                    view.visibility = View.GONE
                } else {
                    view.text = item.adTitle
                    view.visibility = View.VISIBLE
                }
            }
            holder.rewardAdContent.let { view ->
                if (TextUtils.isEmpty(item.adContent)) {
                    view.visibility = View.GONE
                } else {
                    view.text = item.adContent
                    view.visibility = View.VISIBLE
                }
            }
        } else {
            holder.rewardAdLayout.visibility = View.GONE
        }

        holder.rewardAdLayout.applyPressEffect()
        // If the loader is neither loaded nor loading, a load starts and is reported. If it is
        // loading now, the dialog appears, and dismissing it cancels the load. show is then called
        // and reported either way.
        holder.rewardAdLayout.setOnClickListener {
            val adLoader = holder.adData
            adLoader?.let {
                // Nothing happens if the view's context yields no activity.
                val act = holder.itemView.context.getActivity()
                act?.let { ac ->
                    if (!adLoader.isLoaded() && !adLoader.isLoading()) {
                        adLoader.load(ac)
                        AdvHelper.reportLoad(adLoader, "notification_visitor")
                    }
                    if (adLoader.isLoading()) {
                        showLoadingAndLoadAd(ac, adLoader)
                    }
                    adLoader.show(ac)
                    AdvHelper.reportShow(adLoader, "notification_visitor")
                }
            }
        }

        holder.buttonGoText.text = item.vipBtnDesc
        holder.buttonGo.setOnClickListener {
            trackMoreClick()
            PageLauncher.openVipPage(holder.itemView.context)
        }
        // The impression is logged on every bind where the button has text, not once per holder.
        if (holder.buttonGoText.length() > 0) {
            trackMoreShow()
        }
        // Fill the space of the list left below the visitor rows
        holder.itemView.layoutParams.height = parentHeight - ResourceUtils.dpToPx(item.size * 80 + 62)
    }

    /**
     * A null activity does nothing, and an existing dialog is reused. The dismiss listener is
     * replaced on each call, so it cancels the loader that is currently loading and clears the
     * field, whether the user or an ad callback closes the dialog.
     */
    private fun showLoadingAndLoadAd(activity: Activity?, adProvider: AdLoader) {
        if (activity == null) {
            return
        }

        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(activity)
        }
        loadingDialog?.let {
            it.setLoadingText(ResourceUtils.getString(R.string.loading))
            it.setOnDismissListener { _ ->
                if (adProvider.isLoading()) {
                    adProvider.cancel()
                }
                loadingDialog = null
            }
            it.show()
        }
    }

    /**
     * Logs the button impression to both trackers. The second event carries the VIP and
     * hidden-visitor flags.
     */
    private fun trackMoreShow() {
        AnalyticsTracker.getInstance().logImpression("notification_visitor", "visitor_view_more_button", "", null)
        EventTracker.track("social_visitorspage_more_show", EventTracker.AnalyticsEventBuilder()
                .putBoolean("is_vip", UserManager.isVip())
                .putBoolean("is_hide", UserPrefs.isVisitorHidden()))
    }

    /**
     * Mirrors trackMoreShow with click events, sent before the VIP page opens.
     */
    private fun trackMoreClick() {
        AnalyticsTracker.getInstance().logClick("notification_visitor", "visitor_view_more_button", "", null)
        EventTracker.track("social_visitorspage_more_click", EventTracker.AnalyticsEventBuilder()
                .putBoolean("is_vip", UserManager.isVip())
                .putBoolean("is_hide", UserPrefs.isVisitorHidden()))
    }
}

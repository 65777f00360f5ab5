/*
 * Builds the share billboard subpage and connects Facebook and in-app sharing to a share-success
 * report. A finished share can arrive in three ways: Facebook's onSuccess, an event-bus
 * MenuItemClickListener event whose sourceHash equals this fragment's hash, or onRecordingShared,
 * which sets pendingShare so that the next onStart acts on it. Every path ends in shareTweet,
 * which posts the ID from shareUrl and then shows a result dialog or follows a returned redirect
 * link. Layout, adapter and analytics follow the other billboards, tagged with richbillboard.
 */
package com.lorrenia.quasato.trend.subpage.billboard.fragment

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import app.core.MelodiApplication as AppComponentHolder
import com.lorrenia.quasato.trend.subpage.billboard.component.TrendBillboardNewRichComponent as BillboardRankComponent
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import com.facebook.FacebookException
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.StringUtils2 as UrlUtils
import com.lorrenia.quasato.core.toolkit.ext.setLayoutSize
import com.lorrenia.quasato.share.MenuItemClickListener
import com.lorrenia.quasato.share.ShareTweetResultReceiver
import com.lorrenia.quasato.share.model.ShareCallbackReq
import com.lorrenia.quasato.share.model.ShareCallbackResp
import com.lorrenia.quasato.share.ui.ShareResultDialog
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.trend.bean.TrendResponseItemModel
import rxkit.EventBus
import rxkit.RxSchedulers
import sharehost.FacebookShareHost
import sharehost.RecordingShareListener
import netcallback.ResponseCallback
import com.lorrenia.quasato.trend.subpage.billboard.component.TrendBillboardRuleComponent as BillboardRuleComponent
import com.quavarex.lego.LegoAdapter
import com.facebook.CallbackManager as FbCallbackManager
import com.facebook.FacebookCallback as FbShareCallback
import imageloader.ImageLoader
import rx.RxSchedulers as MainSchedulers

/**
 * 分享榜
 */
open class TrendBillboardRichFragment : TrendBillboardBaseFragment(), RecordingShareListener, FacebookShareHost {

    /**
     * This field changes only through updateShareUrl, and shareTweet reads it when it builds the
     * request.
     */
    private var shareUrl: String? = null

    /**
     * Set by onRecordingShared and cleared in onStart just before shareTweet runs, so one recorded
     * share produces one report.
     */
    private var pendingShare = false

    companion object {
        fun newInstance(url: String): TrendBillboardRichFragment = TrendBillboardRichFragment().apply {
            arguments = Bundle().apply {
                putString("firstUrl", url)
            }
        }
    }

    /**
     * Every activity result is forwarded to this manager in onActivityResult.
     */
    override val callbackManager: FbCallbackManager = FbCallbackManager.Factory.create()

    /**
     * Only a successful Facebook share triggers the report; cancel and error do nothing.
     */
    override val facebookCallback: FbShareCallback<com.facebook.share.a_2> = object : FbShareCallback<com.facebook.share.a_2> {
        override fun onSuccess(result: com.facebook.share.a_2) {
            shareTweet()
        }

        override fun onCancel() {
            //ignore
        }

        override fun onError(error: FacebookException) {
            //ignore
        }
    }

    override fun getPageSource(): String = "trend_top_share"

    override fun getClassName(): String = "billboard_topshare"

    override fun getRequestUrl(): String {
        val url = arguments?.getString("firstUrl").orEmpty()
        return UrlUtils.replaceParam(url, "billboard_country", getCountryCode())
    }

    open val shareRuleText: String
        get() = ResourceUtils.getString(R.string.share_rule)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mRvList.setPadding(0, 0, 0, 0)
        DensityUtils.dp2px(44).let { ivCover.setLayoutSize(it, it) }

        // The subscription is handed to addDisposable, and events are observed on the main thread
        // before shareTweet touches the UI.
        addDisposable(
            EventBus.getInstance().toObservable(MenuItemClickListener::class.java).observeOn(MainSchedulers.mainThread()).subscribe {
                // Events carrying a different hash are ignored, so only the instance whose hash
                // matches reacts.
                if (it.sourceHash == this.hashCode()) shareTweet()
            }
        )
    }

    open fun shareTweet() {
        // toLongOrNull turns "123" into 123L, and turns "abc" or a null shareUrl into null, so the
        // request is still sent with a null ID.
        val req = ShareCallbackReq(shareUrl?.toLongOrNull())
        val callback = object : ResponseCallback<ShareCallbackResp>() {
            override fun onSuccess(model: ShareCallbackResp) {
                // If the fragment has no context, for example after it is detached, the successful
                // response is dropped without any UI.
                context?.let { context ->
                    if (TextUtils.isEmpty(model.redirectUrl)) {
                        ShareResultDialog(context)
                            .bind(model)
                            .setCallBack(object : ShareResultDialog.ShareResultCallback {
                                override fun onResult(dialog: DialogInterface, result: Any?) {
                                    DeeplinkRouter.route(context, DeepLinks.getMeUrl(1))
                                }
                            })
                    } else {
                        DeeplinkRouter.route(context, model.redirectUrl)
                        ToastUtils.showShort(model.toastContent)
                    }
                }
            }

            override fun onApiError(code: Int, message: String?) {
                // API errors and network errors both show the same share-successful toast, and no
                // retry is made.
                ToastUtils.showShortRes(R.string.share_successful)
            }

            override fun onNetError(e: Throwable) {
                ToastUtils.showShortRes(R.string.share_successful)
            }

            override fun onFinish() {
                //ignore
            }
        }
        // The request runs on the schedulers set by applySchedulers, and the callback receives the
        // response.
        AppComponentHolder
            .getComponent()
            .getApiClient()
            .getApiService()
            .shareSuccess(req)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(callback)
        // The request's disposable is handed to addDisposable along with the event-bus
        // subscription.
        addDisposable(callback.disposable())
    }

    /**
     * Whatever the caller passes is stored as is; only shareTweet later parses it.
     */
    fun updateShareUrl(url: String?) {
        shareUrl = url
    }

    /**
     * The recording ID is not used here; this only marks that a report is due on the next onStart.
     */
    override fun onRecordingShared(recordingId: Long?) {
        pendingShare = true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The super call comes first, then the Facebook manager gets the same result so that
        // facebookCallback can be reached.
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun onStart() {
        super.onStart()
        // Written on every start, so the most recently started instance's hash is the one stored
        // on the receiver.
        ShareTweetResultReceiver.sourceHash = this.hashCode()
        if (pendingShare) {
            // Cleared before shareTweet is called, so a later onStart does not send the same
            // report again.
            pendingShare = false
            shareTweet()
        }
    }

    override fun createAdapter(): LegoAdapter {
        val adapter = LegoAdapter()
        adapter.addComponent(BillboardRankComponent(className, "", getItemListener()))
        // As on the star billboard, the share rule text goes after the rank component, with 14dp
        // converted to pixels.
        adapter.addComponent(BillboardRuleComponent(shareRuleText, DensityUtils.dp2px(14)))
        return adapter
    }

    override fun onGiftSent() {
        // 礼物打赏成功
        val builder = AnalyticsTracker.AnalyticsEventBuilder()
        builder.put("subtab", "richbillboard")
        AnalyticsTracker.logEvent("sing_giftpage_billboardgiftsend_click", builder)
    }

    override fun onPlaybackStarted() {
        // 点击开唱
        val builder = AnalyticsTracker.AnalyticsEventBuilder()
        builder.put("subtab", "richbillboard")
        AnalyticsTracker.logEvent("sing_singhomepage_billboardrecording_click", builder)
    }

    override fun showGiftDialog(item: TrendResponseItemModel) {
        super.showGiftDialog(item)
        // 点击礼物按钮
        val builder = AnalyticsTracker.AnalyticsEventBuilder()
        builder.put("subtab", "richbillboard")
        AnalyticsTracker.logEvent("sing_singhomepage_billboardgiftbtn_click", builder)
    }

    override fun onPageShown(visible: Boolean) {
        super.onPageShown(visible)

        // Only a visible page logs the show event; the base class still sees every change.
        if (visible) {
            val builder = AnalyticsTracker.AnalyticsEventBuilder()
            builder.put("subtab", "richbillboard")
            AnalyticsTracker.logEvent("sing_singhomepage_billboardsubpage_show", builder)
        }
    }

    override fun bindRankItem(model: TrendResponseItemModel?) {
        super.bindRankItem(model)
        // A null model ends binding after the base class, so the cover and title keep their
        // previous content.
        model ?: return
        ImageLoader.with(ivCover).load(model.tweetBean.user?.avatar).into(ivCover)
        ivCover.setRoundAngle(DensityUtils.dp2px(52))
        tvRecordTitle.text = model.tweetBean.user?.name
        trendHotTvNo.visibility = View.GONE
        // Hides one rank-number view and shows the other, the same as the star billboard.
        trendHotTvNo1.visibility = View.VISIBLE
    }
}

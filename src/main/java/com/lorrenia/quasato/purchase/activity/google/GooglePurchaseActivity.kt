/*
 * Recharge screen that lists products and shows the coin balance, banners, a recharge history link
 * and a dangerous-device notice. If the stored recharge channel is type 1 and has a valid URL,
 * onCreate opens that URL and finishes instead. The presenter receives a flag saying whether that
 * URL exists and drives the screen through the GooglePurchaseView callbacks. When the last banner
 * list was non-empty, showContent and showEmptyMessage hide everything except the banner.
 */
package com.lorrenia.quasato.purchase.activity.google

import android.os.Bundle
import android.view.View
import androidx.viewbinding.ViewBinding
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.quasato.core.toolkit.JsonUtils
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.core.toolkit.ext.isValidUrl
import com.lorrenia.quasato.general.bean.BannerBean
import com.lorrenia.quasato.general.bean.RechargeChannel
import com.lorrenia.quasato.general.view.banner.BannerView
import com.lorrenia.quasato.purchase.R
import com.lorrenia.quasato.purchase.activity.base.BaseRechargeActivity
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import databinding.ActivityGooglePurchaseBinding
import app.deeplink.DeeplinkRouter
import app.session.UserPrefs
import wallet.CoinBalance

class GooglePurchaseActivity : BaseRechargeActivity<BasePurchasePresenter<GooglePurchaseView>, GooglePurchaseView>(), GooglePurchaseView {

    /**
     * Intent extras are read lazily on first use; pageSource falls back to "unknown" when the
     * extra is absent.
     */
    private val moduleExtra: String? by lazy { intent.getStringExtra("module") }
    private val workId: String? by lazy { intent.getStringExtra("work_id") }
    private val activityId: String? by lazy { intent.getStringExtra("activity_id") }
    private val pageSource: String by lazy { intent.getStringExtra("page_source") ?: "unknown" }
    /**
     * Yields the URL only when the channel's rechargeType is 1 and the URL passes isValidUrl,
     * otherwise null. For example, type 1 with a blank URL gives null, and type 2 with a valid URL
     * also gives null.
     */
    private val rechargeUrl: String? by lazy {
        val rechargeChannel = loadRechargeChannel()
        val url = rechargeChannel?.url ?: ""
        rechargeChannel.takeIf { it?.rechargeType == 1 && url.isValidUrl() }?.let { url }
    }

    /**
     * Written by showBanners and read by showContent and showEmptyMessage to choose between the
     * banner-only layout and the base behaviour.
     */
    private var hasBanners = false
    private lateinit var contentBinding: ActivityGooglePurchaseBinding

    override fun getContentLayout2(): ViewBinding {
        contentBinding = ActivityGooglePurchaseBinding.inflate(layoutInflater)
        return contentBinding
    }

    override fun createPresenter(): BasePurchasePresenter<GooglePurchaseView> {
        // Reading rechargeUrl here triggers the lazy load of the stored recharge channel if
        // nothing has read it yet.
        return GooglePurchasePresenter(this, rechargeUrl != null)
    }

    override fun isLoadMoreEnabled(): Boolean = false
    override fun getPageTitle3(): String = "rechargepage"
    override fun getPageName(): String = "google"
    override fun initContent() {
        // Each product click calls presenter.purchase first and then logs the page source, the
        // current balance, and the model's money, icon and bonus strings.
        adapter.setItems(GoogleProductAdapter { _: GoogleProductAdapter.ProductViewHolder, model: GoogleProductAdapter.Model ->
            presenter.purchase(model)
            AnalyticsTracker.logEvent("common_rechargepage_page_click", AnalyticsTracker.AnalyticsEventBuilder()
                .putString("page_source", pageSource)
                .putLong("account_balance_coins", CoinBalance.balance())
                .putString("package_type_dollars", model.money)
                .putString("package_type_coins", model.icon)
                .putString("package_bonus_coins", model.bonus))
        })
    }

    override fun showDangerousDeviceMessage(message: String) {
        hideEmptyView()
        contentBinding.lytProducts.visibility = View.GONE
        contentBinding.lytDangerousDevice.visibility = View.VISIBLE
        contentBinding.tvDangerousDeviceMessage.text = message
    }

    override fun showEmptyMessage(msg: String) {
        // With banners, an empty result hides the header, history, products and dangerous-device
        // views, plus the base empty view, leaving only the banner.
        if (hasBanners) {
            contentBinding.lytHeader.visibility = View.GONE
            contentBinding.tvRechargeHistory.visibility = View.GONE
            contentBinding.lytProducts.visibility = View.GONE
            contentBinding.lytDangerousDevice.visibility = View.GONE
            hideEmptyView()
        } else {
            super.showEmptyMessage(msg)
        }
    }

    override fun showBanners(list: List<BannerBean>) {
        // Only the latest list counts, so an empty list resets the flag to false. The listener is
        // replaced and auto scroll restarts on every call.
        hasBanners = list.isNotEmpty()
        contentBinding.bannerView.setBanner(list)
        contentBinding.bannerView.setListener(object : BannerView.BannerListener {
            override fun onBannerShow(model: BannerBean) {}
            override fun onBannerClick(model: BannerBean) {
                DeeplinkRouter.open(this@GooglePurchaseActivity, model.url)
            }
        })
        contentBinding.bannerView.startAutoScroll()
    }

    override fun showContent() {
        // Uses the same banner-only layout as showEmptyMessage; without banners, the base class
        // decides what to show.
        if (hasBanners) {
            contentBinding.lytHeader.visibility = View.GONE
            contentBinding.tvRechargeHistory.visibility = View.GONE
            contentBinding.lytProducts.visibility = View.GONE
            contentBinding.lytDangerousDevice.visibility = View.GONE
            hideEmptyView()
        } else {
            super.showContent()
        }
    }

    override fun setupContentView() {
        super.setupContentView()
        // Shows the cached balance as soon as the content is set up, before any purchase happens.
        showPurchaseSuccess(CoinBalance.balance())

        contentBinding.btnRetry.setOnClickListener {
            showShort(resources.getString(R.string.purchase_retry_tip))
            presenter.onRetry()
        }
    }

    override fun onPause() {
        super.onPause()
        // Nothing in this class restarts auto scroll on resume; it starts again only when
        // showBanners is called.
        contentBinding.bannerView.stopAutoScroll()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This check runs after super.onCreate, so the base setup has already happened. The return
        // skips the history link and balance warning setup.
        rechargeUrl?.let {
            // 如果配置要求跳转到外链，则不做什么处理
            DeeplinkRouter.open(this, it)
            finish()
            return
        }

        // 添加充值纪录跳转的链接
        if (UserPrefs.getReChargeHistoryUrl2().isNotEmpty()) {
            // The link is shown only for a non-empty stored URL, and the click reads the
            // preference again when it happens.
            contentBinding.tvRechargeHistory.visibility = View.VISIBLE
            contentBinding.tvRechargeHistory.setOnClickListener { view: View? ->
                DeeplinkRouter.open(this@GooglePurchaseActivity, UserPrefs.getReChargeHistoryUrl2())
            }
        } else {
            contentBinding.tvRechargeHistory.visibility = View.GONE
        }
        
        contentBinding.ivBalanceWarning.setOnClickListener {
            SMAlertDialog.Builder(this)
                .setMessage(R.string.purchase_balance_warning_message)
                .setPositiveButton(R.string.purchase_dialog_confirm)
                .show()
        }
    }

    override fun getTrackParams(): MutableMap<String?, Any?> {
        // gifts_panel_type falls back to "unknown", and the balance is read each time the
        // parameters are built.
        val giftsPanelType = intent.getStringExtra("gifts_panel_type") ?: "unknown"
        return mutableMapOf("page_source" to pageSource,
            "gifts_panel_type" to giftsPanelType,
            "account_balance_coins" to CoinBalance.balance())
    }

    override fun showPurchaseSuccess(amount: Long) {
        contentBinding.tvBalance.text = amount.toString()
        // The warning only ever becomes visible here and is never hidden again, so a balance of -5
        // shows "-5" with the warning, and a later positive amount keeps it.
        if (amount < 0) {
            contentBinding.ivBalanceWarning.visibility = View.VISIBLE
        }
    }

    private fun loadRechargeChannel(): RechargeChannel? {
        val json = UserPrefs.getUserRechargeChannel2()
        // A null or blank preference returns null without parsing; any other value is parsed by
        // JsonUtils into a RechargeChannel.
        if (json.isNullOrBlank()) {
            return null
        }
        return JsonUtils.fromJson(json, RechargeChannel::class.java)
    }

    companion object
}

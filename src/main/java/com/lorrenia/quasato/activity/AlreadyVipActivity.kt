/*
 * Shows the current member's VIP status, privilege tabs, store purchase buttons, banners and
 * promotion links, and turns purchase result codes into confirm dialogs. The activity is the view
 * half of an MVP pair: onCreate hands the launch source to the presenter and asks it to load VIP
 * info and recharge data, and the presenter answers through the overridden callbacks.
 * setRechargeInfo only stores its argument; the links it carries are drawn later, inside
 * showVipLevelInfo, so they appear only if the info arrived first. State shared across callbacks
 * is the stored recharge info, the built tab list, the show-VIP flag and the single confirm
 * dialog.
 */
package com.lorrenia.quasato.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.melodi.android.melodi.R
import com.lorrenia.common.view.EmptyView
import com.lorrenia.common.view.avatar.AvatarView
import com.lorrenia.common.view.LoadingView2
import com.lorrenia.quasato.bean.RechargeInfoBean
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.DialogLauncher
import com.lorrenia.quasato.core.toolkit.NetworkUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.executors.TaskExecutor
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isNullOrEmptyList
import com.lorrenia.quasato.core.view.EnhancedRelativeLayout
import com.lorrenia.quasato.general.bean.BannerBean
import com.lorrenia.quasato.general.bean.StoreListBean
import com.lorrenia.quasato.general.view.banner.BannerView
import com.lorrenia.quasato.pay.AlreadyVipPresenter
import com.lorrenia.quasato.pay.AlreadyVipView
import com.lorrenia.quasato.pay.bean.VipLevelInfoBean
import com.lorrenia.quasato.pay.bean.VipLevelInfoBean.TabBean
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker as EventReporter
import com.lorrenia.quasato.user.model.UserModel
import com.lorrenia.quasato.feature.vip.view.VipSeekBar
import com.lorrenia.quasato.web.WebPage
import app.vip.VipPrivilegePagerAdapter
import vippresenter.AlreadyVipPresenterImpl
import app.deeplink.DeeplinkRouter
import event.SubscriptionSuccessEvent
import account.UserManager
import connectivity.NetworkMonitor
import dialog.DialogUtils
import analytics.AnalyticsTracker
import imageloader.ImageLoader
import tracking.SourceTracker
import bus.AppEventBus
import java.util.concurrent.CopyOnWriteArrayList
import java.util.ArrayList

/**
 * The presenter comes from createPresenter and drives the screen only through the AlreadyVipView
 * overrides below; view fields are bound by resource id through bindView.
 */
class AlreadyVipActivity : MVPActivity<AlreadyVipPresenter, AlreadyVipView>(), AlreadyVipView {
    private val mTitleTv: TextView by bindView(R.id.title_tv)
    private val mSearchIv: ImageView by bindView(R.id.search_iv)
    private val avatarView: AvatarView by bindView(R.id.activity_recharge_head)
    private val mTxtVipLevel: TextView by bindView(R.id.tv_vip_level_number)
    private val cbShowVip: CheckBox by bindView(R.id.cb_show_vip)
    private val mTxtVipRules: TextView by bindView(R.id.tv_vip_rules)
    private val mStageName: TextView by bindView(R.id.activity_recharge_stage_name)
    private val mVipImg: ImageView by bindView(R.id.vip_activity)
    private val mTxtVipLimited: TextView by bindView(R.id.tv_vip_dead_line)
    private val mVpgPager: ViewPager by bindView(R.id.vpg_pager)
    private val mVtbPager: SlidingTabLayout by bindView(R.id.vtb_pager)
    private val tvWealthTip: TextView by bindView(R.id.tv_wealth_tip)
    private val vipTabMarkerLayout: FrameLayout by bindView(R.id.vip_pri_layout)
    private val ivExplainView: ImageView by bindView(R.id.iv_explain_view)
    private val mLytEmpty: EmptyView by bindView(R.id.ept_empty)
    private val mLytContent: CoordinatorLayout by bindView(R.id.lyt_content)
    private val mPayButtonContainer: LinearLayout by bindView(R.id.pay_btn_container)
    private val vipSeek: VipSeekBar by bindView(R.id.vip_seek)
    private val ivBack: ImageView by bindView(R.id.back_iv)
    private val goldPurchaseView: LinearLayout by bindView(R.id.pay_gold_purchase_container)
    private val rechargeBannerLayout: EnhancedRelativeLayout by bindView(R.id.recharge_layout_banner)
    private val rechargeBannerView: BannerView by bindView(R.id.recharge_banner)
    /**
     * Built lazily, on the first showLoading or hideLoading call.
     */
    private val pageHelper: LoadingView2 by lazy {
        LoadingView2(this)
    }
    private var pagerAdapter: VipPrivilegePagerAdapter? = null
    /**
     * Last non-null recharge info from the presenter; only bindRechargeLinks reads it.
     */
    private var rechargeInfo: RechargeInfoBean? = null
    /**
     * The one confirm dialog; showDialog will not replace it while it is showing, and onDestroy
     * dismisses it.
     */
    private var dialog: Dialog? = null
    /**
     * Show-VIP state as last set through setShowVip; toggleShowVip asks the presenter for its
     * negation but does not change it.
     */
    private var showVip: Boolean = false
    /**
     * Rebuilt from scratch by buildTabs each time bindVipLevel receives tab names.
     */
    private var tabs: CopyOnWriteArrayList<TabBean>? = null
    private var user: UserModel? = null

    override fun createPresenter(): AlreadyVipPresenter {
        return AlreadyVipPresenterImpl()
    }

    override fun hideLoading() {
        pageHelper.hide()
    }

    override fun showLoading() {
        pageHelper.show()
    }

    /**
     * Has no body, so the call from showDialog changes nothing.
     */
    override fun setLoadingVisible(isVisible: Boolean) {
    }

    override fun getActivity(): Activity {
        return this
    }

    override fun setRechargeInfo(rechargeInfo: RechargeInfoBean?) {
        // A null argument is ignored, so any earlier info stays in place for bindRechargeLinks.
        if (rechargeInfo == null) {
            return
        }
        this.rechargeInfo = rechargeInfo
    }

    override fun showBanners(list: List<BannerBean>) {
        // A fixed one-third ratio is set on the banner container each time, before it is made
        // visible.
        rechargeBannerLayout.setRatio(1 / 3f)
        rechargeBannerLayout.visibility = View.VISIBLE
        rechargeBannerView.setBanner(list)
        rechargeBannerView.setListener(object : BannerView.OnBannerListener {
            // A click opens the banner's url through DeeplinkRouter and logs the banner id under
            // this page's name.
            override fun onBannerClick(index: Int, model: BannerBean) {
                DeeplinkRouter.open(this@AlreadyVipActivity, model.url)
                AnalyticsTracker.getInstance().logClick(pageName, "vip_banner_click", "dollar_vip", mapOf(
                    "bannerid" to model.id
                ))
            }

            override fun onBannerSelected(index: Int, model: BannerBean) {
                // Each selected banner logs a show event with its id, so one banner can be logged
                // many times as the banner view selects it again.
                AnalyticsTracker.getInstance().logShow(pageName, "vip_banner_show", "dollar_vip", mapOf(
                    "bannerid" to model.id
                ))
            }

        })
    }

    override fun setShowVip(show_vip: Boolean) {
        // The field and the checkbox are updated together, so the next toggle computes its request
        // from this value.
        showVip = show_vip
        cbShowVip.isChecked = showVip
    }

    override fun showVipLevelInfo(vipLevelInfoBean: VipLevelInfoBean?) {
        // With no info or no tab names the call returns early, leaving the loading view, the empty
        // view and the hidden content as they were.
        if (vipLevelInfoBean == null || vipLevelInfoBean.levelTabNames.isNullOrEmptyList()) {
            return
        }
        // Runs only after a valid level payload; the user info, the recharge links and the level
        // tabs are all bound in this one pass.
        hideLoading()
        mLytEmpty.visibility = View.GONE
        mLytContent.visibility = View.VISIBLE
        updateUserInfo()
        bindRechargeLinks()
        bindVipLevel(vipLevelInfoBean)
    }

    override fun showStoreList(stores: List<StoreListBean.Store>?) {
        // A null list is ignored; an empty list still shows the container, now holding no buttons.
        if (stores == null) {
            return
        }
        mPayButtonContainer.visibility = View.VISIBLE
        // Old buttons are cleared first, so a repeated call replaces the buttons instead of adding
        // to them.
        mPayButtonContainer.removeAllViews()
        for (store in stores) {
            val payButton = LayoutInflater.from(applicationContext)
                    .inflate(R.layout.item_recharge, mPayButtonContainer, false)
            val llRechargeInfo: LinearLayout = payButton.findViewById(R.id.ll_recharge_info)
            val txtTitle: TextView = payButton.findViewById(R.id.txt_title)
            val txtDescription: TextView = payButton.findViewById(R.id.txt_description)
            // An empty title hides its text view; the description below does the same and also
            // picks the padding.
            if (TextUtils.isEmpty(store.title)) {
                txtTitle.visibility = View.GONE
            } else {
                txtTitle.text = store.title
            }
            if (TextUtils.isEmpty(store.description)) {
                txtDescription.visibility = View.GONE
                // Without a description the padding is 10/5/10/5 dp (left/top/right/bottom); with
                // one it is 10/3/10/6 dp.
                llRechargeInfo.setPadding(
                        ResourceUtils.dp2px(10f),
                        ResourceUtils.dp2px(5f),
                        ResourceUtils.dp2px(10f),
                        ResourceUtils.dp2px(5f)
                )
            } else {
                txtDescription.text = store.description
                llRechargeInfo.setPadding(
                        ResourceUtils.dp2px(10f),
                        ResourceUtils.dp2px(3f),
                        ResourceUtils.dp2px(10f),
                        ResourceUtils.dp2px(6f)
                )
            }
            // Each button holds its own store, and a tap passes that store to presenter.purchase.
            payButton.setOnClickListener { _: View? ->
                presenter.purchase(store)
            }

            //设置payButton背景
            val color: Int
            // The transparent flag picks the white or the gradient background drawable; title and
            // description both get the colour chosen here.
            if (store.transparent) {
                color = ResourceUtils.getColor(R.color.common_text_color_333)
                //背景
                payButton.setBackgroundResource(R.drawable.recharge_item_bg_white)
            } else {
                color = ResourceUtils.getColor(R.color.common_text_color_333)
                //背景
                payButton.setBackgroundResource(R.drawable.recharge_item_bg_gradient)
            }
            //改颜色
            txtTitle.setTextColor(color)
            txtDescription.setTextColor(color)
            // Buttons are added in the order of the store list.
            mPayButtonContainer.addView(payButton)
        }
    }

    override fun showNetworkError() {
        // Hides the content and the promotion image and turns the empty view into a network-error
        // page with a reload action.
        hideLoading()
        mLytContent.visibility = View.GONE
        mVipImg.visibility = View.GONE
        mLytEmpty.setDrawable(R.drawable.iv_no_signal)
        mLytEmpty.setMessage(ResourceUtils.getString(R.string.network_error))
        mLytEmpty.setFeedBackMsg(ResourceUtils.getString(R.string.reload))
        // Connectivity is checked at tap time: when connected it reloads VIP info only, and
        // recharge data is not requested again.
        mLytEmpty.setFeedBackListener { _: View? ->
            if (NetworkUtils.isNetworkAvailable(applicationContext)) {
                presenter.loadVipInfo()
            } else {
                DialogLauncher.showNoNetworkDialog(applicationContext)
            }
        }
        mLytEmpty.visibility = View.VISIBLE
    }

    override fun showApiError(errMsg: String) {
        // Same page as the network error but with the API error art, and reload calls loadVipInfo
        // without a connectivity check.
        hideLoading()
        mLytContent.visibility = View.GONE
        mVipImg.visibility = View.GONE
        mLytEmpty.setDrawable(R.drawable.common_icon_api_error)
        mLytEmpty.setMessage(ResourceUtils.getString(R.string.trend_no_content_tips))
        mLytEmpty.setFeedBackMsg(ResourceUtils.getString(R.string.reload))
        mLytEmpty.setFeedBackListener { presenter.loadVipInfo() }
        mLytEmpty.visibility = View.VISIBLE
    }

    /**
     * Maps a purchase result code to a dialog. Codes -1, -3, 16, -2, 2, 1, 3, 4, 8 and 15 close
     * the activity from either button. Codes 5 and 6 offer a retry with a cancel that does
     * nothing, 10 and 13 offer their own retries, 9 offers a billing reconnect or closes, and 14
     * only shows a message. Any code not listed produces no dialog at all.
     */
    override fun handlePurchaseError(errorCode: Int) {
        when (errorCode) {
            -1, -3, 16 -> {
                val msg01 = getString(R.string.purchase_recharge_connect_service_fail)
                val confirm01 = getString(R.string.txt_confirm)
                showDialog(
                        "",
                        msg01,
                        "",
                        confirm01,
                        { finish() },
                        { finish() }
                )
            }
            -2, 2 -> {
                // These format strings receive the numeric code, so the code is shown in the
                // message; for example code 2 fills the placeholder with 2.
                val msg02 = getString(R.string.purchase_fail_service_unavailable, errorCode)
                val confirm02 = getString(R.string.txt_confirm)
                showDialog(
                        "",
                        msg02,
                        "",
                        confirm02,
                        { finish() },
                        { finish() }
                )
            }
            1 -> {
                val msg03 = getString(R.string.purchase_recharge_fail_user_canceled)
                val confirm03 = getString(R.string.txt_confirm)
                showDialog(
                        "",
                        msg03,
                        "",
                        confirm03,
                        { finish() },
                        { finish() }
                )
            }
            3 -> {
                val msg04 = getString(R.string.purchase_recharge_fail_billing_unavailable)
                val confirm04 = getString(R.string.txt_confirm)
                showDialog(
                        "",
                        msg04,
                        "",
                        confirm04,
                        { finish() },
                        { finish() }
                )
            }
            4, 8 ->{
                val msg05 = getString(R.string.purchase_recharge_fail_item_unavailable_new, errorCode)
                val confirm05 = getString(R.string.txt_confirm)
                showDialog(
                    "",
                    msg05,
                    "",
                    confirm05,
                    { finish() },
                    { finish() }
                )
            }
            5, 6 -> {
                val msg06 = getString(R.string.purchase_recharge_fail_common_error, errorCode)
                val cancel06 = getString(R.string.Cancel)
                val confirm06 = getString(R.string.txt_confirm)
                showDialog(
                        "",
                        msg06,
                        cancel06,
                        confirm06,
                        {
                            // Store items already loaded: retry the purchase, otherwise reconnect first
                            if (mPayButtonContainer.childCount > 0) {
                                // Non-empty buttons mean showStoreList already ran, so the same
                                // purchase is retried; otherwise billing is reconnected first.
                                presenter.retryPurchase()
                            } else {
                                presenter.reconnectBilling()
                            }
                        },
                        { }
                )
            }
            12 -> {
                // The success event is posted before the dialog opens, so listeners get it whether
                // or not the user taps a button.
                AppEventBus.getDefault().post(SubscriptionSuccessEvent())
                val msg07 = getString(R.string.txt_subcription_success)
                val confirm07 = getString(R.string.txt_confirm)
                showDialog(
                        "",
                        msg07,
                        "",
                        confirm07,
                        { finish() },
                        { finish() }
                )
            }
            10 -> {
                // Codes 10 and 13 share this message; 10 retries the purchase and 13 the
                // subscription, and a null cancel action means cancel only dismisses.
                val msg08 = getString(R.string.purchase_txt_payment_success_try, errorCode)
                val cancel08 = getString(R.string.Cancel)
                val confirm08 = getString(R.string.txt_confirm)
                showDialog(
                        "",
                        msg08,
                        cancel08,
                        confirm08,
                        { presenter.retryPurchase() },
                        null
                )
            }
            13 -> {
                val msg09 = getString(R.string.purchase_txt_payment_success_try, errorCode)
                val cancel09 = getString(R.string.Cancel)
                val confirm09 = getString(R.string.txt_confirm)
                showDialog(
                        "",
                        msg09,
                        cancel09,
                        confirm09,
                        { presenter.retrySubscription() },
                        null
                )
            }
            9 -> {
                val msg10 = getString(R.string.txt_connect_googlepay_fail)
                val cancel10 = getString(R.string.Cancel)
                val confirm10 = getString(R.string.txt_confirm)
                showDialog(
                        "",
                        msg10,
                        cancel10,
                        confirm10,
                        { presenter.reconnectBilling() },
                        { finish() }
                )
            }
            14 -> {
                // The app name is filled into the message; both actions are null, so either button
                // only closes the dialog.
                val msg11 = getString(R.string.txt_join_vip_content_d_new, getString(R.string.app_name))
                val confirm11 = getString(R.string.txt_confirm)
                showDialog(
                        "",
                        msg11,
                        "",
                        confirm11,
                        null,
                        null
                )
            }
            15 -> {
                // Like most other codes, the already-VIP message closes the activity from either
                // button.
                val msg12= getString(R.string.already_vip_tv)
                val confirm12 = getString(R.string.txt_confirm)
                showDialog(
                        "",
                        msg12,
                        "",
                        confirm12,
                        { finish() },
                        { finish() }
                )
            }
            else ->{

            }
        }
    }

    /**
     * The dialog is built inside TaskExecutor.runOnUiThread, so callers on any thread may use it.
     * Each button runs its action first and then dismisses the dialog.
     */
    private fun showDialog(title: String, message: String, cancelText: String, okText: String, confirmAction: Runnable?, cancelAction: Runnable?) {
        TaskExecutor.runOnUiThread {
            // While a dialog is showing, later requests are dropped, so the first result shown
            // stays until a button is tapped.
            if (dialog?.isShowing ?: false) {
                return@runOnUiThread
            }
            setLoadingVisible(false)
            dialog?.hide()
            dialog = DialogUtils.createConfirmDialog(this, title, message, okText,
                    { dialog, _ ->
                        confirmAction?.run()
                        dialog?.dismiss()
                    }, cancelText,
                    { dialog, _ ->
                        cancelAction?.run()
                        dialog?.dismiss()
                    })
            // The dialog is shown only while the activity is alive; it cannot be cancelled by back
            // or an outside touch, so a button is the only way out.
            if (ActivityUtils.isActivityAlive(this)) {
                dialog?.setCancelable(false)
                dialog?.setCanceledOnTouchOutside(false)
                dialog?.show()
            }
        }
    }

    /**
     * Used as the source or page field in every analytics call on this screen.
     */
    override fun getPageName(): String = "already_recharge"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing or empty "source" extra falls back to "normal" before it reaches
        // presenter.setup.
        var fromTag = intent.getStringExtra("source")
        if (fromTag.isNullOrEmpty()) {
            fromTag = "normal"
        }
        setContentView(R.layout.already_vip_act)
        // Content stays hidden until showVipLevelInfo succeeds; the error callbacks keep it
        // hidden.
        mLytContent.visibility = View.GONE
        mTitleTv.setText(R.string.sing_title_vip)
        mSearchIv.visibility = View.INVISIBLE
        ivBack.setOnClickListener { finish() }
        cbShowVip.setOnClickListener { toggleShowVip() }
        // setup runs before both load requests, so the presenter knows the source when they start.
        presenter.setup(fromTag, "")
        presenter.loadVipInfo()
        presenter.loadRechargeData()
    }

    /**
     * Reads the current user at call time. With no user it shows the default avatar, a blank name
     * and no badge, and leaves the show-VIP checkbox untouched.
     */
    private fun updateUserInfo() {
        avatarView.setBorder(R.color.vip_level_value_color, 1f)
        user = UserManager.getCurrentUser()
        if (user == null) {
            avatarView.loadAvatarResource(R.drawable.icon_me_headicon)
            mStageName.text = ""
            avatarView.hideVerifiedBadge()
        } else {
            if (user!!.verifiedInfo != null) {
                avatarView.showVerifiedBadge(user?.verifiedInfo?.verifiedType)
            } else {
                avatarView.hideVerifiedBadge()
            }
            // The checkbox shows the inverse of isHideVip, and a show event with the same value is
            // logged on every refresh.
            setShowVip(!UserManager.isHideVip())
            trackVipTagShow(!UserManager.isHideVip())
            val vipLevel = user?.vipLevel
            // A level of 3 shows the user_text_vip string followed by "3"; a null level, 0 or a
            // negative level hides the label.
            if (vipLevel != null && vipLevel > 0) {
                mTxtVipLevel.visibility = View.VISIBLE
                mTxtVipLevel.text = ResourceUtils.getString(R.string.user_text_vip) + vipLevel
            } else {
                mTxtVipLevel.visibility = View.GONE
            }
            mStageName.text = user?.stageName
            avatarView.loadAvatar(user?.avatar)
        }
    }

    private fun bindRechargeLinks() {
        // Needs setRechargeInfo to have stored info first; otherwise nothing changes and both
        // views keep their layout state.
        if (rechargeInfo == null) {
            return
        }
        // For each link, an empty value hides its view and clears the listener, so an earlier
        // binding cannot still fire.
        if (rechargeInfo?.promotionLink.isNullOrEmpty()) {
            mVipImg.visibility = View.GONE
            mVipImg.setOnClickListener(null)
        } else {
            mVipImg.visibility = View.VISIBLE
            ImageLoader.with(this).load(rechargeInfo?.promotionImg).placeholder(R.drawable.ic_vip_activity)
                    .into(mVipImg)
            mVipImg.setOnClickListener {
                AnalyticsTracker.getInstance().log(pageName, "click", "vip_activity",
                        SourceTracker.getInstance().currentSource(), null)
                WebPage.launch(this, rechargeInfo?.promotionLink)
            }
        }
        if (rechargeInfo?.goldPurchaseLink.isNullOrEmpty()) {
            goldPurchaseView.visibility = View.GONE
            goldPurchaseView.setOnClickListener(null)
        } else {
            goldPurchaseView.visibility = View.VISIBLE
            goldPurchaseView.setOnClickListener {
                DeeplinkRouter.open(this, rechargeInfo?.goldPurchaseLink)
                AnalyticsTracker.getInstance().log(pageName, "click", "goldcoins_purchaselink_click",
                        SourceTracker.getInstance().currentSource(), null)
            }
            // The gold-purchase show event is logged every time the links are bound, not only
            // once.
            AnalyticsTracker.getInstance().log(pageName, "show", "goldcoins_purchaselink_show",
                    SourceTracker.getInstance().currentSource(), null)
        }
    }

    /**
     * The rules text is always shown; a click logs the vip level and opens rulesUrl through
     * DeeplinkRouter.
     */
    private fun bindVipRules(vipLevel: Int, rulesUrl: String?, deadline: Long) {
        mTxtVipRules.visibility = View.VISIBLE
        mTxtVipRules.text = ResourceUtils.getFormattedString(R.string.vip_rules_template,
                ResourceUtils.getString(R.string.rules))
        mTxtVipRules.setOnClickListener {
            val map = HashMap<String, Any>()
            map["vip_level"] = vipLevel

            AnalyticsTracker.getInstance().log(pageName, "click", "rules",
                    null, map)
            DeeplinkRouter.open(this, rulesUrl)
        }
    }

    private fun bindVipLevel(vipLevelInfoBean: VipLevelInfoBean) {
        bindVipRules(vipLevelInfoBean.level, vipLevelInfoBean.rulesUrl, vipLevelInfoBean.vipExpiredDate)
        if (!TextUtils.isEmpty(vipLevelInfoBean.expireDesc)) {
            mTxtVipLimited.text = vipLevelInfoBean.expireDesc
            mTxtVipLimited.visibility = View.VISIBLE
        } else {
            mTxtVipLimited.visibility = View.GONE
        }
        vipTabMarkerLayout.visibility = View.VISIBLE
        // Tab levels start at 1 and pages at 0, so level 3 selects page 2, while a level of 0 or
        // below falls back to page 0.
        var defaultTab = vipLevelInfoBean.level
        if (defaultTab > 0) {
            defaultTab -= 1
        } else {
            defaultTab = 0
        }
        pagerAdapter = VipPrivilegePagerAdapter(supportFragmentManager, defaultTab)
        // Tabs are rebuilt only when names are present; otherwise the adapter gets whatever tabs
        // holds from an earlier call, if any.
        vipLevelInfoBean.levelTabNames?.let {
            buildTabs(it, vipLevelInfoBean.vipPrivileges)
        }
        tabs?.let {
            pagerAdapter?.setTabs(it)
        }
        // The off-screen limit equals the tab count, so every level page is kept alive once
        // created.
        mVpgPager.offscreenPageLimit = vipLevelInfoBean.levelTabNames?.size ?: 0
        mVpgPager.adapter = pagerAdapter
        mVtbPager.setViewPager(mVpgPager)
        // A positive level jumps to its page without animation; otherwise the pager stays on its
        // first page.
        if (vipLevelInfoBean.level > 0) {
            mVpgPager.setCurrentItem(vipLevelInfoBean.level - 1, false)
        }
        // The explanation icon, seek bar and wealth tip are hidden on every bind.
        ivExplainView.visibility = View.GONE
        vipSeek.visibility = View.GONE
        tvWealthTip.visibility = View.GONE
    }

    private fun trackVipTagShow(visible: Boolean) {
        // The type is "open" when the tag is visible and "close" when it is hidden.
        val params = mapOf(
                "type" to if (visible) "open" else "close"
        )
        EventReporter.report("vip_tag_show", EventReporter.Params().put("source", pageName).putAll(params))
    }

    /**
     * Flips the checkbox at once, logs the click with the target state ("close" while showVip is
     * true), and asks the presenter for the opposite of showVip. showVip itself changes only when
     * setShowVip is called.
     */
    private fun toggleShowVip() {
        // A CheckBox click already toggles the checked state; setting it from showVip pins it to
        // the requested value whatever the widget did.
        cbShowVip.isChecked = !showVip
        val params = mapOf(
                "type" to if (showVip) "close" else "open"
        )
        EventReporter.report("vip_tag_click", EventReporter.Params().put("source", pageName).putAll(params))
        val msg = getString(R.string.no_network_connection)
        // When offline, a toast is shown and the checkbox goes back to showVip, so the view never
        // shows a request that was not sent.
        if (!NetworkMonitor.isConnected()) {
            ToastUtils.showShort(msg)
            cbShowVip.isChecked = showVip
            return
        }
        presenter.updateShowVip(!showVip)
    }

    /**
     * Replaces the tab list with a new one; levels count from 1, so names ["A","B","C"] become
     * tabs with levels 1, 2 and 3.
     */
    private fun buildTabs(tabs: List<String>, privileges: List<VipLevelInfoBean.VipPrivilege>?) {
        this.tabs = CopyOnWriteArrayList()
        for (i in tabs.indices) {
            val tabBean = TabBean()
            tabBean.titleName = tabs[i]
            tabBean.tabLevel = i + 1
            privileges?.let {
                tabBean.vipPrivileges = buildTabPrivileges(tabBean, it)
            }
            this.tabs?.add(tabBean)
        }
    }

    /**
     * Each privilege is copied into a new object, so the highlight flag set for one tab cannot
     * leak into another tab's list.
     */
    private fun buildTabPrivileges(tabBean: TabBean, vipPrivileges: List<VipLevelInfoBean.VipPrivilege>): List<VipLevelInfoBean.VipPrivilege> {
        val vipPrivilegeList = ArrayList<VipLevelInfoBean.VipPrivilege>()
        for (privilege in vipPrivileges) {
            val vipPrivilege = VipLevelInfoBean.VipPrivilege()
            vipPrivilege.cardClickUrl = privilege.cardClickUrl
            vipPrivilege.imageUrl = privilege.imageUrl
            vipPrivilege.label = privilege.label
            vipPrivilege.level = privilege.level
            vipPrivilege.title = privilege.title
            // A privilege is highlighted when the tab level is at least its own: on tab 2, level 2
            // gives true and level 3 gives false. With a null level the flag keeps its default.
            if (privilege.level != null && tabBean.tabLevel != null) {
                vipPrivilege.itemIsNeedLight = tabBean.tabLevel!! >= privilege.level!!
            }
            vipPrivilegeList.add(vipPrivilege)
        }
        return vipPrivilegeList
    }

    /**
     * A dialog still showing at destroy time is dismissed here.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (dialog?.isShowing ?: false) {
            dialog?.dismiss()
        }
    }

    companion object Launcher {
        /**
         * Starts the screen without a "source" extra, so onCreate uses "normal".
         */
        fun start(activity: Activity) {
            val intent = Intent(activity, AlreadyVipActivity::class.java)
            activity.startActivity(intent)
        }
    }
}

/*
 * Renders the VIP status screen for a user who already holds VIP: a profile header, level tabs
 * with a privilege pager, promotion and gold-purchase entries, banners and a row of store purchase
 * buttons. The presenter drives it. onCreate calls setup and then starts both loads, and the
 * presenter answers through the AlreadyVipView callbacks in this class. setRechargeInfo only
 * stores its data; the promotion entries are drawn later, inside showVipLevelInfo, so the recharge
 * data has to arrive first for them to appear. Purchase failures come back through
 * handlePurchaseError, which turns each code into a two-button dialog. The dialog field ensures
 * that only one such dialog shows at a time.
 */
package com.lorrenia.quasato.feature.vip

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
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
import com.bumptech.glide.Glide
import com.flyco.tablayout.SlidingTabLayout
import com.lorrenia.quasato.bean.RechargeInfoBean
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.DialogLauncher
import com.lorrenia.quasato.core.toolkit.NetworkUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.feature.vip.view.VipSeekBar
import com.lorrenia.quasato.feature.web.WebPage
import com.lorrenia.quasato.general.bean.BannerBean
import com.lorrenia.quasato.general.bean.StoreListBean
import com.lorrenia.quasato.general.view.banner.BannerView
import com.lorrenia.quasato.pay.bean.VipLevelInfoBean
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.models.event.VipRechargeEvent
import com.lorrenia.quasato.shared.view.EmptyView
import com.lorrenia.quasato.shared.view.EnhancedRelativeLayout
import com.lorrenia.quasato.shared.view.LoadingDialog
import com.lorrenia.quasato.shared.view.avatar.AvatarView
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.UserModel
import com.lorrenia.starmakerapp.R
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.shared.resource.R as SharedResR
import com.lorrenia.quasato.shared.view.R as SharedViewR
import java.util.concurrent.CopyOnWriteArrayList
import login.LoginHelper
import threading.ThreadUtils
import app.vip.VipPrivilegePagerAdapter
import vippresenter.AlreadyVipPresenterImpl
import dialogs.DialogHelper
import eventbus.AppEventBus
import payerrors.ErrorTextHelper
import com.lorrenia.quasato.pay.AlreadyVipPresenter
import com.lorrenia.quasato.pay.AlreadyVipView
import router.DeepLinkRouter

/**
 * Acts both as the MVP view and as its host screen, so every presenter callback lands on the UI
 * objects bound below.
 */
class AlreadyVipActivity : MVPActivity<AlreadyVipPresenter, AlreadyVipView>(), AlreadyVipView {

    private val mStageName: TextView by bindView(R.id.activity_recharge_stage_name)
    private val mTitleTv: TextView by bindView(R.id.title_tv)
    private val mSearchIv: ImageView by bindView(R.id.search_iv)
    private val avatarView: AvatarView by bindView(R.id.activity_recharge_head)
    private val mVipImg: ImageView by bindView(R.id.vip_activity)
    private val mTxtVipLimited: TextView by bindView(R.id.tv_vip_dead_line)
    private val mTxtVipLevel: TextView by bindView(R.id.tv_vip_level_number)
    private val cbShowVip: CheckBox by bindView(R.id.cb_show_vip)
    private val mTxtVipRules: TextView by bindView(R.id.tv_vip_rules)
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
     * Set each time bindUserInfo runs and read only there; null means no signed-in user, which
     * shows the placeholder header.
     */
    private var userModel: UserModel? = null
    /**
     * Holds the only confirm dialog; showConfirmDialog checks it before creating another, and
     * onDestroy closes it.
     */
    private var dialog: Dialog? = null
    /**
     * Rebuilt from scratch by buildTabs on every level bind, then handed to the pager adapter.
     */
    private var tabs: CopyOnWriteArrayList<VipLevelInfoBean.TabBean>? = null
    private var pagerAdapter: VipPrivilegePagerAdapter? = null
    /**
     * Kept so bindPromotionViews and the promotion and gold click handlers can read links after
     * the data has arrived.
     */
    private var rechargeInfo: RechargeInfoBean? = null
    /**
     * Created on first use, so no loading dialog is built unless showLoading or hideLoading is
     * called.
     */
    private val loadingHelper: LoadingDialog by lazy { createLoadingHelper(this) }
    /**
     * Last VIP-tag state confirmed through setShowVip; the checkbox may briefly differ from it
     * while an update is pending.
     */
    private var vipTagShown = false

    override fun createPresenter(): AlreadyVipPresenter = AlreadyVipPresenterImpl()

    override fun getActivity(): Activity = this

    override fun getPageName(): String = "already_recharge"

    private fun createLoadingHelper(activity: AlreadyVipActivity): LoadingDialog {
        return LoadingDialog(activity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An absent extra and an empty one both fall back to "normal".
        val source = intent.getStringExtra("source").orEmpty()
            .takeIf { it.isNotEmpty() } ?: "normal"

        setContentView(R.layout.already_vip_act)
        // The content stays hidden until showVipLevelInfo receives at least one level tab; until
        // then, only the empty view or the error view can appear.
        mLytContent.visibility = View.GONE
        mTitleTv.setText(SharedResR.string.zb0)
        mSearchIv.visibility = View.INVISIBLE
        ivBack.setOnClickListener { finish() }
        cbShowVip.setOnClickListener {
            toggleVipTag()
        }
        // setup runs before either load so the presenter has its source before it issues any
        // request; the two loads are started back to back and report separately.
        presenter().setup(source, "")
        presenter().loadVipInfo()
        presenter().loadRechargeData()
    }

    override fun setLoadingVisible(isVisible: Boolean) {}

    /**
     * Does nothing for a null model or for an empty or null tab list, so in those cases the
     * content stays hidden and the loading dialog is not dismissed here.
     */
    override fun showVipLevelInfo(model: VipLevelInfoBean?) {
        model?.let {
            val tabs = it.levelTabNames
            if (!tabs.isNullOrEmpty()) {
                hideLoading()
                mLytEmpty.visibility = View.GONE
                mLytContent.visibility = View.VISIBLE
                bindUserInfo()
                // Reads rechargeInfo as it stands now, so promotion entries appear only if
                // setRechargeInfo has already run.
                bindPromotionViews()
                bindVipLevel(it)
            }
        }
    }

    /**
     * Stores the data only and redraws nothing; a null model leaves any earlier value in place.
     */
    override fun setRechargeInfo(model: RechargeInfoBean?) {
        model?.let {
            rechargeInfo = it
        }
    }

    override fun showBanners(bannerBeans: List<BannerBean>) {
        // Passes a ratio of one third to the banner container before it is shown.
        rechargeBannerLayout.setRatio(0.33333334f)
        rechargeBannerLayout.visibility = View.VISIBLE

        rechargeBannerView.setBanner(bannerBeans)
        rechargeBannerView.setListener(object : BannerView.OnBannerListener {
            override fun onBannerClick(index: Int, model: BannerBean) {
                // Opens the banner's link through the deep-link router first, then logs the click
                // with the same fields that the show event uses.
                DeepLinkRouter.scheme(this@AlreadyVipActivity, model.url)
                val params = AnalyticsTracker2.EventBuilder()
                params.putValue("banner_id", model.id)
                params.putString("url", model.url)
                params.putString("banner_scene", "VIP")
                params.putString("index", index.toString())
                params.putString("resource_id", model.resourceId)
                params.putString("r_info", model.rInfo)
                params.putString("activity_id", model.activityId)
                AnalyticsTracker2.logEvent("activity_banner_click", params)
            }

            override fun onBannerSelected(index: Int, model: BannerBean) {
                // Key used to limit how often the same banner show is reported for this user
                val id = ("activity_banner_show"
                        + model.id
                        + "VIP"
                        + UserManager.currentId).hashCode().toString()

                // Same field set as the click event, so show and click reports can be matched by
                // banner and index.
                val params = AnalyticsTracker2.EventBuilder()
                params.putValue("banner_id", model.id)
                params.putString("url", model.url)
                params.putString("banner_scene", "VIP")
                params.putString("index", index.toString())
                params.putString("resource_id", model.resourceId)
                params.putString("r_info", model.rInfo)
                params.putString("activity_id", model.activityId)
                // The hashed key combines banner id, scene and current user id; it and the value 5
                // are passed to the tracker's limited logging.
                AnalyticsTracker2.logLimitedEvent("activity_banner_show", params, id, 5)
            }
        })
    }

    /**
     * Called by the presenter with the confirmed state and by bindUserInfo with the locally stored
     * state; it updates the field and the checkbox together.
     */
    override fun setShowVip(isShow: Boolean) {
        vipTagShown = isShow
        cbShowVip.isChecked = vipTagShown
    }

    /**
     * A null list leaves the container as it was, while an empty list shows the container with no
     * buttons.
     */
    override fun showStoreList(productList: List<StoreListBean.Store>?) {
        productList?.let {
            mPayButtonContainer.visibility = View.VISIBLE
            // Clearing first means a repeated call replaces the buttons instead of adding a second
            // set.
            mPayButtonContainer.removeAllViews()
            it.forEach { storeItem ->
                val storeView = LayoutInflater.from(applicationContext)
                    .inflate(R.layout.item_recharge, mPayButtonContainer, false)
                val btnStore: LinearLayout = storeView.findViewById(R.id.ll_recharge_info)
                val storeTitle: TextView = storeView.findViewById(R.id.txt_title)
                val storeDesc: TextView = storeView.findViewById(R.id.txt_description)
                if (TextUtils.isEmpty(storeItem.title)) {
                    storeTitle.visibility = View.GONE
                } else {
                    storeTitle.text = storeItem.title
                }
                if (TextUtils.isEmpty(storeItem.description)) {
                    storeDesc.visibility = View.GONE
                    // Items with no description get 5dp top and bottom padding; items with a
                    // description get 3dp top and 6dp bottom, for example, so the two text lines
                    // sit higher in the button.
                    btnStore.setPadding(
                        ResourceUtils.dpToPx(10f),
                        ResourceUtils.dpToPx(5f),
                        ResourceUtils.dpToPx(10f),
                        ResourceUtils.dpToPx(5f)
                    )
                } else {
                    storeDesc.text = storeItem.description
                    btnStore.setPadding(
                        ResourceUtils.dpToPx(10f),
                        ResourceUtils.dpToPx(3f),
                        ResourceUtils.dpToPx(10f),
                        ResourceUtils.dpToPx(6f)
                    )
                }
                // Each button keeps its own storeItem in the closure, so a tap buys exactly the
                // product it displays.
                storeView.setOnClickListener { onStoreClick(this, storeItem) }

                val color: Int
                // The transparent flag chooses between the u5 and t5 backgrounds.
                if (storeItem.transparent) {
                    color = ResourceUtils.getColor(SharedResR.color.Z0)
                    storeView.setBackgroundResource(R.drawable.u5)
                } else {
                    color = ResourceUtils.getColor(SharedResR.color.Z0)
                    storeView.setBackgroundResource(R.drawable.t5)
                }
                storeTitle.setTextColor(color)
                storeDesc.setTextColor(color)
                mPayButtonContainer.addView(storeView)
            }
        }
    }

    /**
     * Shared error layout; this variant uses the r2 drawable and a retry that checks connectivity
     * before reloading.
     */
    override fun showNetworkError() {
        hideLoading()
        mLytContent.visibility = View.GONE
        mVipImg.visibility = View.GONE
        mLytEmpty.setDrawable(SharedViewR.drawable.r2)
        mLytEmpty.setMessage(ResourceUtils.getString(SharedResR.string.ML))
        mLytEmpty.setFeedBackMsg(ResourceUtils.getString(SharedResR.string.h60))
        // Retry goes through onNetRetryClick, which reloads only when a network is available.
        mLytEmpty.setFeedBackListener { onNetRetryClick(this) }
        mLytEmpty.visibility = View.VISIBLE
    }

    /**
     * Same layout as showNetworkError but with the c0 drawable and a retry that reloads without
     * checking the network.
     */
    override fun showApiError(errMsg: String) {
        hideLoading()
        mLytContent.visibility = View.GONE
        mVipImg.visibility = View.GONE
        mLytEmpty.setDrawable(SharedViewR.drawable.c0)
        mLytEmpty.setMessage(ResourceUtils.getString(SharedResR.string.bh0))
        mLytEmpty.setFeedBackMsg(ResourceUtils.getString(SharedResR.string.h60))
        mLytEmpty.setFeedBackListener { onRetryClick(this) }
        mLytEmpty.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        loadingHelper.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed here.
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
        }
    }

    override fun showLoading() {
        loadingHelper.showLoading()
    }

    /**
     * Builds the level header, the privilege tabs and the pager, and preselects the user's level;
     * level 3 selects tab index 2, and level 0 or below selects the first tab.
     */
    private fun bindVipLevel(model: VipLevelInfoBean) {
        bindVipExpiry(model.level, model.rulesUrl, model.vipExpiredDate)
        if (TextUtils.isEmpty(model.expireDesc)) {
            mTxtVipLimited.visibility = View.GONE
        } else {
            mTxtVipLimited.text = model.expireDesc
            mTxtVipLimited.visibility = View.VISIBLE
        }
        vipTabMarkerLayout.visibility = View.VISIBLE
        var selectIndex = 0
        if (model.level > 0) {
            selectIndex = model.level - 1
        }
        // A new adapter is created on each bind, so tab data from an earlier call is not reused.
        pagerAdapter = VipPrivilegePagerAdapter(supportFragmentManager, selectIndex)
        model.levelTabNames?.let {
            // The privilege list may be null; the tabs are still built, just without privileges.
            buildTabs(it, model.vipPrivileges)
        }
        tabs?.let { pagerAdapter?.setTabs(it) }
        // Setting the limit to the tab count keeps every level page alive, so switching tabs does
        // not rebuild fragments; with no tab names it is 0.
        mVpgPager.offscreenPageLimit = model.levelTabNames?.size ?: 0
        mVpgPager.adapter = pagerAdapter
        // Must follow setting the adapter, because the tab strip reads its titles and count from
        // the pager's adapter.
        mVtbPager.setViewPager(mVpgPager)
        if (model.level > 0) {
            // Jumps without animation so the user's level shows right away instead of scrolling
            // across the earlier tabs.
            mVpgPager.setCurrentItem(model.level - 1, false)
        }

        // These three views are always hidden on this screen, whatever the model holds.
        ivExplainView.visibility = View.GONE
        vipSeek.visibility = View.GONE
        tvWealthTip.visibility = View.GONE
    }

    /**
     * Shows the rules text from string resources and opens rulesUrl through the deep-link router
     * on tap.
     */
    private fun bindVipExpiry(userLevel: Int, rulesUrl: String?, expireTime: Long) {
        mTxtVipRules.visibility = View.VISIBLE
        mTxtVipRules.text = ResourceUtils.getFormattedString(
            SharedResR.string.ol0,
            ResourceUtils.getString(SharedResR.string.O60)
        )
        mTxtVipRules.setOnClickListener { onRulesUrlClick(this, rulesUrl) }
    }

    /**
     * Tab levels are 1-based positions, so names ["A","B","C"] give levels 1, 2 and 3; this
     * matches the level minus one used for selection in bindVipLevel.
     */
    private fun buildTabs(tabLists: List<String>, sourceData: MutableList<VipLevelInfoBean.VipPrivilege>?) {
        tabs = CopyOnWriteArrayList()
        val length = tabLists.size
        for (i in 0 until length) {
            val tabBean = VipLevelInfoBean.TabBean()
            tabBean.titleName = tabLists[i]
            tabBean.tabLevel = i + 1
            // Each tab receives its own copies of the privileges, so the highlight flag set for
            // one tab does not change another.
            sourceData?.let { tabBean.vipPrivileges = buildPrivileges(tabBean, it) }
            tabs?.add(tabBean)
        }
    }

    /**
     * Copies each privilege and sets itemIsNeedLight when the tab level is at least the
     * privilege's level; on tab 2, a level-2 privilege is lit and a level-3 one is not, and the
     * flag keeps its default if either level is null.
     */
    private fun buildPrivileges(tabBean: VipLevelInfoBean.TabBean, sourceData: MutableList<VipLevelInfoBean.VipPrivilege>):
            MutableList<VipLevelInfoBean.VipPrivilege> {
        val result = mutableListOf<VipLevelInfoBean.VipPrivilege>()
        sourceData.forEach {
            val privilege = VipLevelInfoBean.VipPrivilege()
            privilege.cardClickUrl = it.cardClickUrl
            privilege.imageUrl = it.imageUrl
            privilege.label = it.label
            privilege.level = it.level
            privilege.title = it.title
            if (it.level != null && tabBean.tabLevel != null) {
                privilege.itemIsNeedLight = tabBean.tabLevel!! >= it.level!!
            }
            result.add(privilege)
        }
        return result
    }

    /**
     * Fills the avatar, name, verified badge, VIP level label and VIP-tag checkbox from the
     * current user.
     */
    private fun bindUserInfo() {
        avatarView.setBorder(GeneralR.color.N, 1f)
        userModel = UserManager.user
        if (userModel == null) {
            avatarView.loadAvatarResource(R.drawable.C3)
            mStageName.text = ""
            avatarView.hideVerifiedBadge()
        } else {
            if (userModel?.verifiedInfo != null) {
                avatarView.showVerifiedBadge(userModel?.verifiedInfo?.verifiedType)
            } else {
                avatarView.hideVerifiedBadge()
            }
            // The stored preference is "hidden", so it is negated to get the show state, and the
            // same value is reported as a tag-show event.
            setShowVip(!UserManager.isVipHided())
            reportVipTagShow(!UserManager.isVipHided())
            val userVipLevel = userModel?.vipLevel
            // A level of 0, below 0 or null hides the label; level 4 shows the Nk0 string followed
            // by 4.
            userVipLevel?.takeIf { it > 0 }?.let {
                mTxtVipLevel.visibility = View.VISIBLE
                mTxtVipLevel.text = ResourceUtils.getString(SharedResR.string.Nk0) + it
            } ?: let {
                mTxtVipLevel.visibility = View.GONE
            }
            mStageName.text = userModel?.stageName
            avatarView.loadAnimatedAvatar(userModel?.avatar)
        }
    }

    private fun bindPromotionViews() {
        // Without recharge data, the promotion and gold views keep their current state.
        val info = rechargeInfo ?: return

        if (info.promotionLink.isNullOrEmpty()) {
            mVipImg.visibility = View.GONE
            mVipImg.setOnClickListener(null)
        } else {
            mVipImg.visibility = View.VISIBLE
            // Glide is only asked for a request manager while the activity is alive; otherwise no
            // image loads, but the click listener is still set.
            val requestManager = if (!isAlive()) null else Glide.with(this)
            requestManager?.load(info.promotionImg)?.placeholder(R.drawable.q3)?.into(mVipImg)
            mVipImg.setOnClickListener { onPromotionLinkClick(this) }
        }

        if (info.goldPurchaseLink.isNullOrEmpty()) {
            goldPurchaseView.visibility = View.GONE
            goldPurchaseView.setOnClickListener(null)
        } else {
            goldPurchaseView.visibility = View.VISIBLE
            goldPurchaseView.setOnClickListener { onGoldPurchaseClick(this) }
        }
    }

    /**
     * Changes the checkbox to the opposite of the confirmed state; vipTagShown itself changes only
     * when the presenter calls setShowVip.
     */
    private fun toggleVipTag() {
        cbShowVip.isChecked = !vipTagShown
        // "close" is logged when the tag is shown now, since the tap asks to hide it.
        val typeParams = mapOf("type" to if (vipTagShown) "close" else "open")
        AnalyticsTracker2.logEvent(
            "vip_tag_click",
            AnalyticsTracker2.EventBuilder().putString("source", pageName).putAll(typeParams)
        )
        val pleaseLoginMsg = getString(SharedResR.string.jM)
        if (LoginHelper.isLoggedIn()) {
            presenter().updateShowVip(!vipTagShown)
        } else {
            ToastUtils.show(pleaseLoginMsg)
            // Without a login, the checkbox goes back to the confirmed state and no update is
            // sent.
            cbShowVip.isChecked = vipTagShown
        }
    }

    private fun onPromotionLinkClick(activity: AlreadyVipActivity) {
        WebPage.launchUrl(activity, activity.rechargeInfo?.promotionLink)
    }

    private fun onRulesUrlClick(activity: AlreadyVipActivity, rulesUrl: String?) {
        DeepLinkRouter.scheme(activity, rulesUrl)
    }

    private fun onGoldPurchaseClick(activity: AlreadyVipActivity) {
        val goldPurchaseLink = activity.rechargeInfo?.goldPurchaseLink
        DeepLinkRouter.scheme(activity, goldPurchaseLink)
    }

    /**
     * Only the VIP info is reloaded here; the recharge data and store list are not requested
     * again.
     */
    private fun onRetryClick(activity: AlreadyVipActivity) {
        activity.presenter().loadVipInfo()
    }

    private fun onNetRetryClick(activity: AlreadyVipActivity) {
        if (NetworkUtils.isNetworkAvailable(activity.applicationContext)) {
            activity.presenter().loadVipInfo()
        } else {
            // The no-network dialog is given the application context, not the activity.
            DialogLauncher.showNoNetworkDialog(activity.applicationContext)
        }
    }

    private fun onStoreClick(activity: AlreadyVipActivity, storeItem: StoreListBean.Store) {
        activity.presenter().purchase(storeItem)
    }

    private fun reportVipTagShow(isShow: Boolean) {
        val typeParams = mapOf("type" to if (isShow) "open" else "close")
        AnalyticsTracker2.logEvent(
            "vip_tag_show",
            AnalyticsTracker2.EventBuilder().putString("source", pageName).putAll(typeParams)
        )
    }

    /**
     * Returns at once if a dialog is already showing, so a second error while one is open is
     * dropped; a stored dialog that is not showing is hidden and replaced.
     */
    private fun showConfirmDialog(
        activity: AlreadyVipActivity,
        title: String,
        message: String,
        confirm: String,
        cancel: String,
        confirmOnDismiss: Runnable?,
        cancelOnDismiss: Runnable?
    ) {
        if (activity.dialog != null && activity.dialog!!.isShowing) {
            return
        }
        // setLoadingVisible has an empty body in this class, so this call changes nothing.
        activity.setLoadingVisible(false)
        if (activity.dialog != null) {
            activity.dialog!!.hide()
        }
        activity.dialog = DialogHelper.createDialog(
            activity,
            title,
            message,
            confirm,
            { dialog, which -> onConfirmClicked(confirmOnDismiss, dialog, which) },
            cancel,
            { dialog, which -> onCancelClicked(cancelOnDismiss, dialog, which) }
        )
        // Shown only while the activity is alive, and made non-cancelable so the user must press
        // one of the two buttons.
        if (ActivityUtils.isActivityAlive(activity)) {
            activity.dialog?.setCancelable(false)
            activity.dialog?.setCanceledOnTouchOutside(false)
            activity.dialog?.show()
        }
    }

    /**
     * Runs the caller's action before dismissing, and a null action just dismisses; the which
     * argument is not read.
     */
    private fun onConfirmClicked(confirmOnDismiss: Runnable?, dialog: DialogInterface?, which: Int) {
        confirmOnDismiss?.run()
        dialog?.dismiss()
    }

    private fun onCancelClicked(cancelOnDismiss: Runnable?, dialog: DialogInterface?, which: Int) {
        cancelOnDismiss?.run()
        dialog?.dismiss()
    }

    /**
     * Chooses the dialog's button labels and actions from the error code; the message always comes
     * from ErrorTextHelper for that code, and the title is always empty.
     */
    override fun handlePurchaseError(errorCode: Int) {
        val errMsg = ErrorTextHelper.getMessage(errorCode)
        val iKnow = getString(SharedResR.string.Ah0)
        // For the first group of codes, both actions finish the activity.
        when (errorCode) {
            -3,
            -2,
            -1,
            1,
            2,
            3,
            4,
            8,
            12,
            10007,
            10008 -> showErrorDialog(
                "",
                errMsg,
                "",
                iKnow,
                Runnable { onErrorConfirmReTry(this) },
                Runnable { onErrorCancel(this) })

            10001 -> {
                val retry = getString(SharedResR.string.c)
                showErrorDialog(
                    "",
                    errMsg,
                    retry,
                    iKnow,
                    Runnable { onRetryLevelClick(this) },
                    Runnable { onErrorCancel(this) })
            }

            // The retry action calls retryPurchase; the second action is null, so that button only
            // dismisses.
            10002 -> {
                val retry = getString(SharedResR.string.c)
                showErrorDialog(
                    "",
                    errMsg,
                    retry,
                    iKnow,
                    Runnable { onRetryConfirm(this) },
                    null
                )
            }
            10004 -> {
                // The VipRechargeEvent is posted before the dialog is built, and both buttons then
                // finish the activity.
                AppEventBus.getDefault().post(VipRechargeEvent())
                showErrorDialog(
                    "",
                    errMsg,
                    "",
                    iKnow,
                    Runnable { finishFromRechargeDialog(this) },
                    Runnable { finishFromRechargeNegative(this) }
                )
            }
            // Retries the subscription through the presenter; the other button only dismisses.
            10005 -> {
                val retry = getString(SharedResR.string.c)
                showErrorDialog(
                    "",
                    errMsg,
                    retry,
                    iKnow,
                    Runnable { onRetryVipClick(this) },
                    null
                )
            }
            5,
            6 -> {
                val retry = getString(SharedResR.string.c)
                showErrorDialog(
                    "",
                    errMsg,
                    retry,
                    iKnow,
                    Runnable { onErrorConfirmTabReTry(this) },
                    null
                )
            }
            else -> {
                // Unlisted codes get a message with two buttons that only dismiss.
                showErrorDialog(
                    "",
                    errMsg,
                    "",
                    iKnow,
                    null,
                    null
                )
            }
        }
    }

    /**
     * Takes the cancel text before the confirm text and passes them on in confirm-then-cancel
     * order; it posts to the main thread so presenter callbacks from any thread can show it.
     */
    private fun showErrorDialog(
        title: String,
        message: String,
        cancel: String,
        confirm: String,
        onConfirmClickToDismiss: Runnable?,
        onCancelClickToDismiss: Runnable?
    ) {
        ThreadUtils.runOnMainThread {
            showConfirmDialog(
                this,
                title,
                message,
                confirm,
                cancel,
                onConfirmClickToDismiss,
                onCancelClickToDismiss
            )
        }
    }

    private fun onRetryVipClick(activity: AlreadyVipActivity) {
        activity.presenter().retrySubscription()
    }

    private fun onErrorCancel(activity: AlreadyVipActivity) {
        activity.finish()
    }

    private fun finishFromRechargeDialog(activity: AlreadyVipActivity) {
        activity.finish()
    }

    private fun finishFromRechargeNegative(activity: AlreadyVipActivity) {
        activity.finish()
    }

    private fun onErrorConfirmReTry(activity: AlreadyVipActivity) {
        activity.finish()
    }

    /**
     * Store buttons present means the store list has loaded, so the purchase is retried; with no
     * buttons, the recharge data is loaded again.
     */
    private fun onErrorConfirmTabReTry(activity: AlreadyVipActivity) {
        if (activity.mPayButtonContainer.childCount > 0) {
            activity.presenter().retryPurchase()
        } else {
            activity.presenter().loadRechargeData()
        }
    }

    private fun onRetryConfirm(activity: AlreadyVipActivity) {
        activity.presenter().retryPurchase()
    }

    private fun onRetryLevelClick(activity: AlreadyVipActivity) {
        activity.presenter().loadRechargeData()
    }

    companion object {
        /**
         * Starts the screen with no extras, so onCreate uses the source "normal".
         */
        fun start(activity: Activity) {
            val intent = Intent(activity, AlreadyVipActivity::class.java)
            activity.startActivity(intent)
        }
    }

}

/*
 * Presents the VIP purchase screen to users who are not yet VIP, sending VIP users to
 * AlreadyVipActivity unless the launch source is "h5_active". After the views are set up, onCreate
 * asks the presenter to open the recharge flow, load banners and load VIP level info. Results
 * arrive through the showBanners, showVipLevelInfo, renderRechargeInfo and showMessage overrides.
 * Each override toggles section visibility and wires click listeners that open deeplinks or web
 * pages and record analytics events. The privilege adapter is created in setupViews and is filled
 * later by showVipLevelInfo.
 */
package com.lorrenia.quasato.pay

import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.opensource.svgaplayer.SVGAImageView
import com.quavarex.lego.LegoAdapter
import com.lorrenia.common.view.avatar.AvatarView
import com.lorrenia.quasato.activity.AlreadyVipActivity
import com.lorrenia.quasato.bean.RechargeInfoBean
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.executors.TaskExecutor
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isEmptyOrNull
import com.lorrenia.quasato.core.view.EnhancedRelativeLayout
import com.lorrenia.quasato.general.bean.BannerBean
import com.lorrenia.quasato.general.view.banner.BannerView
import com.lorrenia.quasato.pay.bean.VipLevelInfoBean
import com.lorrenia.quasato.web.WebPage
import app.deeplink.DeeplinkRouter
import session.UserManager
import component.PrivilegeBinder
import analytics.AnalyticsTracker
import account.AccountManager2

/**
 * 新的VIP购买界面
 */
class NewRechargeActivity : BaseRechargeActivity() {

    private val vipImgRef by bindView<SVGAImageView>(R.id.vip_activity)

    private val headRef by bindView<AvatarView>(R.id.activity_recharge_head)
    private val stageNameRef by bindView<TextView>(R.id.activity_recharge_stage_name)
    private val toolbarRef by bindView<Toolbar>(R.id.toolbar)
    private val restoreRef by bindView<TextView>(R.id.txt_restore)

    private val rulesRef by bindView<TextView>(R.id.tv_vip_rules)
    private val priLayoutRef by bindView<FrameLayout>(R.id.vip_pri_layout)
    private val rccListRef by bindView<RecyclerView>(R.id.rcc_list)

    private val wealthTipRef by bindView<TextView>(R.id.tv_wealth_tip)
    private val inviteContainerRef by bindView<RelativeLayout>(R.id.invite_container)
    private val goldContainerRef by bindView<LinearLayout>(R.id.pay_gold_purchase_container)
    private val inviteTipRef by bindView<TextView>(R.id.tv_invite_tip)

    /**
     * Null until setupViews runs; showVipLevelInfo uses a safe call, so privileges arriving
     * earlier would be dropped.
     */
    private var adapter: LegoAdapter? = null
    private val scrollViewRef by bindView<ScrollView>(R.id.scrollView)

    private val bannerLayoutRef by bindView<EnhancedRelativeLayout>(R.id.recharge_layout_banner)
    private val bannerRef by bindView<BannerView>(R.id.recharge_banner)

    override fun getPageName(): String {
        return "vip_recharge"
    }

    private fun setupViews() {
        toolbarRef.setTitle(R.string.sing_title_vip)

        toolbarRef.setNavigationOnClickListener {
            finish()
        }
        headRef.setBorder(R.color.vip_level_value_color, 1f)
        val curUser = UserManager.instance.getCurrentUser()
        // With no signed-in user, a placeholder avatar is shown and the name is cleared.
        if (curUser == null) {
            headRef.clearAvatar()
            headRef.loadAvatarResource(R.drawable.icon_me_headicon)
            stageNameRef.text = null
        } else {
            headRef.showVerifiedBadge(curUser.verifiedInfo?.verifiedType, curUser.honourIcon)
            headRef.loadAvatar(curUser.avatar)
            stageNameRef.text = curUser.stageName
            curUser.userVipLevelInfo?.run {
                val rulesLink = vipRulesLink
            }
        }

        // 渲染特权
        adapter = LegoAdapter()
        adapter!!.B(PrivilegeBinder())

        // Privileges are laid out in three columns. With nested scrolling off, the list scrolls
        // along with the surrounding ScrollView instead of on its own.
        rccListRef.layoutManager = GridLayoutManager(this, 3)
        rccListRef.adapter = adapter
        rccListRef.setHasFixedSize(true)
        rccListRef.isNestedScrollingEnabled = false
    }

    /**
     * The banner area is sized to a 1:3 ratio before it is shown. Every call replaces the
     * listener, and bannerBeans is passed through even when null.
     */
    override fun showBanners(bannerBeans: List<BannerBean>?) {
        bannerLayoutRef.setRatio(1f / 3f)
        bannerLayoutRef.visibility = View.VISIBLE
        bannerRef.setBanner(bannerBeans)
        bannerRef.setListener(object : BannerView.Listener {
            override fun onBannerClick(index: Int, model: BannerBean) {
                // A click opens the banner URL and then records a click with the banner id;
                // selecting a banner records a show event instead.
                DeeplinkRouter.open(this@NewRechargeActivity, model.url)
                val properties = mapOf<String, Any>("bannerid" to model.id)
                AnalyticsTracker.getInstance().recordClick(getPageName(), "vip_banner_click", "dollar_vip", properties)
            }

            override fun onBannerSelected(index: Int, model: BannerBean) {
                val properties = mapOf<String, Any>("bannerid" to model.id)
                AnalyticsTracker.getInstance().recordShow(getPageName(), "vip_banner_show", "dollar_vip", properties)
            }
        })
    }

    override fun showVipLevelInfo(bean: VipLevelInfoBean?) {
        // A null bean or an empty privilege list returns early, so the privilege and wealth
        // sections keep whatever state they already had.
        bean ?: return
        if (bean.vipPrivileges.isEmptyOrNull())
            return
        priLayoutRef.visibility = View.VISIBLE
        rccListRef.visibility = View.VISIBLE
        // map is used only for its side effect: each privilege with a non-null level is marked to
        // be lit before the list goes to the adapter. Items with a null level keep their current
        // flag.
        bean.vipPrivileges?.map {
            if (it.level != null) {
                it.itemIsNeedLight = true
            }
        }
        adapter?.u(bean.vipPrivileges as List<Any>)
        // The tip needs both values. For example, wealth 120 and next level 3 format the string
        // with 120 and "3"; if either is null the tip is hidden.
        if (bean.userCurLevelWealth != null && bean.nextLevel != null) {
            wealthTipRef.visibility = View.VISIBLE
            wealthTipRef.text = ResourceUtils.getString(R.string.not_vip_explain_msg, bean.userCurLevelWealth, levelToString(bean.nextLevel!!))
        } else {
            wealthTipRef.visibility = View.GONE
        }
        // There is no else branch, so with an empty rulesUrl the rules view keeps its layout
        // visibility. The link is opened with the application context.
        if (!TextUtils.isEmpty(bean.rulesUrl)) {
            rulesRef.visibility = View.VISIBLE
            rulesRef.text = ResourceUtils.getString(R.string.vip_rules_template, ResourceUtils.getSimpleString(R.string.rules))
            rulesRef.setOnClickListener {
                AnalyticsTracker.getInstance().record(getPageName(), "click", "rules", null, null)
                DeeplinkRouter.open(applicationContext, bean.rulesUrl)
            }
        }
        if (Build.MODEL == "KNT-AL20") {// 该机型延迟滚回顶部
            TaskExecutor.postDelayed({ scrollViewRef.smoothScrollTo(0, 0) }, 300L)
        }
    }

    /**
     * Plain decimal text, for example 3 becomes "3".
     */
    private fun levelToString(level: Int): String {
        return level.toString()
    }


    override fun renderRechargeInfo(info: RechargeInfoBean) {
        // 渲染vip活动banner
        if (info.promotionLink.isNullOrEmpty()) {
            vipImgRef.visibility = View.GONE
            vipImgRef.setOnClickListener(null)
        } else {
            vipImgRef.visibility = View.VISIBLE
            vipImgRef.setOnClickListener {
                AnalyticsTracker.getInstance().record(getPageName(), "click", "vip_activity", AccountManager2.getInstance().getSourcePage(), presenter.getTrackParams())
                WebPage.launch(this@NewRechargeActivity, info.promotionLink)
            }
        }
        // 邀请好友免费升级VIP
        if (info.isInviteShow()) {
            inviteContainerRef.visibility = View.VISIBLE
            // Assigning flags replaces every paint flag with underline alone, which is why
            // anti-aliasing is switched back on next.
            inviteTipRef.paint.flags = Paint.UNDERLINE_TEXT_FLAG
            inviteTipRef.paint.isAntiAlias = true
            inviteTipRef.text = info.inviteTitle
            inviteTipRef.setOnClickListener {
                DeeplinkRouter.open(this@NewRechargeActivity, info?.inviteLink)
                AnalyticsTracker.getInstance().record(getPageName(), "click", "vip_invite_free", AccountManager2.getInstance().getSourcePage(), presenter.getTrackParams())
            }
            // The show event is recorded on every render that displays the invite section.
            AnalyticsTracker.getInstance().record(getPageName(), "show", "vip_invite_free", AccountManager2.getInstance().getSourcePage(), presenter.getTrackParams())
        } else {
            inviteContainerRef.visibility = View.GONE
        }
        // The restore listener is rebound on each render; clicking asks the presenter to restore
        // purchases.
        restoreRef.setOnClickListener {
            presenter.restorePurchases()
        }
    }

    /**
     * The string is used as the gold-coin purchase link. An empty value hides the container and
     * removes its listener, and each non-empty call records a show event.
     */
    override fun showMessage(s: String?) {
        if (s.isNullOrEmpty()) {
            goldContainerRef.visibility = View.GONE
            goldContainerRef.setOnClickListener(null)
        } else {
            goldContainerRef.visibility = View.VISIBLE
            goldContainerRef.setOnClickListener {
                DeeplinkRouter.open(this@NewRechargeActivity, s)
                AnalyticsTracker.getInstance().record(getPageName(), "click", "goldcoins_purchaselink_click", AccountManager2.getInstance().getSourcePage(), null)
            }
            AnalyticsTracker.getInstance().record(getPageName(), "show", "goldcoins_purchaselink_show", AccountManager2.getInstance().getSourcePage(), null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val stringExtra = intent?.getStringExtra("source")

        //vip用户直接进入vip中心，来自h5的不受影响继续执行
        if (stringExtra != "h5_active" && (UserManager.instance.isVip() || UserManager.instance.getVipLevel() > 0)) {
            AlreadyVipActivity.start(this)
            finish()
            return
        }

        setContentView(R.layout.activity_new_recharge)
        // A missing source falls back to "normal" for the presenter, while the VIP check above
        // compares the raw value, which may be null.
        val source = intent?.getStringExtra("source") ?: "normal"

        // Views and the adapter are set up before any presenter load, so the override callbacks
        // find their targets ready.
        setupViews()
        presenter.openRecharge(source, "")

        presenter.loadVipBanners()

        presenter.loadVipLevelInfo()
    }


}

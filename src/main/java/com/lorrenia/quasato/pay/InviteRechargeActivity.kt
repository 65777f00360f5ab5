/*
 * Shows a VIP purchase card for an invitation, reading the inviter id and an auto-purchase flag
 * from the launching intent. If there is no inviter id the screen closes; otherwise the presenter
 * is asked to load invite recharge info. When that info reaches renderRechargeInfo, the invite
 * views are filled, the info is stored, and autoSelectProduct may buy the first product once.
 * onNewIntent re-reads the intent and retries the auto purchase against the info already stored.
 */
package com.lorrenia.quasato.pay

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.melodi.android.melodi.R
import com.lorrenia.common.view.avatar.AvatarView
import com.lorrenia.quasato.bean.RechargeInfoBean
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isEmptyOrNull
import com.lorrenia.quasato.web.WebPage
import analytics.AnalyticsTracker
import account.AccountManager2

/**
 * Invite Recharge Activity
 */
class InviteRechargeActivity : BaseRechargeActivity() {


    private val avatarRef by bindView<AvatarView>(R.id.avatar)


    private val userDescriptionRef by bindView<TextView>(R.id.user_description)
    private val aboutVipTextRef by bindView<TextView>(R.id.txt_about_vip)
    private val cardTitleRef by bindView<TextView>(R.id.card_title)
    private val nameRef by bindView<TextView>(R.id.user_name)
    private val btnCloseRef by bindView<ImageView>(R.id.btn_close)
    /**
     * Last info passed to renderRechargeInfo, or null before then; both the about-link click and
     * autoSelectProduct read it.
     */
    private var rechargeInfo: RechargeInfoBean? = null

    // 收到充值信息后是否自动购买第一个商品
    private var autoRecharge: Boolean = false

    override fun getPageName(): String {
        return "invite_recharge"
    }

    /**
     * Buys the first product in the stored list, and only while autoRecharge is set. The flag is
     * cleared after buying so a later render does not buy again. If the list check reports empty,
     * the flag stays set, so a later render can still trigger the purchase.
     */
    private fun autoSelectProduct() {
        if (autoRecharge) {
            if (rechargeInfo?.productList.isEmptyOrNull()) return
            var rechargeProduct = rechargeInfo!!.productList!![0].sku
            presenter.purchase(rechargeInfo!!.productList!![0])
            autoRecharge = false
        }
    }

    override fun useImmersiveMode(): Boolean {
        return true
    }


    private fun handleIntent(intent: Intent?) {

        val inviteUserId = intent?.getStringExtra("vip_invite_user_id")
        // Only the exact string "true" enables auto purchase; a missing extra becomes "" and
        // "TRUE" does not match, so both give false.
        autoRecharge = (intent?.getStringExtra("recharge_auto") ?: "") == "true"

        // The flag is already overwritten before this check, even when the screen then closes for
        // a missing inviter id.
        if (inviteUserId.isNullOrEmpty()) {
            finish()
            return
        }
        presenter.loadInviteRechargeInfo("invite", inviteUserId, autoRecharge)

    }

    private fun setupViews() {
        avatarRef.setBorder(R.color.white, 3F)

        aboutVipTextRef.text = ResourceUtils.getString(R.string.about_vip, resources.getString(R.string.app_name))
        // OR-ing keeps the existing paint flags and adds the underline.
        aboutVipTextRef.paintFlags = aboutVipTextRef.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        aboutVipTextRef.setOnClickListener {
            // Clicks do nothing until info with a non-empty about link has been rendered.
            if (!rechargeInfo?.aboutLink.isNullOrEmpty()) {
                AnalyticsTracker.getInstance().record(AccountManager2.getInstance().getCurrentPage(), "click", "vip_about", AccountManager2.getInstance().getSourcePage(), presenter.getTrackParams())
                WebPage.launch(this, rechargeInfo!!.aboutLink)
            }
        }
        btnCloseRef.setOnClickListener { finish() }
    }


    override fun renderRechargeInfo(info: RechargeInfoBean) {
        // When invite is null the views keep their previous content, but the info is still stored
        // and an auto purchase is still attempted.
        info.invite?.let {
            avatarRef.loadAvatar(it.inviteFromImg)
            userDescriptionRef.text = it.title
            cardTitleRef.text = it.cardTitle
            nameRef.text = it.stageName
        }
        rechargeInfo = info
        autoSelectProduct()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set before handleIntent and setupViews so the bound views exist when they
        // are touched.
        setContentView(R.layout.activity_pay_recharge)
        handleIntent(intent)
        setupViews()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
        // This uses the info stored by an earlier render, so an intent asking for auto purchase
        // buys at once if that info is present, without waiting for the new load.
        autoSelectProduct()
    }
}

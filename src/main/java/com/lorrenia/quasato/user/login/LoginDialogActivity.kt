/*
 * Shows a dialog-style login prompt titled from the "title" extra or a default string, with an
 * optional invite-code panel filled from JSON stored under the access-token preference. initViews
 * sets the layout, reports the show event, fills the panel when that JSON parses, wires the close
 * taps and starts the optional open animation. The "PLAY_OPEN_ANIM" and "PLAY_CLOSE_ANIM" extras
 * decide whether animations run. finish either hands off to playCloseAnimation or finishes with a
 * transition, and in both cases logs a close click. onDestroy posts a LoginCancelEvent while the
 * user is still a guest.
 */
package com.lorrenia.quasato.user.login

import android.view.View
import android.view.ViewStub
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import app.prefs.AppPrefs
import app.session.UserManager
import com.lorrenia.common.R as CommonR
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.shared.analytics.EventReporter
import com.lorrenia.quasato.user.R
import com.lorrenia.quasato.user.model.LoginCancelEvent
import com.lorrenia.quasato.user.model.LoginInviteCodeConfig
import reactive.EventBus
import analytics.AnalyticsTracker
import image.ImageLoader

class LoginDialogActivity : LoginBaseActivity() {
    /**
     * Set when the close animation starts so that further finish calls during it return early; it
     * is never reset.
     */
    private var closing = false

    ////////////////////////////////////////////////////////////////////////////
    // Properties
    ////////////////////////////////////////////////////////////////////////////
    private val title : String? by lazy { intent.getStringExtra("title") }

    private val tipsView : TextView by bindView(R.id.tv_title)
    private val closeView : View by bindView(R.id.btn_close)
    /**
     * The invite-code views below belong to this stub's layout and are only touched after the stub
     * is inflated in initViews.
     */
    private val vsInviteCode : ViewStub by bindView(R.id.vs_invite_code)
    private val rootView : View by bindView(R.id.root_view)
    private val vBgGray : View by bindView(R.id.v_bg_gray)

    // 内嵌邀请码配置
    private val ivInviteCodeBg : ImageView by bindView(R.id.iv_invite_code_bg)
    private val tvInviteCodeTitle : TextView by bindView(R.id.tv_invite_code_title)
    private val tvInviteCodeContent : TextView by bindView(R.id.tv_invite_code_content)
    private val tvInviteCodeCode : TextView by bindView(R.id.tv_invite_code_code)
    private val tvInviteCodeDesc : TextView by bindView(R.id.tv_invite_code_desc)
    private val containerView : View by bindView(R.id.container_view)

    override fun initViews() {
        // The layout is set before any bound view is read.
        setContentView(R.layout.activity_login_dialog)
        EventReporter.report("relogin_partyhomepage_popup_show", null)
        // A null or empty title falls back to the default tips string.
        this.tipsView.text = if (this.title.isNullOrEmpty()) ResourceUtils.getString(R.string.login_dialog_tips) else this.title

        // Any exception from parsing or filling the panel is swallowed. A bad value therefore
        // leaves the dialog either without the panel or with it partly filled.
        if (AppPrefs.getAccessToken().isNotEmpty()) {
            try {
                val config = Gsons.getGson().fromJson(AppPrefs.getAccessToken(), LoginInviteCodeConfig::class.java)
                vsInviteCode.inflate()
                // Mirrors the panel background for right-to-left layouts.
                if (ResourceUtils.isRtl()) {
                    ivInviteCodeBg.rotationY = 180f
                }
                tvInviteCodeTitle.text = config.text1
                tvInviteCodeCode.let {
                    it.text = config.text2
                }
                tvInviteCodeContent.text = config.text3
                tvInviteCodeDesc.text = config.text4
                ImageLoader.with(ivInviteCodeBg)
                        .load(config.background)
                        .placeholder(R.drawable.invite_code_bg_default)
                        .into(ivInviteCodeBg)

            } catch (e: Exception) {
                // ignore
            }
        }
        // Both taps go through the overridden finish, so the close animation and the close
        // analytics apply to each.
        closeView.setOnClickListener { finish() }
        rootView.setOnClickListener { finish() }

        playOpenAnimation()
    }

    /**
     * Without the close-anim extra, this finishes at once through super. Otherwise it animates the
     * content and the gray backdrop out. Only the end of the backdrop animation actually finishes
     * the activity, with no extra transition.
     */
    private fun playCloseAnimation() {
        if (!intent.getBooleanExtra("PLAY_CLOSE_ANIM", false)) {
            super.finish()
            return
        }
        if (closing) return
        closing = true

        AnimationUtils.loadAnimation(this, CommonR.anim.dialog_content_out).also {
            it.interpolator = AccelerateDecelerateInterpolator()
            containerView.startAnimation(it)
        }
        AnimationUtils.loadAnimation(this, CommonR.anim.anim_out).also {
            it.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(p0: Animation?) = Unit

                override fun onAnimationEnd(p0: Animation?) {
                    // Calls super to skip the overridden finish. Re-entering it would reach this
                    // method again, and with closing already true it would return without
                    // finishing.
                    super@LoginDialogActivity.finish()
                    overridePendingTransition(0, 0)
                }

                override fun onAnimationStart(p0: Animation?) = Unit

            })
            vBgGray.startAnimation(it)
        }
    }

    /**
     * Does nothing unless the open-anim extra is set. The content is hidden while the backdrop
     * fades in, then revealed and animated on a later UI-thread turn through post.
     */
    private fun playOpenAnimation() {
        if (!intent.getBooleanExtra("PLAY_OPEN_ANIM", false)) {
            return
        }
        containerView.visibility = View.INVISIBLE
        AnimationUtils.loadAnimation(this, CommonR.anim.anim_in).also {
            vBgGray.startAnimation(it)
        }
        containerView.post {
            containerView.visibility = View.VISIBLE
            AnimationUtils.loadAnimation(this, CommonR.anim.dialog_content_in).also {
                it.interpolator = AccelerateDecelerateInterpolator()
                containerView.startAnimation(it)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The event carries whether the close animation was requested.
        if (UserManager.isGuest()) {
            EventBus.getInstance().post(LoginCancelEvent(intent.getBooleanExtra("PLAY_CLOSE_ANIM", false)))
        }
    }

    override fun isFullScreen(): Boolean = false

    override fun getPageName(): String = "login_dialog"

    /**
     * Empty body: this dialog adds no handling for the back action.
     */
    override fun onBackAction() {
    }

    override fun getOpenExtraParams(): MutableMap<String, Any> {
        // Falls back to a new map if the base returns null. It adds "invitation_code" only when
        // the stored JSON parses.
        val params = super.getOpenExtraParams() ?: mutableMapOf()
        if (AppPrefs.getAccessToken().isNotEmpty()) {
            try {
                val config = Gsons.getGson().fromJson(AppPrefs.getAccessToken(), LoginInviteCodeConfig::class.java)
                params["invitation_code"] = config.text2
            } catch (e: Exception) {
                // ignore
            }
        }
        return params
    }

    override fun finish() {
        // The animated close is used only when it was requested and the user is not logged in.
        // Otherwise the activity finishes with the anim_in/anim_out transition.
        if (intent.getBooleanExtra("PLAY_CLOSE_ANIM", false) && !UserManager.isLoggedIn()) {
            playCloseAnimation()
        } else {
            super.finish()
            overridePendingTransition(CommonR.anim.anim_in, CommonR.anim.anim_out)
        }
        // Logged on every finish call, including repeated ones while the close animation is
        // running.
        AnalyticsTracker.getInstance().click(getPageName(), "close", sourceName, null)
    }

    companion object
}

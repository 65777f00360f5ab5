/*
 * Shows login as a dialog-style activity built on LoginBaseActivity, with open and close
 * animations switched on by intent extras. initViews sets the layout, tips text, optional banner
 * and background, then starts the open animation. finish either takes the animated close path or
 * finishes at once with an exit transition. closeWithAnimation finishes the activity only when the
 * background animation ends, and isClosing blocks repeated starts. On destroy, a LoginCancelEvent
 * is posted while the user is still a guest.
 */
package com.lorrenia.quasato.feature.login.entrance

import android.os.Parcelable
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView

import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.feature.login.R
import com.lorrenia.quasato.shared.models.bean.RecordActivityData
import com.lorrenia.quasato.shared.resource.R as resourceR
import com.lorrenia.quasato.shared.view.R as viewR
import com.lorrenia.quasato.shared.view.RecordActivityBannerView
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.LoginSource
import com.lorrenia.quasato.user.login.LoginBaseActivity
import com.lorrenia.quasato.user.model.LoginCancelEvent
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2

import d90.AnalyticsHelper

import app.AppInfo
import lifecycle.ActivityTracker

import ra0.EventBus

class LoginDialogActivity : LoginBaseActivity() {
    /**
     * Read from the intent on first access in initViews; null when the extra is missing or is not
     * a RecordActivityData.
     */
    private val recordData: RecordActivityData? by lazy {
        readRecordData(this)
    }

    private val pageSource: String? by lazy {
        readPageSource(this)
    }

    private val closeView: View by bindView(R.id.l)
    private val lytTopBanner: RecordActivityBannerView by bindView(R.id.v0)
    private val rootView: View by bindView(R.id.H0)
    private val tipsView: TextView by bindView(R.id.q1)

    // 对话框样式使用的变量
    private val containerView: View by bindView(R.id.n)
    private val vBgGray: View by bindView(R.id.K1)
    private val vBgWhite: View by bindView(R.id.L1)
    // 对话框样式变量结束

    private var isClosing = false

    override fun getPageName(): String = "login_dialog"

    override fun isFullScreen(): Boolean = false

    override fun initViews() {
        setContentView(R.layout.activity_login_entrance_dialog)
        AnalyticsTracker2.trackEvent("relogin_partyhomepage_popup_show", sourceName)
        // Falls back to a string resource when the login tips extra is null or empty.
        tipsView.text = if (!pageSource.isNullOrEmpty()) pageSource else ResourceUtils.getString(resourceR.string.Aj0)
        closeView.setOnClickListener {
            finish()
        }
        // The white background view is shown only when exactly two activities are tracked, this
        // dialog is on top and the first tracked activity is the main activity class.
        if (ActivityTracker.getInstance().activities.size == 2 && AnalyticsHelper.getTopActivity() is LoginDialogActivity) {
            val prevPageClass = ActivityTracker.getInstance().activities.firstOrNull()?.get()?.javaClass
            if (prevPageClass == AppInfo.getMainActivityClass()) {
                vBgWhite.visibility = View.VISIBLE
            }
        }
        rootView.setOnClickListener { finish() }
        // 判断是否需要播放开启动画
        playOpenAnimation()

        // The banner is shown and tracked only when record data was passed; its empty click
        // listener makes the banner take taps itself instead of passing them on.
        recordData?.let {
            lytTopBanner.setVisible()
            lytTopBanner.bindBanner(it, null)
            lytTopBanner.setOnClickListener {
                // Banner只做展示用，不做跳转
            }
            AnalyticsTracker2.trackEvent("reglogin_loginpage_bar_show", sourceName)
        }
    }

    /**
     * 从intent中读取RecordActivityData
     */
    private fun readRecordData(activity: LoginDialogActivity) = (activity.intent.getParcelableExtra<Parcelable>(LoginSource.KEY_RECORD_ACTIVITY_DATA) as? RecordActivityData)

    private fun readPageSource(activity: LoginDialogActivity) = activity.intent.getStringExtra(LoginSource.KEY_LOGIN_TIPS)

    /**
     * The animated close is used only when the close-animation extra is true and the user is not
     * logged in; in every other case the activity finishes at once with the a/b exit transition.
     */
    override fun finish() {
        // 判断是否需要播放关闭动画
        if (intent.getBooleanExtra(KEY_PARAMS_PLAY_CLOSE_ANIM, false) && !UserManager.isLoggedIn()) {
            closeWithAnimation()
        } else {
            super.finish()
            // 只有不需要关闭动画的场合才做这个退出动画
            overridePendingTransition(viewR.anim.a, viewR.anim.b)
        }
    }

    private fun closeWithAnimation() {
        if (!intent.getBooleanExtra(KEY_PARAMS_PLAY_CLOSE_ANIM, false)) {
            super.finish()
            return
        }
        // 如果正在执行播放关闭动画的时候，不要再执行关闭动画了
        if (isClosing) {
            return
        }
        // Set before any animation starts, so a second finish call while the animations run
        // returns early.
        isClosing = true

        val containerAnim = AnimationUtils.loadAnimation(this, viewR.anim.w)

        containerAnim.interpolator = AccelerateDecelerateInterpolator() //set speed
        containerView.startAnimation(containerAnim)

        val bgAnim = AnimationUtils.loadAnimation(this, viewR.anim.b)
        // Only the background animation has a listener, so the activity truly finishes when it
        // ends, and overridePendingTransition(0, 0) suppresses any further window transition.
        bgAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(p0: Animation?) {

            }

            override fun onAnimationEnd(p0: Animation?) {
                super@LoginDialogActivity.finish()
                overridePendingTransition(0, 0)
            }

            override fun onAnimationStart(p0: Animation?) {

            }
        })
        vBgGray.startAnimation(bgAnim)
    }

    // 根据intent判断是否需要播放对话框的开启动画
    private fun playOpenAnimation() {
        // The container is hidden and then revealed in a post, so its entry animation runs after
        // the view has been laid out; the gray background animates straight away.
        if (intent.getBooleanExtra(KEY_PARAMS_PLAY_OPEN_ANIM, false)) {
            containerView.visibility = View.INVISIBLE
            val bgAnim = AnimationUtils.loadAnimation(this, viewR.anim.a)
            vBgGray.startAnimation(bgAnim)
            containerView.post {
                revealContent(this)
            }
        }
    }

    private fun revealContent(activity: LoginDialogActivity) {
        containerView.visibility = View.VISIBLE
        val containerAnim = AnimationUtils.loadAnimation(activity, viewR.anim.u)
        containerAnim.interpolator = AccelerateDecelerateInterpolator() //set speed
        containerView.startAnimation(containerAnim)
    }

    /**
     * Back is ignored here.
     */
    override fun onBackAction() {
        // 不需要做动作
    }

    override fun onDestroy() {
        super.onDestroy()

        // 通知登录取消
        if (UserManager.isGuest()) {
            // Runs after super.onDestroy, and only while the user is still a guest; it carries the
            // close-animation flag from the intent.
            EventBus.getDefault().post(LoginCancelEvent(intent.getBooleanExtra(KEY_PARAMS_PLAY_CLOSE_ANIM, false)))
        }
    }

    companion object {

        // 根据这个参数决定是否播放打开动画
        const val KEY_PARAMS_PLAY_OPEN_ANIM = "PLAY_OPEN_ANIM"

        // 根据这个参数决定是否播放关闭动画
        const val KEY_PARAMS_PLAY_CLOSE_ANIM = "PLAY_CLOSE_ANIM"
    }
}

/*
 * Builds a full-screen login entrance that shows either an experiment promo block (title,
 * description and icon from LoginGuideConfig) or the default logo, with an optional last-played
 * image and a stored background color. initViews reads two intent extras into the nullable flags.
 * onBackAction and the anonymous-login success path read those flags later to decide whether to
 * start the config request and the main screen or just finish. The skip view starts anonymous
 * login through UserManager, and an ApiSubscriber receives the result; its disposable is
 * registered with the base activity. On destroy, a cancel event is posted if the user is still a
 * guest.
 */
package com.lorrenia.quasato.feature.login.entrance

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.bindOptionalView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isActivityValid
import com.lorrenia.quasato.feature.login.R
import com.lorrenia.quasato.feature.login.entrance.guide.LoginGuideConfig
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.user.LoginSource
import com.lorrenia.quasato.user.UserManager
import app.session.UserPrefs
import com.lorrenia.quasato.user.login.LoginBaseActivity
import com.lorrenia.quasato.user.model.LoginCancelEvent
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.user.R as UserR
import app.prefs.AppPrefs
import image.loadImage
import reactive.EventBus
import reactive.RxSchedulers
import api.ApiSubscriber
import router.DeepLinkRouter
import app.AppInfo
import launcher.ActivityLauncher

class LoginPageActivity : LoginBaseActivity() {

    /**
     * Shown only when auto refresh is on and the play count is not 2; a click starts anonymous
     * login rather than a regular sign-in.
     */
    private val skipView: View by bindView(R.id.h0)

    private val tvWelcome: TextView by bindView(R.id.q1) //欢迎语文案

    /**
     * Receives the last-played URL image, but only in the default, non-experiment layout.
     */
    private val imgQuasaTo: ImageView by bindView(R.id.V)

    private val rlLoginPage: RelativeLayout by bindView(R.id.E0)

    /**
     * Bound optionally, so every access goes through ?. and a layout without this id does not
     * fail.
     */
    private val rlLogo: RelativeLayout? by bindOptionalView(R.id.F0)

    private val ivLogo: ImageView by bindView(R.id.Q)

    // 是否要检查自己是否需要到Language页面。需要检查在传入参数中返回true,否者不需要检查
    var isCheckToNuxLanguage: Boolean? = false

    /**
     * 是否在登录页面需要发起请求获取当前配置
     */
    var isNeedRequestConfig: Boolean? = false

    //全屏实验相关
    private val fullExpProContainer: View by bindView(R.id.N)
    private val fullExpTitleView: TextView by bindView(R.id.P)
    private val fullExpDescView: TextView by bindView(R.id.M)
    private val fullExpProIvView: ImageView by bindView(R.id.O)

    override fun getPageName(): String = "login_page"

    override fun initViews() {
        setStatusBarStyle(false)
        setContentView(R.layout.activity_login_entrance_page)
        // A missing or empty tip hides the welcome text; the experiment branch below hides it
        // again regardless.
        val strWelcomeTip = intent?.getStringExtra(LoginSource.GROUP_WELCOME_TIP)
        if (TextUtils.isEmpty(strWelcomeTip)) {
            tvWelcome.visibility = View.GONE
        } else {
            tvWelcome.text = strWelcomeTip
            tvWelcome.visibility = View.VISIBLE
        }

        // With a null intent these stay null, and the later == true checks treat null the same as
        // false.
        isCheckToNuxLanguage = intent?.getBooleanExtra("is_check_language", false)
        isNeedRequestConfig = intent?.getBooleanExtra("is_need_request_config", false)

        if (AppPrefs.isAutoRefresh()) {
            skipView.visibility = View.VISIBLE
        } else {
            skipView.visibility = View.GONE
        }

        // This runs after the auto-refresh check, so a play count of 2 hides skip even when auto
        // refresh is on.
        if (AppPrefs.getPlayCount() == 2) {
            skipView.visibility = View.GONE
        }

        //实验相关
        val pair = LoginGuideConfig.getFullExpTexts()
        val title = pair.first
        val desc = pair.second
        val avatarUrl = LoginGuideConfig.getFullExpIconUrl()
        // The promo block needs all three values non-empty; if any one is missing, the page falls
        // back to the logo layout.
        if (title.isNullOrEmpty() || desc.isNullOrEmpty() || avatarUrl.isNullOrEmpty()) {
            rlLogo?.visibility = View.VISIBLE
            fullExpProContainer.visibility = View.GONE
            if (!AppInfo.isMainFlavor()) {
                ivLogo.setImageResource(R.drawable.k)
            }
            // A custom background color is only considered when a last-played URL exists;
            // otherwise color c is applied.
            if (!TextUtils.isEmpty(AppPrefs.getLastPlayedUrl())) {
                // Glide is only started while the activity can still load images
                (if (isActivityValid()) Glide.with(this) else null)
                        ?.load(AppPrefs.getLastPlayedUrl())?.into(imgQuasaTo)

                if (!TextUtils.isEmpty(AppPrefs.getLoginBackgroundColor())) {
                    // parseColor is given c as its fallback. If it still throws
                    // IllegalArgumentException, the logo is shown again and c is applied, so an
                    // unparseable stored string leaves the default look.
                    try {
                        rlLogo?.visibility = View.GONE
                        rlLoginPage.setBackgroundColor(ColorUtils.parseColor(AppPrefs.getLoginBackgroundColor(), ResourceUtils.getColor(UserR.color.c)))
                    } catch (e: IllegalArgumentException) {
                        rlLogo?.visibility = View.VISIBLE
                        rlLoginPage.setBackgroundColor(ResourceUtils.getColor(UserR.color.c))
                    }
                } else {
                    rlLoginPage.setBackgroundColor(ResourceUtils.getColor(UserR.color.c))
                }
            } else {
                rlLoginPage.setBackgroundColor(ResourceUtils.getColor(UserR.color.c))
            }
        } else {
            rlLogo?.visibility = View.GONE
            fullExpProContainer.visibility = View.VISIBLE
            fullExpTitleView.text = title
            fullExpDescView.text = desc
            fullExpProIvView.loadImage(avatarUrl)
            tvWelcome.visibility = View.GONE
        }

        // Both events carry getOpenExtraParams; the click event is tracked right after login is
        // started, not after it succeeds.
        skipView.setOnClickListener {
            doLogin()
            AnalyticsTracker2.trackEvent("reglogin_loginpage_later_click", getOpenExtraParams())
        }
        AnalyticsTracker2.trackEvent("reglogin_loginpage_fullpage_show", getOpenExtraParams())
    }

    override fun isFullScreen(): Boolean = true

    /**
     * Mirrors the non-deep-link success path: with the language flag set, it may start the config
     * request and then opens main; otherwise it only finishes.
     */
    override fun onBackAction() {
        if (isCheckToNuxLanguage == true) {
            if (isNeedRequestConfig == true) {
                ActivityLauncher.startRequestConfig(this, "")
            }
            navigateToMain()
        } else {
            finish()
        }
    }

    private fun doLogin() {
        // The dialog is dismissed in each of onNetError, onApiError and onSuccess; onFinish does
        // nothing.
        getLoadingDialog().show()
        val subscriber = object : ApiSubscriber<Boolean>() {
            override fun onNetError(e: Throwable) {
                getLoadingDialog().dismiss()
                ToastUtils.showRes(SharedR.string.ML)
            }

            override fun onApiError(code: Int, message: String) {
                getLoadingDialog().dismiss()
                ToastUtils.show(message)
            }

            override fun onSuccess(model: Boolean) {
                getLoadingDialog().dismiss()
                if (getRedirectUrl()?.startsWith("http://") == true || getRedirectUrl()?.startsWith("https://") == true || getRedirectUrl()?.startsWith("sm://") == true) {
                    DeepLinkRouter.open(this@LoginPageActivity, getRedirectUrl())
                    UserPrefs.setDeepLinkLoginUser(true)
                } else {
                    if (isCheckToNuxLanguage == true) {
                        if (isNeedRequestConfig == true) {
                            ActivityLauncher.startRequestConfig(this@LoginPageActivity, "")
                        }
                        navigateToMain()
                    }
                }
                this@LoginPageActivity.finish()
            }

            override fun onFinish() {
            }
        }
        // The stream is moved onto the shared schedulers before subscribing, and the disposable is
        // handed to addDisposable so the base activity can dispose it.
        UserManager.loginAnonymously(false)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(subscriber)
        addDisposable(subscriber.disposable())
    }

    private fun navigateToMain() {
        ActivityLauncher.startMain(this, "")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Checked after super.onDestroy, whenever the user is still a guest, however the page was
        // closed.
        if (UserManager.isGuest()) {
            EventBus.getInstance().post(LoginCancelEvent(true))
        }
    }
}

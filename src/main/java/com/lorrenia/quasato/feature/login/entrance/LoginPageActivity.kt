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
import com.lorrenia.quasato.feature.login.entrance.mvp.LoginBaseActivity
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.user.LoginSource
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.UserStore
import com.lorrenia.quasato.user.model.LoginCancelEvent
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.user.R as UserR
import config.AppConfig
import factory.IntentFactory
import image.loadImage
import auth.AuthRepository
import reactive.EventCenter
import reactive.RxSchedulers
import api.ApiSubscriber
import router.DeepLinkRouter
import app.AppInfo
import navigation.Destination

class LoginPageActivity : LoginBaseActivity() {

    private val skipView: View by bindView(R.id.h0)

    private val tvWelcome: TextView by bindView(R.id.q1) //欢迎语文案

    private val imgQuasaTo: ImageView by bindView(R.id.V)

    private val rlLoginPage: RelativeLayout by bindView(R.id.E0)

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

    override fun getCurrentPageName(): String = "login_page"

    /**
     * The welcome line is shown only for a non-empty GROUP_WELCOME_TIP extra; the full-page layout
     * hides it again later.
     */
    override fun initContentView() {
        changeStatusViewColor(false)
        setContentView(R.layout.t)
        val strWelcomeTip = intent?.getStringExtra(LoginSource.GROUP_WELCOME_TIP)
        if (TextUtils.isEmpty(strWelcomeTip)) {
            tvWelcome.visibility = View.GONE
        } else {
            tvWelcome.text = strWelcomeTip
            tvWelcome.visibility = View.VISIBLE
        }

        // Both flags stay nullable because the intent may be null. Every read uses "== true", so
        // null counts as false.
        isCheckToNuxLanguage = intent?.getBooleanExtra("is_check_language", false)
        isNeedRequestConfig = intent?.getBooleanExtra("is_need_request_config", false)

        val appSettings = AppConfig

        if (appSettings.isLoginSkipEnabled()) {
            skipView.visibility = View.VISIBLE
        } else {
            skipView.visibility = View.GONE
        }

        // This runs after the enabled check, so skip type 2 hides the skip button even when
        // skipping is enabled.
        if (appSettings.getLoginSkipType() == 2) {
            skipView.visibility = View.GONE
        }

        //实验相关
        val pair = LoginGuideConfig.getFullExpTexts()
        val title = pair.first
        val desc = pair.second
        val avatarUrl = LoginGuideConfig.getFullExpIconUrl()
        // The full-page panel needs title, description and icon URL all non-empty. If any one is
        // missing, the default logo layout is used.
        if (title.isNullOrEmpty() || desc.isNullOrEmpty() || avatarUrl.isNullOrEmpty()) {
            rlLogo?.visibility = View.VISIBLE
            fullExpProContainer.visibility = View.GONE
            if (AppInfo.useAlternateLogo()) {
                ivLogo.setImageResource(R.drawable.k)
            }
            // Every path without a usable custom color ends on the default color UserR.color.c.
            if (!TextUtils.isEmpty(appSettings.getLoginPageImageUrl())) {
                // Glide is only started while the activity can still load images
                (if (isActivityValid()) Glide.with(this) else null)
                        ?.load(appSettings.getLoginPageImageUrl())?.into(imgQuasaTo)

                if (!TextUtils.isEmpty(appSettings.getLoginPageBgColor())) {
                    try {
                        // The logo is hidden before parsing. If parsing throws, the catch shows it
                        // again, so the default logo always appears with the default color.
                        rlLogo?.visibility = View.GONE
                        rlLoginPage.setBackgroundColor(ColorUtils.parseColor(appSettings.getLoginPageBgColor(), ResourceUtils.getColor(UserR.color.c)))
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
            // This overrides the welcome visibility set at the top, even when a tip extra was
            // passed.
            tvWelcome.visibility = View.GONE
        }

        skipView.setOnClickListener {
            doLogin()
            AnalyticsTracker2.trackEvent("reglogin_loginpage_later_click", getLogParams())
        }
        AnalyticsTracker2.trackEvent("reglogin_loginpage_fullpage_show", getLogParams())
    }

    override fun isLoginPage(): Boolean = true

    /**
     * Main is opened only when the language check was requested. Otherwise the page just closes.
     */
    override fun jumpToMain() {
        if (isCheckToNuxLanguage == true) {
            if (isNeedRequestConfig == true) {
                IntentFactory.requestConfig(this, "")
            }
            navigateToMain()
        } else {
            finish()
        }
    }

    /**
     * Guest login behind the skip button. Each error callback hides the loader and shows a toast.
     * The page stays open, so the user can retry.
     */
    private fun doLogin() {
        loadingHelper.show()
        val subscriber = object : ApiSubscriber<Boolean>() {
            override fun onNetError(e: Throwable) {
                loadingHelper.hide()
                ToastUtils.showRes(SharedR.string.ML)
            }

            override fun onApiError(code: Int, message: String) {
                loadingHelper.hide()
                ToastUtils.show(message)
            }

            override fun onSuccess(model: Boolean) {
                loadingHelper.hide()
                // Only http, https and sm links are routed. Any other link, or none, takes the
                // same path as no link.
                if (deepLinkUrl?.startsWith("http://") == true || deepLinkUrl?.startsWith("https://") == true || deepLinkUrl?.startsWith("sm://") == true) {
                    DeepLinkRouter.open(this@LoginPageActivity, deepLinkUrl)
                    UserStore.setHeadphoneMode(true)
                } else {
                    // With the check flag off, nothing is opened here and the finish below returns
                    // to the previous screen.
                    if (isCheckToNuxLanguage == true) {
                        if (isNeedRequestConfig == true) {
                            IntentFactory.requestConfig(this@LoginPageActivity, "")
                        }
                        navigateToMain()
                    }
                }
                // Every success path closes the page, whichever branch ran.
                finish()
            }

            override fun onFinish() {
            }
        }
        AuthRepository.guestLogin()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(subscriber)
        addDispose(subscriber.disposable)
    }

    private fun navigateToMain() {
        Destination.launch(this, "")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs on every destroy, so leaving by login, skip or back still reports a cancel whenever
        // UserManager asks for one.
        if (UserManager.shouldPostLoginCancel()) {
            EventCenter.getInstance().post(LoginCancelEvent(true))
        }
    }
}

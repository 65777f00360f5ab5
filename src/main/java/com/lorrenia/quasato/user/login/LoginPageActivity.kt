package com.lorrenia.quasato.user.login

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.deeplink.DeeplinkRouter
import app.prefs.AppPrefs
import app.session.UserManager
import app.session.UserPrefs
import com.lorrenia.common.R as CommonR
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.user.R
import com.lorrenia.quasato.user.model.LoginCancelEvent
import reactive.EventBus
import reactive.RxSchedulers
import network.ResponseCallback
import launcher.ActivityLauncher
import analytics.AnalyticsTracker
import image.ImageLoader

class LoginPageActivity : LoginBaseActivity() {

    private val skipView: View by bindView(R.id.btn_skip)
    private val tvWelcome: TextView by bindView(R.id.tv_title)
    private val imgQuasaTo: ImageView by bindView(R.id.iv_logo)
    private val rlLoginPage: RelativeLayout by bindView(R.id.rl_login_page)

    /**
     * Compared with the stored play count. When they are equal, both the skip and guest buttons
     * are hidden.
     */
    private val pageType = 2
    /**
     * Nullable because the value comes from intent?.getBooleanExtra. Every check uses == true, so
     * null behaves like false.
     */
    var checkLanguage: Boolean? = false
        private set
    var needRequestConfig: Boolean? = false
        private set


    /**
     * Shows the loading dialog, which each error path and the success path dismiss. It then
     * subscribes the callback to the anonymous login.
     */
    private fun requestLogin() {
        getLoadingDialog().show()
        val callback = object : ResponseCallback<Boolean>() {
            override fun onApiError(code: Int, message: String?) {
                getLoadingDialog().dismiss()
                val msg = if (message.isNullOrEmpty()) ResourceUtils.getString(CommonR.string.request_failed) else message
                ToastUtils.showToast(msg)
            }

            override fun onNetError(tr: Throwable) {
                getLoadingDialog().dismiss()
                ToastUtils.showToastRes(CommonR.string.network_error)
            }

            override fun onSuccess(model: Boolean?) {
                getLoadingDialog().dismiss()
                // Only these three URL schemes are routed. In that case it marks a deep-link login
                // and finishes without opening the main page.
                if (getRedirectUrl()?.startsWith("http://") == true || getRedirectUrl()?.startsWith("https://") == true
                        || getRedirectUrl()?.startsWith("sm://") == true) {
                    DeeplinkRouter.route(this@LoginPageActivity, getRedirectUrl())
                    UserPrefs.setDeepLinkLoginUser(true)
                    this@LoginPageActivity.finish()
                    return
                }
                // With checkLanguage false or null, a successful login simply finishes the page.
                if (checkLanguage == true) {
                    if (needRequestConfig == true) {
                        ActivityLauncher.startRequestConfig(this@LoginPageActivity, "")
                    }
                    openMainPage()
                }
                this@LoginPageActivity.finish()
            }

            override fun onFinish() {
            }
        }
        UserManager.loginAnonymously(false)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(callback)
        // The subscription is registered so the activity's disposables can release it.
        addDisposable(callback.disposable())
    }


    private fun openMainPage() {
        val extra = ""
        ActivityLauncher.startMain(this, extra)
    }

    override fun getPageName(): String = "login_page"


    override fun initViews() {
        setStatusBarStyle(true)
        setContentView(R.layout.activity_login_page)
        val title = intent?.getStringExtra("title")
        if (TextUtils.isEmpty(title)) {
            tvWelcome.visibility = View.GONE
        } else {
            tvWelcome.text = title
            tvWelcome.visibility = View.VISIBLE
        }

        checkLanguage = intent?.getBooleanExtra("is_check_language", false)
        needRequestConfig = intent?.getBooleanExtra("is_need_request_config", false)

        // Example: in guest mode the guest button shows and skip hides. Otherwise the guest button
        // hides and skip shows only when auto-refresh is on.
        if (AppPrefs.isGuestMode()) {
            getGuestView().visibility = View.VISIBLE
            skipView.visibility = View.GONE
        } else {
            getGuestView().visibility = View.GONE
            if (AppPrefs.isAutoRefresh()) {
                skipView.visibility = View.VISIBLE
            } else {
                skipView.visibility = View.GONE
            }
        }
        // This check runs last, so a matching play count overrides both earlier visibility
        // decisions.
        if (AppPrefs.getPlayCount() == pageType) {
            skipView.visibility = View.GONE
            getGuestView().visibility = View.GONE
        }
        if (!TextUtils.isEmpty(AppPrefs.getLastPlayedUrl()))
            ImageLoader.with(this).load(AppPrefs.getLastPlayedUrl()).placeholder(CommonR.drawable.ic_logo).into(imgQuasaTo)
        // A colour string that Color.parseColor rejects with IllegalArgumentException falls back
        // to the default page colour, as an empty string does.
        if (!TextUtils.isEmpty(AppPrefs.getLoginBackgroundColor())) {
            try {
                rlLoginPage.setBackgroundColor(Color.parseColor(AppPrefs.getLoginBackgroundColor()))
            } catch (e: IllegalArgumentException) {
                rlLoginPage.setBackgroundColor(ResourceUtils.getColor(R.color.login_page_bg))
            }
        } else {
            rlLoginPage.setBackgroundColor(ResourceUtils.getColor(R.color.login_page_bg))
        }

        skipView.setOnClickListener {
            AnalyticsTracker.getInstance()
                    .click("login_page", "skip", sourceName, null)
            requestLogin()
        }

        getGuestView().setOnClickListener {
            AnalyticsTracker.getInstance()
                    .click("login_page", "guest", sourceName, null)
            requestLogin()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        if (UserManager.isGuest()) {
            EventBus.getInstance().post(LoginCancelEvent(true))
        }
    }


    override fun isFullScreen(): Boolean = true

    /**
     * With the language-check flag set, back opens the main page, after a config request if that
     * flag is set too, and leaves this page open. Otherwise back finishes it.
     */
    override fun onBackAction() {
        if (checkLanguage == true) {
            if (needRequestConfig == true) {
                ActivityLauncher.startRequestConfig(this, "")
            }
            openMainPage()
        } else {
            finish()
        }
    }
}

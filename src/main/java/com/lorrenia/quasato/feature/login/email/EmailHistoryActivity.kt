/*
 * Lists the email accounts saved in LoginEmailManager so the user can log in with one tap, and
 * hands the outcome back to the caller as an activity result. onCreate picks a one- or two-column
 * grid from the saved count. Tapping an entry either logs in through EmailHistoryPresenter with
 * the stored credentials or, if the entry is out of date, opens EmailLoginActivity. The presenter
 * reports back through the EmailHistoryView methods. Identity checks run through an
 * activity-result launcher, and results for request codes 2 and 3 are passed to the caller before
 * this screen closes.
 */
package com.lorrenia.quasato.feature.login.email

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import config.AppConfig
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.toItems
import com.lorrenia.quasato.feature.login.R
import com.lorrenia.quasato.feature.login.email.component.EmailComponent
import com.lorrenia.quasato.feature.login.email.component.EmailNewComponent
import com.lorrenia.quasato.feature.login.email.model.EmailHistoryModel
import com.lorrenia.quasato.feature.login.model.LoginModel
import com.lorrenia.quasato.feature.login.model.LoginResultModel
import com.lorrenia.quasato.feature.login.secure.IdentityValidationActivity
import com.lorrenia.quasato.feature.login.util.EmailHistoryCallback
import com.lorrenia.quasato.feature.login.util.LoginEmailManager
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R as ResourceR
import com.lorrenia.quasato.shared.view.LoadingDialog
import com.lorrenia.quasato.user.LoginSource
import emailhistory.EmailHistoryPresenter
import emailhistory.EmailHistoryView

/**
 * 历史记录页面
 * 当数量为1时，显示单列 [EmailComponent]
 * 当数量大于1时，显示两列 [EmailNewComponent]
 */
class EmailHistoryActivity : MVPActivity<EmailHistoryPresenter, EmailHistoryView>(), EmailHistoryView {

    companion object {
        /**
         * Puts the login params under LoginSource.LOGIN_PARAMS and starts this screen with request
         * code 6, so the caller receives the result set by loginSuccess or onActivityResult.
         */
        fun launch(activity: Activity, loginParams: HashMap<String, Any>?) {
            val intent = Intent(activity, EmailHistoryActivity::class.java)
            intent.putExtra(LoginSource.LOGIN_PARAMS, loginParams)
            activity.startActivityForResult(intent, 6)
        }
    }

    private val tvCancel: TextView by bindView(R.id.P0)
    private val tvSelectNewTip: TextView by bindView(R.id.g1)
    private val btnLoginWithOther: TextView by bindView(R.id.e)
    private val tvSingUp: TextView by bindView(R.id.l1)
    private val rv: RecyclerView by bindView(R.id.K0)
    /**
     * Registered as a field initializer because AndroidX requires registration before the activity
     * reaches STARTED. The result destructures into a login type and model, and the presenter logs
     * in again only when both are non-null; a null result or any null part is ignored.
     */
    private val identityLauncher = registerForActivityResult(IdentityValidationActivity.ResultContract()) { result ->
        if (result != null) {
            val (loginType, loginModel) = result
            if (loginType != null && loginModel != null) {
                presenter().loginWithModel(loginModel)
            }
        }
    }
    /**
     * Lazy, so the dialog is built the first time the presenter asks for progress.
     */
    private val loadingDialog: LoadingDialog by lazy { LoadingDialog(this) }

    override fun createPresenter(): EmailHistoryPresenter {
        // Passes the launching intent, which carries the params put by launch, into the presenter
        // before any click handler calls getLoginParams.
        return EmailHistoryPresenter(this).apply {
            bindIntent(this@EmailHistoryActivity.intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val emailHistoryList = LoginEmailManager.getAllUsers()
        // EmailInputActivity is opened when nothing is saved, but setup below still runs. When
        // that screen is cancelled and still nothing is saved, onActivityResult closes this one as
        // well.
        if (emailHistoryList.isEmpty()) { //如果邮箱历史是0个跳转到 EmailInputActivity
            EmailInputActivity.launch(this, loginParams = presenter().getLoginParams())
        }

        setContentView(R.layout.activity_email_history)


        tvCancel.setOnClickListener(::onCancelClick)

        val size = emailHistoryList.size
        // Example: one saved account gives a single span with EmailComponent and no decoration;
        // three accounts give two spans with EmailNewComponent and spacing.
        rv.layoutManager = GridLayoutManager(this, if (size == 1) 1 else 2)
        rv.adapter = LegoAdapter().also {
            if (size == 1) {
                it.addComponent(EmailComponent(::onHistoryItemClick))
            } else {
                it.addComponent(EmailNewComponent(::onNewHistoryItemClick))
                rv.addItemDecoration(SpacingDecoration())
            }
            // Items go in after the component is added, so each item has a component to render it.
            it.submitItems(emailHistoryList.toItems())
        }
        btnLoginWithOther.setOnClickListener(::onAnotherAccountClick)
        tvSingUp.setOnClickListener(::onSignUpClick)

        // The sign-up entry and its tip are shown or hidden together, based on the app setting.
        if (!AppConfig.AppSettings.isNewAccountEnabled()) {
            tvSelectNewTip.visibility = View.GONE
            tvSingUp.visibility = View.GONE
        } else {
            tvSelectNewTip.visibility = View.VISIBLE
            tvSingUp.visibility = View.VISIBLE
        }
        tvSelectNewTip.text = ResourceUtils.getFormattedString(
            ResourceR.string.kk0,
            ResourceUtils.getString(ResourceR.string.w0)
        )
        AnalyticsTracker2.trackEvent("reglogin_emailfastloginpage_avatar_show")

        // The callback is attached last, after the views it may touch are bound.
        presenter().callback = EmailHistoryCallback(this)
    }

    /**
     * Adds 4dp on every side of each cell, so neighbouring cells end up 8dp apart and the outer
     * edges get 4dp.
     */
    private class SpacingDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            outRect.right = 4.dpToPx()
            outRect.bottom = 4.dpToPx()
            outRect.top = 4.dpToPx()
            outRect.left = 4.dpToPx()
        }
    }

    private fun onCancelClick(view: View) {
        AnalyticsTracker2.trackEvent("reglogin_emailfastloginpage_cancel_click")
        onBackPressed()
    }

    private fun onNewHistoryItemClick(view: View) {
        // Depends on the component storing the EmailHistoryModel in the clicked view's tag; any
        // other tag value throws ClassCastException here.
        val model = view.tag as EmailHistoryModel
        AnalyticsTracker2.trackEvent("reglogin_emailfastloginpage_avatar_click")
        // An out-of-date entry is never logged in automatically. It logs a failed click with the
        // fixed error code, shows a toast and opens EmailLoginActivity with the email filled in.
        if (model.hasOutOfDate()) {
            AnalyticsTracker2.trackEventWithParams(
                "reglogin_emailfastloginpage_avatar_click_backend",
                AnalyticsTracker2.EventBuilder()
                    .addParam("result", "fail")
                    .addIntParam("error_code", 202035)
            )
            ToastUtils.show(ResourceUtils.getString(ResourceR.string.Lj0))
            EmailLoginActivity.start(this, model.userEmail, presenter().getLoginParams())
        } else {
            presenter().loginWithEmail(model.userEmail, model.userPassword)
        }
    }

    private fun onHistoryItemClick(view: View) {
        // Same flow as onNewHistoryItemClick, used by the single-column EmailComponent.
        val model = view.tag as EmailHistoryModel
        AnalyticsTracker2.trackEvent("reglogin_emailfastloginpage_avatar_click")
        if (model.hasOutOfDate()) {
            AnalyticsTracker2.trackEventWithParams(
                "reglogin_emailfastloginpage_avatar_click_backend",
                AnalyticsTracker2.EventBuilder()
                    .addParam("result", "fail")
                    .addIntParam("error_code", 202035)
            )
            ToastUtils.show(ResourceUtils.getString(ResourceR.string.Lj0))
            EmailLoginActivity.start(this, model.userEmail, presenter().getLoginParams())
        } else {
            presenter().loginWithEmail(model.userEmail, model.userPassword)
        }
    }

    private fun onAnotherAccountClick(view: View) {
        AnalyticsTracker2.trackEvent("reglogin_emailfastloginpage_another_account_click")
        // An empty email opens the login form with nothing filled in.
        EmailLoginActivity.start(this, "", presenter().getLoginParams())
    }

    private fun onSignUpClick(view: View) {
        AnalyticsTracker2.trackEvent("reglogin_emailfastloginpage_sign_up_click")
        EmailInputActivity.launch(this, loginParams = presenter().getLoginParams())
    }


    override fun showIdentityValidation(
        sid: String?,
        loginType: Int,
        loginModel: LoginModel
    ) {
        // sid goes in with the type and model, but the launcher callback only reads back the type
        // and model.
        identityLauncher.launch(Triple(sid, loginType, loginModel))
    }


    override fun loginSuccess(
        model: LoginResultModel,
        email: String,
        password: String
    ) {
        // The model, email and password go back to the caller under these extra keys with
        // RESULT_OK, and this screen closes.
        val intent = Intent()
        intent.putExtra("loginModel", model)
        intent.putExtra("email", email)
        intent.putExtra("password", password)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun showProgressDialog() {
        // Both arguments are passed as false to the dialog's show.
        loadingDialog.show(false, false)
    }

    override fun dismissProgressDialog() {
        loadingDialog.dismiss()
    }

    override fun passwordChanged(email: String) {
        ToastUtils.show(getString(ResourceR.string.Hj0))
        // Sends the user to the email login form with the changed account's email filled in.
        EmailLoginActivity.start(this, email, presenter().getLoginParams())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled child screen with no saved accounts left means this screen has nothing to
        // show, so the cancel result is passed up and it closes, whatever the request code.
        if (resultCode == RESULT_CANCELED && LoginEmailManager.getAllUsers().size == 0) {
            setResult(resultCode, data)
            finish()
            return
        }
        when (requestCode) {
            // A non-cancel result from request 2 is forwarded unchanged and closes this screen; a
            // cancel keeps the user on the list.
            2 -> {
                if (RESULT_CANCELED != resultCode) {
                    setResult(resultCode, data)
                    finish()
                }
            }
            3 -> {
                // Result code 205002 from request 3 opens EmailInputActivity with the returned
                // email. Any other non-cancel result is forwarded and closes this screen, and a
                // cancel keeps the list open.
                if (205002 == resultCode) {
                    EmailInputActivity.launch(
                        this,
                        data?.getStringExtra("email"),
                        presenter().getLoginParams()
                    )
                } else if (RESULT_CANCELED != resultCode) {
                    setResult(resultCode, data)
                    finish()
                }
            }
        }
    }

    override fun getCurrentPageName(): String {
        // The fixed page name this screen reports as its current page.
        return "login_email_fast"
    }
}

/*
 * Runs the email-and-password login screen: as the user types it checks that both fields are
 * non-empty and enables the confirm button only when both are. A confirm click builds a LoginModel
 * and gives it to the presenter, and the LoginView methods below react to the outcome. Password
 * reset is requested through the same presenter, with loginCallback opening ForgetPasswordActivity
 * on success. Results go back to the caller through setResult: the login model on success, the
 * typed email when the highlighted span is tapped, or the reset screen's result passed through
 * unchanged.
 */
package com.lorrenia.quasato.feature.login.email

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.feature.login.R
import com.lorrenia.quasato.feature.login.model.LoginModel
import com.lorrenia.quasato.feature.login.model.LoginResultModel
import com.lorrenia.quasato.feature.login.secure.IdentityValidationActivity
import com.lorrenia.quasato.feature.login.util.EmailHistoryCallback
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R.color
import com.lorrenia.quasato.shared.resource.R.string
import com.lorrenia.quasato.shared.view.LoadingDialog
import com.lorrenia.quasato.shared.view.QuasaToButton
import com.lorrenia.quasato.user.LoginSource
import com.lorrenia.quasato.user.view.SMInputEditView
import emaillogin.EmailLoginPresenterImpl
import emaillogin.LoginPresenter
import emaillogin.LoginView
import keyboard.ExpressionLogger
import apimodel.ApiResponse
import apicall.ApiSubscriber
import com.lorrenia.quasato.core.toolkit.ToastUtils as InternalToastUtils
import java.util.HashMap

class EmailLoginActivity : MVPActivity<LoginPresenter, LoginView>(), LoginView {
    private val mToolbar: Toolbar by bindView(R.id.M0)
    internal val mEdtEmail: SMInputEditView by bindView(R.id.H)
    private val mEdtPassword: SMInputEditView by bindView(R.id.I)
    private val mBtwConfirm: QuasaToButton by bindView(R.id.i)
    private val mTvForgetPassword: TextView by bindView(R.id.Q0)
    /**
     * Track whether each field is non-empty; the confirm button is enabled only when both are
     * true.
     */
    private var hasEmail = false
    private var hasPassword = false
    /**
     * Lazy, so the dialog is built on the first showProgress call or in onDestroy.
     */
    private val loadingDialog by lazy { createLoadingDialog() }
    /**
     * Stays null when the email field is in dropdown mode, because initView then skips attaching
     * it.
     */
    private var keyboardListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * Snapshots of the field text taken on a confirm click (email also on a forgot-password
     * click), later put into the success intent and passed to the reset screen.
     */
    private var email = ""
    private var password = ""

    /**
     * Registered as a field initializer so it exists before the activity starts, as the result API
     * requires; results are routed to onIdentityResult.
     */
    private val identityLauncher = registerForActivityResult(IdentityValidationActivity.ResultContract(), ::onIdentityResult)

    /**
     * Handles the reset-code request started by onForgetPasswordClick; every outcome logs a
     * backend event, and onFinish hides the progress dialog.
     */
    private val loginCallback = object : ApiSubscriber<ApiResponse>() {
        override fun onNetError(tr: Throwable) {
            AnalyticsTracker2.logEventWithParams("reglogin_emailloginpage_forgetbutton_backend", AnalyticsTracker2.EventBuilder()
                .putString("result", "fail").putInt("error_code", -1))
            ToastUtils.show(ResourceUtils.getString(string.ML))
        }

        override fun onApiError(code: Int, message: String) {
            AnalyticsTracker2.logEventWithParams("reglogin_emailloginpage_forgetbutton_backend", AnalyticsTracker2.EventBuilder()
                .putString("result", "fail").putInt("error_code", code))
            when (code) {
                102031 -> ToastUtils.show(message)
                // The email field shows a formatted message whose embedded word is coloured and
                // made clickable through LoginUnderlineSpan, and the button stays disabled until a
                // text change re-runs validation.
                202001 -> {
                    mEdtEmail.highlightWord(
                        ResourceUtils.getFormattedString(
                            string.Oi0,
                            ResourceUtils.getString(string.C)
                        ),
                        ResourceUtils.getString(string.C), color.I1, LoginUnderlineSpan(this@EmailLoginActivity)
                    )
                    mBtwConfirm.setClickAble(false)
                }
                202033, 202034 ->
                    InternalToastUtils.showToast(message)
                else -> ToastUtils.show(message)
            }
            // Logged for every API error, in addition to the backend event above.
            AnalyticsTracker2.logEventWithParams("reglogin_emailloginpage_forgot_password_error", AnalyticsTracker2.EventBuilder()
                .putString("error_code", code.toString()).putString("error_message", message))
        }

        override fun onSuccess(model: ApiResponse) {
            AnalyticsTracker2.logEventWithParams("reglogin_emailloginpage_forgetbutton_backend", AnalyticsTracker2.EventBuilder()
                .putString("result", "success"))
            // 202 is the same value onActivityResult checks, so the reset screen's result is
            // handled there.
            ForgetPasswordActivity.start(this@EmailLoginActivity, email, 202, presenter().loginParams)
        }

        override fun onFinish() {
            showProgress(false)
        }
    }

    override fun createPresenter(): LoginPresenter {
        return EmailLoginPresenterImpl(this).also { it.initFromIntent(intent) }
    }

    override fun getCurrentPageName(): String {
        return "email_password_login"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for 202 (the forgot-password flow) are handled; any code other than 0
        // (RESULT_CANCELED) is passed unchanged to this screen's caller and this screen closes, so
        // a cancelled reset leaves the user here.
        if (202 == requestCode) {
            if (0 != resultCode) {
                setResult(resultCode, data)
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_email_login)
        // Runs before bindListeners, so pre-filling the email does not fire validateEmail or show
        // a warning.
        initView()
        bindListeners()
        AnalyticsTracker2.logEvent("reglogin_emailloginpage_password_show")
    }

    override fun onDestroy() {
        // Detaches the keyboard listener, which may be null, before the activity is destroyed.
        ExpressionLogger.KeyboardHelper.detach(this, keyboardListener)
        loadingDialog.hide()
        super.onDestroy()
    }

    override fun onLoginFailed(code: Int, message: String?) {
        // Field-specific codes put the message under the matching field and fall back to a fixed
        // string when the message is null, then disable the button; any other code only shows a
        // toast.
        when (code) {
            102031, 202001 -> {
                mEdtEmail.warning = message ?: getString(string.t)
                mBtwConfirm.setClickAble(false)
            }
            202003 -> {
                mEdtPassword.warning = message ?: ResourceUtils.getString(string.E)
                mBtwConfirm.setClickAble(false)
            }
            202020 -> {
                mEdtEmail.warning = message ?: getString(string.t)
                mBtwConfirm.setClickAble(false)
            }
            else -> ToastUtils.show(message ?: getString(string.yg0))
        }
    }

    override fun onLoginSuccess(model: LoginResultModel) {
        val intent = Intent()
        intent.putExtra("loginModel", model)
        intent.putExtra("email", email)
        intent.putExtra("password", password)
        // The caller receives result code 500004 with the model, email and password extras.
        setResult(500004, intent)
        finish()
    }

    override fun onResume() {
        super.onResume()
        // On API 28 and above the email field takes focus on every resume, even when initView had
        // moved focus to the password field.
        if (Build.VERSION.SDK_INT >= 28) {
            mEdtEmail.requestFocus()
        }
    }

    private fun onIdentityResult(pair: Pair<Int?, LoginModel?>?) {
        val loginType = pair?.first
        val model = pair?.second
        // Nothing happens if the identity screen returns no pair or either part is null; otherwise
        // the returned model is sent back into login.
        if (loginType != null && model != null) {
            presenter().login(model)
        }
    }

    override fun showIdentityValidation(sid: String?, loginType: Int, loginModel: LoginModel) {
        // Packs the values into the Triple that ResultContract takes as input.
        identityLauncher.launch(Triple(sid, loginType, loginModel))
    }

    override fun showProgress(isShow: Boolean) {
        if (isShow) loadingDialog.show() else loadingDialog.hide()
    }

    private fun createLoadingDialog(): LoadingDialog {
        return LoadingDialog(this)
    }

    private fun bindListeners() {
        mEdtEmail.textChangeListener = object : SMInputEditView.TextChangeListener {
            override fun onTextChanged2(str: String?) {
                validateEmail()
            }
        }
        mEdtPassword.textChangeListener = object : SMInputEditView.TextChangeListener {
            override fun onTextChanged2(str: String?) {
                validatePassword()
            }
        }
        mBtwConfirm.setOnClickListener(object : QuasaToButton.ClickListener {
            override fun onClick(view: View) {
                email = mEdtEmail.text
                password = mEdtPassword.text

                // Email is checked first, so with both fields empty only the email warning shows;
                // with email "a@b" and password "" only the password warning shows.
                if (email.isEmpty()) {
                    mEdtEmail.warning = getString(string.Vk0)
                    mBtwConfirm.setClickAble(false)
                } else if (password.isEmpty()) {
                    mEdtPassword.warning = getString(string.Xk0)
                    mBtwConfirm.setClickAble(false)
                } else {
                    AnalyticsTracker2.logEvent("reglogin_emailloginpage_password_next_button_click")
                    showProgress(true)
                    val model = LoginModel("email", email, password, null, null)
                    presenter().login(model)
                }
            }
        })
        mTvForgetPassword.setOnClickListener { onForgetPasswordClick() }
    }

    private fun onForgetPasswordClick() {
        AnalyticsTracker2.logEvent("reglogin_emailloginpage_forgot_password_click")
        email = mEdtEmail.text
        // An empty email only shows a warning; unlike the confirm path, the button state is left
        // as it is.
        if (email.isEmpty()) {
            mEdtEmail.warning = getString(string.Vk0)
        } else {
            showProgress(true)
            presenter().sendResetCode(email)
                .subscribe(loginCallback)
            // Hands the subscription's disposable to the base class's addDispose.
            addDispose(loginCallback.disposable)
        }
    }

    private fun initView() {
        setSupportActionBar(mToolbar)
        mToolbar.setNavigationOnClickListener { onNavigationClick(it) }

        // Underlines the link text by setting the paint flag rather than using a span.
        this.mTvForgetPassword.paint.flags =
            (mTvForgetPassword.paint.flags or Paint.UNDERLINE_TEXT_FLAG)

        mEdtEmail.hint = getString(string.Mi0)
        mEdtPassword.hint = getString(string.Ni0)
        // A missing extra yields an empty field.
        mEdtEmail.text = intent.getStringExtra("email") ?: ""

        // With a pre-filled email the cursor starts in the password field.
        if (mEdtEmail.text.isNotEmpty()) {
            mEdtEmail.setFocus(false)
            mEdtPassword.setFocus(true)
        }

        mBtwConfirm.setStyle(QuasaToButton.ButtonStyle.getTextStyle())
        // The button starts disabled even when both fields are filled, and is enabled only after a
        // text change runs validation.
        mBtwConfirm.setClickAble(false)

        hasEmail = mEdtEmail.text.isNotEmpty()
        hasPassword = mEdtPassword.text.isNotEmpty()

        // In non-dropdown mode the keyboard height sizes the email dropdown list each time the
        // keyboard is shown.
        if (!mEdtEmail.isDropdown()) {
            keyboardListener = ExpressionLogger.KeyboardHelper.attach(this, object : ExpressionLogger.KeyboardListener {
                override fun onKeyboardHidden(height: Int) {

                }

                override fun onKeyboardShown(height: Int) {
                    mEdtEmail.setDropdownListHeight(height)
                }
            })
        }
        presenter().setHistoryCallback(EmailHistoryCallback(this))
    }

    private fun onNavigationClick(view: View) {
        finish()
    }

    private fun validateEmail() {
        if (mEdtEmail.text.isEmpty()) {
            mBtwConfirm.setClickAble(false)
            hasEmail = false
            mEdtEmail.warning = getString(string.Vk0)
        } else {
            mEdtEmail.warning = ""
            hasEmail = true
        }
        // Either validator can enable the button, but only when both flags are set; for example,
        // email "a" with an empty password leaves it disabled.
        if (hasPassword && hasEmail) mBtwConfirm.setClickAble(true)
    }

    private fun validatePassword() {
        if (mEdtPassword.text.isEmpty()) {
            mBtwConfirm.setClickAble(false)
            hasPassword = false
            mEdtPassword.warning = getString(string.Xk0)
        } else {
            mEdtPassword.warning = ""
            hasPassword = true
        }
        if (hasPassword && hasEmail) mBtwConfirm.setClickAble(true)
    }

    companion object {
        /**
         * Launched for a result with request code 3; the email pre-fills the field and loginParams
         * travel under LoginSource.EXTRA_LOGIN_PARAMS.
         */
        fun start(activity: Activity, email: String, loginParams: HashMap<String, Any?>?) {
            val intent = Intent(activity, EmailLoginActivity::class.java)
            intent.putExtra("email", email)
            intent.putExtra(LoginSource.EXTRA_LOGIN_PARAMS, loginParams)
            activity.startActivityForResult(intent, 3)
        }
    }

}

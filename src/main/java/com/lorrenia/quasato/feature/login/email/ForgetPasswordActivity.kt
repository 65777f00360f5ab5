/*
 * Lets a user who forgot their password log in again with the email address from the launching
 * intent and a newly entered password. Typing toggles the confirm button, a tap passes email and
 * password to the presenter, and a successful relogin reported through setReLoginResult returns
 * RESULT_OK with the login model, email and password. When the presenter asks for identity
 * validation, IdentityValidationActivity is launched and its returned model is passed back to the
 * presenter to finish logging in. A resend link asks the presenter to send the password email
 * again.
 */
package com.lorrenia.quasato.feature.login.email

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.feature.login.R
import com.lorrenia.quasato.shared.resource.R.string as RString
import com.lorrenia.quasato.feature.login.model.LoginModel
import com.lorrenia.quasato.feature.login.model.LoginResultModel
import com.lorrenia.quasato.feature.login.secure.IdentityValidationActivity
import com.lorrenia.quasato.feature.login.util.EmailHistoryCallback
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.view.LoadingDialog
import com.lorrenia.quasato.shared.view.QuasaToButton
import com.lorrenia.quasato.user.LoginSource
import com.lorrenia.quasato.user.view.SMInputEditView

import emailpresenter.ForgetPasswordPresenter
import emailpresenter.ForgetPasswordPresenterImpl
import emailpresenter.ForgetPasswordView

import java.util.HashMap

class ForgetPasswordActivity : MVPActivity<ForgetPasswordPresenter, ForgetPasswordView>(), ForgetPasswordView {

    companion object {
        /**
         * The login params go under LoginSource.EXTRA_KEY_SOURCE; createPresenter later hands this
         * same intent to the presenter's init.
         */
        fun start(activity: Activity, emailAddress: String, requestCode: Int, loginParams: HashMap<String, Any>?) {
            val intent = Intent(activity, ForgetPasswordActivity::class.java)
            intent.putExtra("email", emailAddress)
            intent.putExtra(LoginSource.EXTRA_KEY_SOURCE, loginParams)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    private val mToolbar: Toolbar by bindView(R.id.toolbar)
    private val mEdtPassword: SMInputEditView by bindView(R.id.edt_password)
    private val mBtwConfirm: QuasaToButton by bindView(R.id.btn_confirm)
    private val mTvResend: TextView by bindView(R.id.tv_resend)
    private val progressHelper by lazy { createProgressHelper(this) }
    /**
     * Registered as a field initializer because AndroidX requires result launchers to be
     * registered before the activity reaches STARTED.
     */
    private val identityLauncher = registerForActivityResult(
        IdentityValidationActivity.ResultContract()
    ) { result: Pair<Int?, LoginModel?>? ->
        if (result?.first == null || result.second == null) return@registerForActivityResult

        presenter().loginWithModel(result.second!!)
    }

    /**
     * Read from the intent in initData; may stay null if the extra was not supplied.
     */
    private var email: String? = null

    override fun getCurrentPageName(): String {
        return "login_page_mail_forgotpassword"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forget_password)
        initData()
        initView()
        bindListeners()
        AnalyticsTracker2.trackEvent("reglogin_verifyemailpage_forgotpassword_show")
    }

    override fun setReLoginResult(result: Boolean, model: LoginResultModel, password: String) {
        // A failed relogin leaves the screen open so the user can retry; only success returns data
        // and finishes.
        if (result) {
            setResult(Activity.RESULT_OK, Intent().putExtra("loginModel", model).putExtra("email", email).putExtra("password", password))
            finish()
        }
    }

    override fun showIdentityValidation(sid: String?, loginType: Int, loginModel: LoginModel) {
        // The sid, login type and model are packed into the Triple input that the result contract
        // expects.
        identityLauncher.launch(Triple(sid, loginType, loginModel))
    }

    /**
     * Init the data from intent
     */
    private fun initData() {
        email = intent.getStringExtra("email")
    }

    /**
     * Init the views
     */
    private fun initView() {
        setSupportActionBar(mToolbar)
        mToolbar.setNavigationOnClickListener { onBackClick(it) }
        // ORs in the underline flag so the existing paint flags are kept.
        mTvResend.paint.flags = mTvResend.paint.flags or Paint.UNDERLINE_TEXT_FLAG
        mEdtPassword.hint = getString(RString.password_hint)
        // Confirm starts unclickable until the password listener sees non-empty text.
        mBtwConfirm.isClickable = false

        presenter().attachCallback(EmailHistoryCallback(this))
    }

    /**
     * Bind views with listeners
     */
    private fun bindListeners() {
        mEdtPassword.textChangeListener = object : SMInputEditView.TextChangeListener {
            override fun onTextChanged2(text: String?) {
                // Empty or null text shows the warning and disables confirm; any text clears the
                // warning and enables it.
                if (text.isNullOrEmpty()) {
                    mEdtPassword.warning = getString(RString.password_empty_warning)
                    mBtwConfirm.isClickable = false
                } else {
                    mEdtPassword.warning = ""
                    mBtwConfirm.isClickable = true
                }
            }
        }
        mBtwConfirm.setOnClickListener(object : QuasaToButton.ClickListener {
            override fun onClick(view: View) {
                AnalyticsTracker2.trackEvent("reglogin_verifyemailpage_log_in_click")
                // Rechecks emptiness on tap, so an empty field shows the warning and disables the
                // button instead of calling login.
                if (mEdtPassword.text.isEmpty()) {
                    mEdtPassword.warning = getString(RString.password_empty_warning)
                    mBtwConfirm.isClickable = false
                } else {
                    presenter().login(email, mEdtPassword.text)
                }
            }

        })
        mTvResend.setOnClickListener { onResendClick(it) }
    }

    override fun createPresenter(): ForgetPasswordPresenter {
        return ForgetPasswordPresenterImpl().apply {
            // The presenter is initialized with the launch intent, which carries the email and
            // login params put there by start().
            this.init(this@ForgetPasswordActivity.intent)
        }
    }

    override fun showProgress(isShow: Boolean) {
        if (isShow) {
            progressHelper.show()
        } else {
            progressHelper.dismiss()
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onResendClick(view: View) {
        AnalyticsTracker2.trackEvent("reglogin_verifyemailpage_resend_button_click")
        // A null or empty email shows a toast and sends no request.
        if (email.isNullOrEmpty()) {
            ToastUtils.show(ResourceUtils.getString(RString.email_empty_toast))
        } else {
            presenter().resendPasswordEmail(email)
        }
    }

    private fun createProgressHelper(activity: ForgetPasswordActivity): com.lorrenia.quasato.shared.view.LoadingDialog {
        return com.lorrenia.quasato.shared.view.LoadingDialog(activity)
    }
}

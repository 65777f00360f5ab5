/*
 * Lets the user set a password, either for an account given by a LoginRespResult or for a new
 * email registration, depending on which companion launcher started the screen. The launch intent
 * is passed to the presenter in createPresenter and is also read here for the "email" and
 * "LoginRespResult" extras. onDoneClicked checks the two password fields and then calls the
 * presenter's bindPassword or registerEmail. The presenter reports back through
 * show/dismissProgressDialog and bindSuccess or registerEmailSuccess, and each success callback
 * sets the activity result and finishes.
 */
package com.lorrenia.quasato.feature.login.phone.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.ClickThrottle
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.feature.login.R
import com.lorrenia.quasato.feature.login.model.LoginRespResult
import com.lorrenia.quasato.feature.login.model.LoginResultModel
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.view.LoadingDialog
import com.lorrenia.quasato.user.LoginSource
import com.lorrenia.quasato.user.view.CustomInputView
import keyboard.KeyboardHelper
import resetcontract.ResetPasswordPresenter
import resetcontract.ResetPasswordView
import resetpresenter.ResetPasswordPresenterImpl
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.user.R as UserR

class ResetPasswordActivity : MVPActivity<ResetPasswordPresenter, ResetPasswordView>(), ResetPasswordView {

    /**
     * Null when the screen was started by launchWithLoginResult, because only launchWithEmail
     * writes this extra.
     */
    private val email: String? by lazy {
        this.getEmailFromIntent()
    }

    /**
     * Built on first use, so a dismissProgressDialog call that comes before any show still creates
     * the dialog first.
     */
    private val progressDialog: LoadingDialog by lazy {
        this.createProgressDialog()
    }

    private val btnDone: TextView by bindView(R.id.c)

    private val mToolbar: Toolbar by bindView(R.id.M0)

    private val tvShowPassword: TextView by bindView(R.id.j1)

    private val mUserPasswordNew: CustomInputView by bindView(R.id.F1)

    private val mUserPasswordConfirm: CustomInputView by bindView(R.id.G1)

    override fun getCurrentPageName(): String = "set_password"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.u)
        this.mToolbar.setNavigationOnClickListener(::onNavigateBack)
        this.mToolbar.title = this.getString(SharedR.string.mk0)
        this.bindListeners()
        this.initData()
    }

    /**
     * Hides the keyboard and clears focus from both fields whenever the screen leaves the
     * foreground.
     */
    override fun onPause() {
        super.onPause()
        this.resetInputs()
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker2.logEvent("reglogin_setpasswordpage_email_register_show", AnalyticsTracker2.EventBuilder().put("account_type", if (email.isNullOrEmpty()) "phone" else "email"))
    }

    private fun resetInputs() {
        KeyboardHelper.hideKeyboard(mUserPasswordNew.passwordView)
        mUserPasswordNew.clearInputFocus()
        mUserPasswordConfirm.clearInputFocus()
    }

    private fun bindListeners() {
        tvShowPassword.setOnClickListener(::onShowPasswordClicked)
        // A change to the new password can change whether the confirm field matches, so the
        // confirm field's status is re-evaluated on every edit.
        mUserPasswordNew.setCustomInputListener(object : CustomInputView.CustomInputListener {
            override fun afterTextChanged(s: Editable?) {
                mUserPasswordConfirm.refreshStatus()
            }

        })
        btnDone.setOnClickListener(::onDoneClicked)

    }

    private fun onShowPasswordClicked(v: View?) {
        // Both fields are toggled, but only the new field's returned state chooses the icon and
        // label.
        val isPwdVisible = mUserPasswordNew.togglePasswordVisible()
        mUserPasswordConfirm.togglePasswordVisible()
        if (isPwdVisible) {
            tvShowPassword.setCompoundDrawablesRelativeWithIntrinsicBounds(UserR.drawable.U, 0, 0, 0)
            tvShowPassword.setText(SharedR.string.nk0)
        } else {
            tvShowPassword.setCompoundDrawablesRelativeWithIntrinsicBounds(UserR.drawable.I, 0, 0, 0)
            tvShowPassword.setText(SharedR.string.Ui0)
        }
    }

    private fun onDoneClicked(v: View?) {
        // Read again on every click, and its presence decides below whether the password is bound
        // or registered.
        val loginRespResult = this.intent.getParcelableExtra<LoginRespResult>("LoginRespResult")
        this.resetInputs()
        // The throttle check comes after resetInputs, so a rejected fast click still hides the
        // keyboard.
        if (ClickThrottle.isFastClick()) return
        // Any status other than 2 stops submission, and the confirm field is refreshed so it shows
        // its own state as well.
        if (this.mUserPasswordNew.checkInputStatus() != 2) {
            mUserPasswordConfirm.refreshStatus()
        } else if (mUserPasswordNew.getPasswordText() != mUserPasswordConfirm.getPasswordText()) {
            mUserPasswordConfirm.setErrorStatus(getString(SharedR.string.Mj0))
        } else {
            mUserPasswordNew.setValidStatus()
            mUserPasswordConfirm.setValidStatus()

            AnalyticsTracker2.logEvent("reglogin_setpasswordpage_email_register_button_click", AnalyticsTracker2.EventBuilder().put("account_type", if (email.isNullOrEmpty()) "phone" else "email"))
            val password = mUserPasswordNew.getPasswordText()
            // For example, launchWithLoginResult leads to bindPassword, and launchWithEmail leads
            // to registerEmail with the email extra, which is null if that extra is absent.
            if (loginRespResult != null) {
                this.presenter().bindPassword(loginRespResult, password)
            } else {
                this.presenter().registerEmail(this.email, password)
            }
        }
    }

    /**
     * The caller receives RESULT_OK with the login model and key_is_set_password set to true.
     */
    override fun bindSuccess(result: LoginResultModel) {
        setResult(Activity.RESULT_OK, Intent()
            .putExtra("loginModel", result)
            .putExtra("key_is_set_password", true))
        finish()
    }

    override fun registerEmailSuccess(result: LoginResultModel, email: String, password: String) {
        val intent = Intent()
        intent.putExtra("loginModel", result)
        intent.putExtra("email", email)
        intent.putExtra("password", password)
        // Result code 3 differs from RESULT_OK, so the caller can tell an email registration apart
        // from a bind, and the entered email and password are returned with it.
        setResult(3, intent)
        finish()
    }

    private fun createProgressDialog(): LoadingDialog = LoadingDialog(this)

    override fun showProgressDialog() {
        // The keyboard is closed before the dialog covers the screen.
        this.resetInputs()
        this.progressDialog.show()
    }

    override fun dismissProgressDialog() {
        this.progressDialog.dismiss()
    }

    private fun onNavigateBack(v: View) {
        this.onBackPressed()
    }

    private fun getEmailFromIntent(): String? = this.intent.getStringExtra("email")

    /**
     * Starts with the same icon and label that onShowPasswordClicked uses when the toggle returns
     * true.
     */
    private fun initData() {
        tvShowPassword.setCompoundDrawablesRelativeWithIntrinsicBounds(UserR.drawable.U, 0, 0, 0)
        tvShowPassword.setText(SharedR.string.nk0)
        mUserPasswordNew.requestInputFocus()
    }

    companion object {

        /**
         * params is stored under LoginSource.KEY_LOGIN_SOURCE and may be null.
         */
        fun launchWithLoginResult(activity: Activity, loginResult: LoginRespResult, requestCode: Int, params: HashMap<String, Any>?) {
            val intent = Intent(activity, ResetPasswordActivity::class.java)
            intent.putExtra("LoginRespResult", loginResult)
            intent.putExtra(LoginSource.KEY_LOGIN_SOURCE, params)
            activity.startActivityForResult(intent, requestCode)
        }

        fun launchWithEmail(activity: Activity, email: String, requestCode: Int, params: HashMap<String, Any>?) {
            val intent = Intent(activity, ResetPasswordActivity::class.java)
            intent.putExtra("email", email)
            intent.putExtra(LoginSource.KEY_LOGIN_SOURCE, params)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * The presenter is given the launch intent before it is returned to MVPActivity.
     */
    override fun createPresenter(): ResetPasswordPresenter {
        val presenter = ResetPasswordPresenterImpl()
        presenter.handleIntent(this.intent)
        return presenter
    }
}

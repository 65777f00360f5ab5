/*
 * Lets the user change a password, or set one for an account without a password, after confirming
 * through an email link. The hasPassword extra decides whether the old-password field is shown and
 * required. onDoneClicked checks the fields and, if they pass, opens EmailLinkActivity. When a
 * result with request code 113 and RESULT_OK comes back, onActivityResult reads the passwords from
 * the fields again and sends them, together with the returned verify code, to the presenter's
 * changePassword. The presenter replies through onOldPasswordError or onSetPasswordSuccess and
 * toggles the progress dialog around its work.
 */
package com.lorrenia.quasato.feature.login.secure

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.ClickThrottle
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.feature.login.R
import com.lorrenia.quasato.feature.login.secure.email.ui.EmailLinkActivity
import com.lorrenia.quasato.shared.view.LoadingDialog
import com.lorrenia.quasato.user.view.CustomInputView
import changepassword.ChangePasswordPresenter
import changepassword.ChangePasswordPresenterImpl
import changepassword.ChangePasswordView
import keyboard.KeyboardHelper
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.user.R as UserR

class ChangePasswordActivity : MVPActivity<ChangePasswordPresenter, ChangePasswordView>(), ChangePasswordView {

    /**
     * Built on first use, so dismissProgressDialog called before any show still creates the dialog
     * first.
     */
    private val progressDialog: LoadingDialog by lazy {
        this.createProgressDialog()
    }

    /**
     * Hidden and not required when hasPassword is false.
     */
    private val mOldPassword: CustomInputView by bindView(R.id.J1)

    private val mUserPasswordNew: CustomInputView by bindView(R.id.H1)

    private val mUserPasswordConfirm: CustomInputView by bindView(R.id.I1)

    private val tvSid: TextView by bindView(R.id.k1)
    private val btnDone: TextView by bindView(R.id.c)
    private val mToolbar: Toolbar by bindView(R.id.M0)

    private val tvShowPassword: TextView by bindView(R.id.j1)

    /**
     * Defaults to false when the KEY_HAS_PWD extra is missing.
     */
    private val hasPassword: Boolean by lazy {
        this.readHasPasswordExtra()
    }

    override fun getCurrentPageName(): String = "set_password"

    override fun createPresenter(): ChangePasswordPresenter = ChangePasswordPresenterImpl()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter receives the launch intent before the layout is inflated.
        this.presenter().handleIntent(this.intent)
        setContentView(R.layout.activity_change_password)
        this.mToolbar.setNavigationOnClickListener(::onNavigateBack)
        this.mToolbar.title = this.getString(SharedR.string.mk0)
        this.bindListeners()
        this.initData()
    }

    override fun onPause() {
        super.onPause()
        this.resetInputs()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 113 is handled, and only on RESULT_OK; any other result leaves the
        // screen open with no request sent.
        if (requestCode == 113) {
            if (resultCode == Activity.RESULT_OK) {
                // The passwords are taken from the fields when the result arrives rather than
                // saved at click time, so the fields must still hold what was validated.
                val oldPwd = this.mOldPassword.getPasswordText()
                val newPwd = this.mUserPasswordNew.getPasswordText()
                // If data or its verify-code extra is missing, an empty string is sent instead.
                this.presenter().changePassword(oldPwd, newPwd, data?.getStringExtra("email_operate_result_verify_code") ?: "")
            }
        }
    }

    override fun onOldPasswordError(msg: String) {
        ToastUtils.show(msg)
    }

    /**
     * Shows a success toast, then returns RESULT_OK with no data intent.
     */
    override fun onSetPasswordSuccess() {
        ToastUtils.show(getString(SharedR.string.Nj0))
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun resetInputs() {
        KeyboardHelper.hideKeyboard(mOldPassword.passwordView)
        mOldPassword.clearInputFocus()
        mUserPasswordNew.clearInputFocus()
        mUserPasswordConfirm.clearInputFocus()
    }

    private fun bindListeners() {
        tvShowPassword.setOnClickListener(::onShowPasswordClicked)
        mUserPasswordNew.setCustomInputListener(object : CustomInputView.CustomInputListener {
            override fun afterTextChanged(s: Editable?) {
                mUserPasswordConfirm.refreshStatus()
            }

        })
        btnDone.setOnClickListener(::onDoneClicked)
    }

    private fun onShowPasswordClicked(v: View?) {
        val isPwdVisible = mOldPassword.togglePasswordVisible()
        mUserPasswordNew.togglePasswordVisible()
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
        this.resetInputs()
        if (ClickThrottle.isFastClick()) {
            return
        }
        // The old password is checked only for accounts that already have one; if it is empty, it
        // is marked as an error, the other two fields are refreshed, and nothing further runs.
        if (this.hasPassword) {
            if (this.mOldPassword.getPasswordText().isNullOrEmpty()) {
                this.mOldPassword.setErrorStatus(ResourceUtils.getString(SharedR.string.Jj0))
                this.mUserPasswordNew.refreshStatus()
                this.mUserPasswordConfirm.refreshStatus()
                return
            } else {
                this.mOldPassword.refreshStatus()
            }
        }
        if (this.mUserPasswordNew.checkInputStatus() != 2) {
            this.mUserPasswordConfirm.refreshStatus()
        } else if (mUserPasswordNew.getPasswordText() == mOldPassword.getPasswordText()) {
            this.mUserPasswordNew.setErrorStatus(getString(SharedR.string.Gj0))
            this.mUserPasswordConfirm.refreshStatus()
        } else if (mUserPasswordNew.getPasswordText() != mUserPasswordConfirm.getPasswordText()) {
            mUserPasswordConfirm.setErrorStatus(getString(SharedR.string.Mj0))
        } else {
            mUserPasswordNew.setValidStatus()
            mUserPasswordConfirm.setValidStatus()


            // 跳转到邮箱链接页面
            val oldPwd = this.mOldPassword.getPasswordText()
            val newPwd = mUserPasswordNew.getPasswordText()
            // Null when the screen was started by launchWithVerifyCode, and it is passed to
            // launchVerify as it is.
            val email = this.intent?.getStringExtra(KEY_EMAIL)
            EmailLinkActivity.launchVerify(this, email)
        }
    }


    // ------------------ helper ------------------

    private fun readHasPasswordExtra(): Boolean = this.intent.getBooleanExtra(KEY_HAS_PWD, false)

    private fun createProgressDialog(): LoadingDialog = LoadingDialog(this)

    override fun showProgressDialog() {
        this.resetInputs()
        this.progressDialog.show()
    }

    override fun dismissProgressDialog() {
        this.progressDialog.dismiss()
    }

    private fun onNavigateBack(v: View) {
        this.onBackPressed()
    }

    private fun initData() {
        // Focus goes to the first field that is visible: the old password when the account has
        // one, otherwise the new password.
        if (hasPassword) {
            mOldPassword.visibility = View.VISIBLE
            mOldPassword.requestInputFocus()
        } else {
            mOldPassword.visibility = View.GONE
            mUserPasswordNew.requestInputFocus()
        }
        // Shows the KEY_SID extra, or clears the view's text when that extra is missing.
        tvSid.text = this.intent.getStringExtra(KEY_SID)
        tvShowPassword.setCompoundDrawablesRelativeWithIntrinsicBounds(UserR.drawable.U, 0, 0, 0)
        tvShowPassword.setText(SharedR.string.nk0)
    }

    companion object {
        const val KEY_HAS_PWD = "KEY_HAS_PWD"
        const val KEY_SID = "KEY_SID"
        const val KEY_VERIFYCODE = "KEY_VERIFYCODE"
        /**
         * key for email
         */
        const val KEY_EMAIL = "KEY_EMAIL"

        /**
         * Both launchers write hasPassword and sid; this one adds the verify code, while
         * launchWithEmail adds the email that onDoneClicked later forwards.
         */
        fun launchWithVerifyCode(activity: Activity, hasPassword: Boolean, sid: String, verifyCode: String?, requestCode: Int) {
            val intent = Intent(activity, ChangePasswordActivity::class.java)
            intent.putExtra(KEY_HAS_PWD, hasPassword)
            intent.putExtra(KEY_SID, sid)
            intent.putExtra(KEY_VERIFYCODE, verifyCode)
            activity.startActivityForResult(intent, requestCode)
        }

        fun launchWithEmail(activity: Activity, hasPassword: Boolean, sid: String, email: String?, requestCode: Int) {
            val intent = Intent(activity, ChangePasswordActivity::class.java)
            intent.putExtra(KEY_HAS_PWD, hasPassword)
            intent.putExtra(KEY_SID, sid)
            intent.putExtra(KEY_EMAIL, email)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}

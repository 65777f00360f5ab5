/*
 * Runs the set-password screen, where the user types a new password twice and taps Done to have it
 * checked and handed to a ResetPasswordPresenter. Navigator decides which extra the intent
 * carries, a LoginRespResult or an email string, and submitNewPassword reads the LoginRespResult
 * first and falls back to the email only when that extra is absent. The LoginView2 callbacks show
 * and dismiss the loading view, or finish the activity with a result intent that the caller
 * receives in onActivityResult.
 */
package com.lorrenia.quasato.user.login.phone.ui

import analytics.AnalyticsTracker
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import clickguard.ClickThrottle
import com.lorrenia.common.view.LoadingView2
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.user.R
import com.lorrenia.quasato.user.model.LoginRespResult
import com.lorrenia.quasato.user.model.LoginResultModel
import com.lorrenia.quasato.user.view.CustomInputView
import keyboard.KeyboardUtils
import loginmvp.BaseLoginPresenter
import loginmvp.LoginView2
import loginpresenter.ResetPasswordPresenter

class ResetPasswordActivity : MVPActivity<BaseLoginPresenter, LoginView2>(), LoginView2 {
    companion object Navigator {
        /**
         * Stores the model under the "LoginRespResult" key, which submitNewPassword reads back to
         * choose loginWithPhone; requestCode returns to the caller's onActivityResult.
         */
        fun startWithLoginResult(activity: Activity, model: LoginRespResult, requestCode: Int) {
            Intent(activity, ResetPasswordActivity::class.java).apply {
                putExtra("LoginRespResult", model)
            }.run {
                activity.startActivityForResult(this, requestCode)
            }
        }

        /**
         * Carries only the "email" extra, so submitNewPassword finds no LoginRespResult and passes
         * this address to registerByEmail.
         */
        fun startWithEmail(activity: Activity, email: String, requestCode: Int) {
            Intent(activity, ResetPasswordActivity::class.java).apply {
                putExtra("email", email)
            }.run {
                activity.startActivityForResult(this, requestCode)
            }
        }
    }

    /**
     * Built on first use by showLoading or hideLoading, then reused for the life of the activity.
     */
    private val loadingDialog by lazy {
        LoadingView2(this)
    }

    private val btnDone: TextView by bindView(R.id.e)
    private val toolbar: Toolbar by bindView(R.id.p3)
    private val tvShowPassword: TextView by bindView(R.id.H4)
    private val userPasswordNew: CustomInputView by bindView(R.id.J5)
    private val userPasswordConfirm: CustomInputView by bindView(R.id.K5)

    override fun createPresenter(): BaseLoginPresenter = ResetPasswordPresenter()

    /**
     * Result code 3, unlike RESULT_OK in finishWithPasswordSet, lets the caller tell the two
     * outcomes apart; this intent carries the login model, the email and the plain password.
     */
    override fun finishWithResult(resultModel: LoginResultModel, email: String, password: String) {
        setResult(3, Intent().apply {
            putExtra("loginModel", resultModel)
            putExtra("email", email)
            putExtra("password", password)
        })
        finish()
    }

    /**
     * The key_is_set_password flag marks this result as coming from setting a password.
     */
    override fun finishWithPasswordSet(result: LoginResultModel) {
        setResult(Activity.RESULT_OK, Intent().apply {
            putExtra("loginModel", result)
            putExtra("key_is_set_password", true)
        })
        finish()
    }

    override fun showLoading() {
        loadingDialog.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.n)
        toolbar.setNavigationOnClickListener { navigateBack(it) }
        toolbar.setTitle(getString(R.string.O1))
        bindListeners()
        // Gives the toggle the same drawable and text as the click listener's visible branch, and
        // puts focus on the first field.
        setupInitialState()
    }

    override fun onPause() {
        super.onPause()
        resetInputs()
    }

    override fun hideLoading() {
        resetInputs()
        loadingDialog.dismiss()
    }

    override fun getPageName(): String = "set_password"

    /**
     * Hides the keyboard through the new-password field and clears focus from both fields; runs
     * before each submit, on pause and when loading ends.
     */
    private fun resetInputs() {
        KeyboardUtils.hideKeyboard(userPasswordNew.getPasswordView())
        userPasswordNew.clearInputFocus()
        userPasswordConfirm.clearInputFocus()
    }

    private fun setupInitialState() {
        tvShowPassword.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.l, 0, 0, 0)
        tvShowPassword.setText(R.string.P1)
        userPasswordNew.requestInputFocus()
    }

    private fun bindListeners() {
        tvShowPassword.setOnClickListener {
            // Both fields are toggled on each click, but only the new field's return value picks
            // the label, so the two stay in step only if they start in the same state.
            val visible = userPasswordNew.togglePasswordVisibility()
            userPasswordConfirm.togglePasswordVisibility()
            if (visible) {
                tvShowPassword.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.l, 0, 0, 0)
                tvShowPassword.setText(R.string.P1)
            } else {
                tvShowPassword.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.k, 0, 0, 0)
                tvShowPassword.setText(R.string.R0)
            }
        }
        userPasswordNew.setCustomInputListener(object : CustomInputView.CustomInputListener {
            override fun afterTextChanged(editable: Editable?) {
                // Re-checks the confirm field on every edit to the new password, so its status
                // follows the first field.
                userPasswordConfirm.refreshStatus()
            }
        })
        btnDone.setOnClickListener { submitNewPassword(it) }
    }

    private fun navigateBack(view: View) {
        onBackPressed()
    }

    /**
     * The click is logged before the throttle check, so taps the throttle rejects are still
     * logged. Checks then run in order: the throttle, the new password's validity, and equality of
     * the two entries. Only when all pass are both statuses reset and the presenter called.
     */
    private fun submitNewPassword(view: View) {
        resetInputs()
        AnalyticsTracker.getInstance().logClick(getPageName(), "done", "", null)
        if (ClickThrottle.isFastClick()) {
            return
        }
        // 2 means the new password passed validation
        if (userPasswordNew.checkPasswordStatus() != 2) {
            // On an invalid new password, only the confirm field's status is refreshed before
            // returning.
            userPasswordConfirm.refreshStatus()
            return
        } else if (userPasswordNew.getPasswordText() != userPasswordConfirm.getPasswordText()) {
            // 密码不同
            userPasswordConfirm.setErrorStatus(getString(R.string.E1))
            return
        } else {
            userPasswordNew.resetStatus()
            userPasswordConfirm.resetStatus()
            val newPassword = userPasswordNew.getPasswordText()
            // The phone path wins when both extras are present; with neither, getStringExtra
            // returns null and registerByEmail receives null.
            val loginModel = intent.getParcelableExtra<LoginRespResult>("LoginRespResult")
            if (loginModel != null) {
                presenter.loginWithPhone(loginModel, newPassword)
            } else {
                val email = intent.getStringExtra("email")
                presenter.registerByEmail(email, newPassword)
            }
        }
    }
}

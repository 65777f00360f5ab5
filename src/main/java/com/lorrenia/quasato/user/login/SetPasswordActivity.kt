/*
 * Screen for setting or changing the account password, which checks up to three inputs before
 * handing them to SetPasswordPresenter. The launching intent decides whether an old password is
 * required and supplies the text for sidView and an optional verification code. onCreate gives
 * that intent to the presenter, then binds listeners and sets the initial view state. The done
 * button runs the checks in a fixed order and stops at the first failure. The presenter reports
 * back through showError, showLoading, hideLoading and onPasswordSetSuccess, which sets RESULT_OK
 * and finishes.
 */
package com.lorrenia.quasato.user.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.lorrenia.common.view.LoadingView2
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.user.R
import com.lorrenia.quasato.user.login.email.ui.EmailLinkActivity
import com.lorrenia.quasato.user.view.CustomInputView
import keyboard.KeyboardUtils
import analytics.AnalyticsTracker
import throttle.ClickThrottle
import presenter.SetPasswordPresenterImpl

class SetPasswordActivity : MVPActivity<SetPasswordPresenter, SetPasswordView>(), SetPasswordView {

    /**
     * Built on first use by showLoading or hideLoading and reused after that.
     */
    private val loadingDialog: LoadingView2 by lazy { LoadingView2(this) }
    private val oldPasswordView: CustomInputView by bindView(R.id.N5)
    private val newPasswordView: CustomInputView by bindView(R.id.L5)
    private val confirmPasswordView: CustomInputView by bindView(R.id.M5)
    private val sidView: TextView by bindView(R.id.I4)
    private val doneButton: TextView by bindView(R.id.e)
    private val toolbar: Toolbar by bindView(R.id.p3)
    private val showPasswordView: TextView by bindView(R.id.H4)

    /**
     * Read once from the launching intent; a missing extra counts as no existing password, which
     * hides the old-password field and skips its empty check.
     */
    private val isPasswordSet by lazy { intent.getBooleanExtra(KEY_HAS_PWD, false) }

    /**
     * Hides the keyboard through the old-password field and clears focus from all three inputs; it
     * is called on done, on pause and when loading ends.
     */
    private fun clearInputs() {
        KeyboardUtils.hideKeyboard(this.oldPasswordView.passwordView)
        this.oldPasswordView.clearInputFocus()
        this.newPasswordView.clearInputFocus()
        this.confirmPasswordView.clearInputFocus()
    }

    /**
     * Focuses the first visible field and sets the show-password control to the same drawable and
     * text used when the toggle reports hidden.
     */
    private fun updateViews() {
        if (isPasswordSet) {
            oldPasswordView.visibility = View.VISIBLE
            oldPasswordView.requestInputFocus()
        } else {
            oldPasswordView.visibility = View.GONE
            newPasswordView.requestInputFocus()
        }
        sidView.text = intent.getStringExtra(KEY_SID)
        showPasswordView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.l, 0, 0, 0)
        showPasswordView.setText(R.string.P1)
    }

    private fun bindListeners() {
        showPasswordView.setOnClickListener { onShowPasswordClick(it) }
        // Editing the new password clears any error on the confirm field, so an old mismatch
        // message goes away once the new password changes.
        newPasswordView.setCustomInputListener(object : CustomInputView.CustomInputListener {
            override fun afterTextChanged(editable: Editable?) {
                confirmPasswordView.clearErrorStatus()
            }
        })
        doneButton.setOnClickListener { onDoneClick(it) }
    }

    private fun onShowPasswordClick(v: View) {
        // all three inputs are toggled; the first one's result decides the label
        val isHidden = oldPasswordView.togglePasswordVisibility()
        newPasswordView.togglePasswordVisibility()
        confirmPasswordView.togglePasswordVisibility()
        if (isHidden) {
            showPasswordView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.l, 0, 0, 0)
            showPasswordView.setText(R.string.P1)
        } else {
            showPasswordView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.k, 0, 0, 0)
            showPasswordView.setText(R.string.R0)
        }
    }

    /**
     * Checks run in this order: old password present (only when one is set), new password passes
     * checkPassword, new differs from old, confirm matches new; the first failure sets at most one
     * error and returns.
     */
    private fun onDoneClick(v: View) {
        clearInputs()
        // The click is logged before the throttle check, so throttled taps are logged too.
        AnalyticsTracker.getInstance().logClick(getPageName(), "done", "", null)
        // Inputs are also cleared before this check, so a throttled tap still drops focus and the
        // keyboard.
        if (ClickThrottle.isFastClick()) return
        if (isPasswordSet) {
            // An empty old password clears the other two fields' errors, so only this message is
            // shown.
            if (oldPasswordView.passwordText.isNullOrEmpty()) {
                oldPasswordView.errorStatus = ResourceUtils.getString(R.string.B1)
                newPasswordView.clearErrorStatus()
                confirmPasswordView.clearErrorStatus()
                return
            } else {
                oldPasswordView.clearErrorStatus()
            }
        }
        // Only a return value of 2 continues; any other value returns after clearing the confirm
        // field's error, and this code sets no message on the new field.
        if (newPasswordView.checkPassword() != 2) {
            confirmPasswordView.clearErrorStatus()
            return
        }
        // This comparison runs even when the old field is hidden.
        if (newPasswordView.passwordText == oldPasswordView.passwordText) {
            newPasswordView.errorStatus = this.getString(R.string.y1)
            confirmPasswordView.clearErrorStatus()
            return
        }
        // A mismatch marks only the confirm field; a match marks both fields successful before the
        // request is sent.
        if (newPasswordView.passwordText != confirmPasswordView.passwordText) {
            confirmPasswordView.errorStatus = this.getString(R.string.E1)
            return
        } else {
            newPasswordView.showSuccessStatus()
            confirmPasswordView.showSuccessStatus()
            // A missing verification-code extra is sent as an empty string, and the old field's
            // text is sent even when that field is hidden.
            presenter().setPassword(oldPasswordView.passwordText, newPasswordView.passwordText, intent.getStringExtra(KEY_VERIFYCODE) ?: "")
        }
    }

    private fun onBackClick(v: View) {
        onBackPressed()
    }

    override fun showError(msg: String) = ToastUtils.showShort(msg)

    override fun createPresenter(): SetPasswordPresenter = SetPasswordPresenterImpl()

    /**
     * RESULT_OK reaches the caller of start through onActivityResult with its request code.
     */
    override fun onPasswordSetSuccess() {
        ToastUtils.showShort(getString(R.string.F1))
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun getPageName(): String = PAGE_NAME

    override fun showLoading() = loadingDialog.show()

    /**
     * Inputs are cleared again before the dialog closes, dropping focus and the keyboard after the
     * request.
     */
    override fun hideLoading() {
        clearInputs()
        loadingDialog.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The intent is assigned before any listener is bound, so the presenter already has it
        // when setPassword can first run.
        presenter().intent = intent
        setContentView(R.layout.o)
        toolbar.setNavigationOnClickListener { onBackClick(it) }
        toolbar.title = getString(R.string.O1)
        bindListeners()
        updateViews()
    }

    /**
     * Pausing also drops focus and hides the keyboard.
     */
    override fun onPause() {
        super.onPause()
        clearInputs()
    }

    companion object {
        /**
         * Returned by getPageName and used for click analytics on the done button.
         */
        private const val PAGE_NAME = "set_password"

        internal const val KEY_SID = "KEY_SID"

        internal const val KEY_VERIFYCODE = "KEY_VERIFYCODE" // 验证码

        private const val KEY_HAS_PWD = "KEY_HAS_PWD" // 是否已经有密码

        /**
         * Launches for a result using requestCode; verifyCode may be null, and the done handler
         * then sends an empty string in its place.
         */
        fun start(activity: Activity, hasPwd: Boolean, sid: String, verifyCode: String?, requestCode: Int) {
            val intent = Intent(activity, SetPasswordActivity::class.java)
            intent.putExtra(KEY_HAS_PWD, hasPwd)
            intent.putExtra(KEY_SID, sid)
            intent.putExtra(KEY_VERIFYCODE, verifyCode)
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * A null or empty link opens EmailLinkActivity without a link; otherwise the link is
         * passed through.
         */
        fun openEmailLink(activity: Activity, link: String?) {
            if (link.isNullOrEmpty()) {
                EmailLinkActivity.start(activity)
            } else {
                EmailLinkActivity.startWithLink(activity, link)
            }
        }
    }
}

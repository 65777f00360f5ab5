/*
 * Runs the email verification-code screen, with its fragment-scoped view model holding title,
 * email hint, error message and countdown. Those values are observed in observeData and drawn by
 * the bind methods. The overridden hooks set the title and hint, then start the countdown. A
 * completed code goes to verifyEmail, which reads the account, email and ticket from the link view
 * model. Success stores the code as the captcha token and delivers a true result; failure requests
 * verification again. Resend clears the inputs and registers fresh callbacks on the link view
 * model.
 */
package com.lorrenia.quasato.user.login.email.ui.fragment

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText

import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels

import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.ext.onClick
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.user.R
import com.lorrenia.quasato.user.kit.EmailFlowRouter

import databinding.VerifyEmailBinding

class VerifyEmailFragment : BaseEmailOperateFragment<VerifyEmailBinding>() {
    companion object {
        fun create(): VerifyEmailFragment {
            return VerifyEmailFragment()
        }
    }

    /**
     * This view model is scoped to this fragment, while account, email, ticket, resultCode and
     * bizType are read from the link view model.
     */
    private val viewModel: VerifyEmailViewModel by viewModels()

    private fun verifyEmail(code: String, failureCallback: () -> Unit) {
        val linkViewModel = getLinkViewModel()
        // The verify mode comes from the link view model's resultCode and bizType, the same lookup
        // used in onErrorCodeReceived.
        val verifyMode = EmailFlowRouter.getVerifyMode(linkViewModel.resultCode, linkViewModel.bizType)
        viewModel.verifyEmail(
            verifyMode,
            code,
            getLinkViewModel().account,
            getLinkViewModel().email,
            getLinkViewModel().ticket,
            {
                // The entered code is saved as the captcha token before the result is delivered.
                getLinkViewModel().setCaptchaToken(code)
                sendSuccessResult()
            },
            failureCallback
        )
    }

    private fun bindTitle(title: String?) {
        getBinding().txtTitle.text = title
    }

    private fun bindEmailHint(emailHint: String?) {
        // A null or empty hint leaves the text already shown in place.
        if (!emailHint.isNullOrEmpty()) {
            getBinding().txtEmailHint.text = buildEmailHint(emailHint)
        }
    }

    private fun bindErrorMessage(errorMessage: String) {
        getBinding().txtError.text = errorMessage
        // A blank message only clears the text; the code view is flagged here only with true,
        // never reset to false.
        if (!errorMessage.isBlank()) {
            getBinding().verifyCodeView.setError(true)
        }
    }

    private fun bindResendCountdown(countDown: Int) {
        // With countDown 30 the button shows the countdown string with "30" and stays disabled; at
        // 0 or below it shows the plain resend text and becomes clickable.
        if (countDown <= 0) {
            getBinding().txtResend.text = ResourceUtils.getString(R.string.verify_email_resend)
            getBinding().txtResend.isEnabled = true
        } else {
            getBinding().txtResend.text =
                ResourceUtils.formatString(R.string.verify_email_resend_countdown, countDown.toString())
            getBinding().txtResend.isEnabled = false
        }
    }

    private fun setupCallbacks() {
        // The three lambdas, in order, start the countdown, copy a message into errorMessage so
        // the observer shows it, and request verification again.
        getLinkViewModel().registerCallbacks(
            {
                viewModel.startCountDown()
            }, {
                viewModel.errorMessage.value = it
            }, {
                requestVerification()
            })
    }

    private fun setupResendButton() {
        // Inputs are cleared before the callbacks are registered, so a new code starts from an
        // empty field.
        getBinding().txtResend.onClick {
            clearInputs()
            setupCallbacks()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setupResendButton()
    }

    override fun observeData() {
        super.observeData()
        viewModel.title.observe(viewLifecycleOwner) {
            bindTitle(it)
        }
        viewModel.emailHint.observe(viewLifecycleOwner) {
            bindEmailHint(it)
        }
        viewModel.errorMessage.observe(viewLifecycleOwner) {
            bindErrorMessage(it)
        }
        viewModel.countDown.observe(viewLifecycleOwner) {
            bindResendCountdown(it)
        }
    }

    override fun getVerifyCodeView(): EditText {
        return getBinding().verifyCodeView
    }

    override fun onErrorCodeReceived() {
        viewModel.title.value =
            ResourceUtils.getString(R.string.verify_email_title)
        val linkViewModel = getLinkViewModel()
        // The verify mode decides whether the hint shows the email or the formatted account.
        when (EmailFlowRouter.getVerifyMode(linkViewModel.resultCode, linkViewModel.bizType)) {
            402653184 -> {
                viewModel.emailHint.value = getLinkViewModel().email
            }

            536870912 -> {
                viewModel.emailHint.value =
                    StringUtils.formatAccount(getLinkViewModel().account)
            }
        }
        // The countdown starts whichever verify mode matched, including one with no branch, which
        // keeps the previous hint.
        viewModel.startCountDown()
    }

    override fun onEmailRegistered() {
        viewModel.title.value =
            ResourceUtils.getString(R.string.verify_email_title)
        // Unlike onEmailNotFound, this hint uses the formatted account rather than the raw email.
        viewModel.emailHint.value =
            StringUtils.formatAccount(getLinkViewModel().account)
        viewModel.startCountDown()
    }

    override fun onEmailNotFound() {
        viewModel.title.value =
            ResourceUtils.getString(R.string.verify_email_title)
        viewModel.emailHint.value = getLinkViewModel().email
        viewModel.startCountDown()
    }

    override fun autoResend() {
        viewModel.title.value =
            ResourceUtils.getString(R.string.verify_email_title)
        viewModel.emailHint.value = getLinkViewModel().email

        "当前邮箱${getLinkViewModel().email}"
        // Runs the resend view's click handling, set up in setupResendButton, so it clears inputs
        // and registers callbacks just as a tap does.
        getBinding().txtResend.performClick()
    }

    override fun setupCodeInput() {
        getBinding().verifyCodeView.setInputComplete {
            // Inputs are cleared before the request is sent, and a failed verification leads to a
            // new verification request.
            clearInputs()
            verifyEmail(it) {
                requestVerification()
            }
        }
    }

    private fun buildEmailHint(email: String): SpannableString {
        val content = ResourceUtils.formatString(R.string.verify_email_sent_hint, email)
        val spannableString = SpannableString(content)
        val emailColorSpan = ForegroundColorSpan(ResourceUtils.getColor(R.color.verify_email_highlight))
        val beginStart = content.indexOf(email)
        val endStart = content.length
        spannableString.setSpan(emailColorSpan, beginStart, endStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    private fun sendSuccessResult() {
        // The result bundle holds the key "result" set to true, and it is sent only from the
        // success path of verifyEmail.
        deliverResult(bundleOf("result" to true))
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): VerifyEmailBinding {
        return VerifyEmailBinding.inflate(inflater, container, false)
    }
}

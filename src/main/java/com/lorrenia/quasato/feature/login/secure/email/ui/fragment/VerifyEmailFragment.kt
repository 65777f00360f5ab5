/*
 * Drives an email verification screen. State callbacks fill LiveData in the fragment's own view
 * model with a title, a masked target and a countdown, and observers registered in onFragmentStart
 * push those values into the views. The resend label sends a code through getViewModel() and
 * restarts the countdown. A completed code entry goes to the fragment view model's verifyCode, and
 * success saves the code and returns a result bundle through sendResult.
 */
package com.lorrenia.quasato.feature.login.secure.email.ui.fragment

import action.EmailActionCode
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.shared.resource.R
import databinding.FragmentVerifyEmailBinding

/**
 * 验证邮箱界面
 */
class VerifyEmailFragment : BaseEmailOperateFragment<FragmentVerifyEmailBinding>() {

    /**
     * Fragment-scoped holder of the screen's LiveData and of the countdown and verification calls,
     * separate from getViewModel(), which supplies action, type, account, email and ticket.
     */
    private val viewModel by viewModels<LinkMovementHelper>()

    private val viewModelOf
        get() = viewModel

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentVerifyEmailBinding {
        return FragmentVerifyEmailBinding.inflate(inflater, container, false)
    }

    override fun findEditText(): EditText = binding.verifyCodeView

    override fun onFragmentCreated(savedInstanceState: Bundle?) {
        super.onFragmentCreated(savedInstanceState)
        // onStateFailed depends on this listener, because its performClick only fires what is
        // installed here.
        setupResendClick()
    }

    override fun onFragmentStart() {
        super.onFragmentStart()

        viewModelOf.title().observe(viewLifecycleOwner) {
            binding.tvEmail.text = it
        }

        viewModelOf.maskedEmail().observe(viewLifecycleOwner) {
            // Null or empty values are skipped, so the previous text stays in place.
            if (!it.isNullOrEmpty()) {
                binding.tvMaskedEmail.text = buildHighlightedEmail(it)
            }
        }

        viewModelOf.errorMessage().observe(viewLifecycleOwner) {
            binding.tvError.text = it
            if (it.isNullOrBlank()) {
                binding.verifyCodeView.setError(true)
            }
        }

        // A value at or below zero re-enables resend with the plain label. A positive value such
        // as 30 is formatted into the countdown string, and the label stays disabled.
        viewModelOf.countdown().observe(viewLifecycleOwner) {
            if (it <= 0) {
                binding.txtResend.text = ResourceUtils.getString(R.string.resend_code)
                binding.txtResend.isEnabled = true
            } else {
                binding.txtResend.text = ResourceUtils.formatString(R.string.resend_code_countdown, "$it")
                binding.txtResend.isEnabled = false
            }
        }
    }

    /**
     * 高亮显示邮箱
     */
    private fun buildHighlightedEmail(email: String): SpannableString {
        val fullText = ResourceUtils.formatString(R.string.verify_email_sent_to, email)

        // The span starts at the first match of email in the formatted text and runs to its end.
        // For text of 20 characters with the email at index 8, characters 8 through 19 are
        // coloured, and SPAN_EXCLUSIVE_INCLUSIVE also colours text appended at the end.
        return SpannableString(fullText).apply {
            // 从邮箱出现的位置一直高亮到文本末尾
            setSpan(
                ForegroundColorSpan(ResourceUtils.getColor(com.lorrenia.quasato.user.R.color.email_highlight)),
                fullText!!.indexOf(email),
                fullText.length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }
    }

    override fun setupViews() {
        // The progress dialog opened here is closed by the complete callback handed to verifyCode.
        binding.verifyCodeView.inputComplete = {
            showProgressDialog()
            verifyCode(it) {
                dismissProgressDialog()
            }
        }
    }

    override fun onStateSuccess() {
        viewModelOf.run {
            title().value = ResourceUtils.getString(R.string.verify_email_title)
            // 按操作码选择要显示的内容
            when (EmailActionCode.combine(getViewModel().action(), getViewModel().type())) {
                // One combined code shows the email and the other shows the formatted account. Any
                // other code leaves maskedEmail unchanged, while the title and countdown are still
                // set.
                402653184 -> {
                    maskedEmail().value = getViewModel().email()
                }

                536870912 -> {
                    maskedEmail().value = NumberFormatUtils.format(getViewModel().account())
                }
            }
            startCountdown()
        }
    }

    override fun onStateLoading() {
        viewModelOf.run {
            title().value = ResourceUtils.getString(R.string.verify_email_title)
            maskedEmail().value = getViewModel().email()
            startCountdown()
        }
    }

    override fun onStateIdle() {
        viewModelOf.run {
            title().value = ResourceUtils.getString(R.string.verify_email_title)
            maskedEmail().value = NumberFormatUtils.format(getViewModel().account())
            startCountdown()
        }
    }

    override fun onStateFailed() {
        viewModelOf.run {
            title().value = ResourceUtils.getString(R.string.verify_email_title)
            maskedEmail().value = getViewModel().email()
            // Reuses the resend listener, so a failed state immediately shows the progress dialog
            // and requests a new code.
            binding.txtResend.performClick()
        }
    }

    // 设置重发点击事件
    private fun setupResendClick() = with(binding.txtResend) {
        setOnDebouncedClick {
            showProgressDialog()
            requestSend()
        }
    }

    private fun notifyFinish() {
        finishWithResult()
    }

    private fun requestSend() {
        // The callbacks, in order, start the countdown, show the error text and dismiss the
        // progress dialog.
        getViewModel().sendCode({
            viewModelOf.startCountdown()
        }, {
            viewModelOf.errorMessage().value = it
        }, {
            dismissProgressDialog()
        })
    }

    /**
     * u is the entered code. The combined action and type select the verification, the success
     * callback stores u and finishes with a result, and complete runs as the last argument.
     */
    private fun verifyCode(u: String, complete: () -> Unit) {
        getViewModel().apply {
            viewModelOf.verifyCode(
                EmailActionCode.combine(action(), type()),
                u,
                account(),
                email(),
                ticket(),
                {
                    saveCode(u)
                    notifyFinish()
                },
                complete
            )
        }
    }

    private fun finishWithResult() {
        // The caller receives true under the "result" key.
        val result = bundleOf("result" to true)
        sendResult(result)
    }

    companion object {
        fun create() = VerifyEmailFragment()
    }

}

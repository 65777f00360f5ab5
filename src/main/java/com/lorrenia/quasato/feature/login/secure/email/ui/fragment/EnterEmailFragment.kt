/*
 * Drives an email entry screen. A text watcher enables the confirm button when the field is not
 * blank, and observers started in onFragmentStart copy the local view model's title, subtitle,
 * error and enabled flag into the views. On confirm, the trimmed input is checked as an email. A
 * valid one is stored on the shared model from getViewModel(), the button is disabled, and a code
 * request runs whose success lambda calls submit. submit then sends through the shared model and
 * reports the result or the error.
 */
package com.lorrenia.quasato.feature.login.secure.email.ui.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import databinding.FragmentEnterEmailBinding
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.shared.resource.R

/** 输入邮箱的页面 */
class EnterEmailFragment :
    BaseEmailOperateFragment<FragmentEnterEmailBinding>() {

    /**
     * Screen-local LiveData holder, separate from the shared model returned by getViewModel().
     */
    private val viewModel: ClickGuard by viewModels()

    private fun bindEmailWatcher() {
        binding.editEmail.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                // Only blankness is checked here, so "  " keeps the button disabled while " a"
                // enables it; email format is validated only on click.
                viewModel.confirmEnabled().value = !s.toString().isBlank()
            }
        })
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) = FragmentEnterEmailBinding.inflate(inflater, container, false)

    override fun onFragmentCreated(savedInstanceState: Bundle?) {
        super.onFragmentCreated(savedInstanceState)
        bindEmailWatcher()
    }

    override fun findEditText(): EditText = binding.editEmail

    override fun setupViews() {
        binding.btnConfirm.setOnDebouncedClick { onConfirmClick() }
    }

    override fun onStateIdle() {
        // Unlike the other setters here, postValue applies the title later rather than at once.
        viewModel.title().postValue(ResourceUtils.getStringFormat(R.string.enter_email_title_format, ResourceUtils.getString(R.string.enter_email_title_arg)))
        viewModel.subtitle().value = ResourceUtils.getString(R.string.enter_email_subtitle)
        // Enablement is re-derived from the stored email, not from the field's current text.
        viewModel.confirmEnabled().value = !getViewModel().email().isBlank()
    }

    override fun onStateSuccess() {
        viewModel.title().value = ResourceUtils.getString(R.string.enter_email_title)
        viewModel.subtitle().value = ResourceUtils.getString(R.string.enter_email_subtitle)
        viewModel.confirmEnabled().value = !getViewModel().email().isBlank()
    }

    override fun onStateLoading() {}

    override fun onFragmentStart() {
        super.onFragmentStart()
        with(viewModel) {
            // Bound to viewLifecycleOwner, so updates stop reaching the views once the view is
            // destroyed.
            title().observe(viewLifecycleOwner) { binding.tvTitle.text = it }
            subtitle().observe(viewLifecycleOwner) { binding.tvSubtitle.text = it }
            error().observe(viewLifecycleOwner) { binding.tvError.text = it }
            confirmEnabled().observe(viewLifecycleOwner) { binding.btnConfirm.isEnabled = it }
        }
    }

    private fun onConfirmClick() {
        val email = binding.editEmail.text.toString().trim()

        // Check if the email is valid
        if (!StringUtils.isEmail(email)) {
            viewModel.error().value = ResourceUtils.getString(R.string.enter_email_invalid)
            return
        }

        showProgressDialog()
        getViewModel().rememberEmail(email)
        // Stays disabled until one of send's result callbacks in submit turns it back on.
        viewModel.confirmEnabled().value = false
        viewModel.requestCode(email, { submit() }, RequestCodeCallback(this))
        // Clears any earlier "invalid email" message once a valid address has been submitted.
        viewModel.error().value = ""
    }

    internal fun submit() {
        getViewModel().send(
            {
                viewModel.confirmEnabled().value = true
                // The caller receives a bundle whose "result" key is true.
                sendResult(bundleOf("result" to true))
            },
            {
                viewModel.confirmEnabled().value = true
                viewModel.error().value = it
            },
            {
                // Third callback closes the dialog opened before the code request.
                dismissProgressDialog()
            }
        )
    }

    companion object {
        fun create() = EnterEmailFragment()
    }
}

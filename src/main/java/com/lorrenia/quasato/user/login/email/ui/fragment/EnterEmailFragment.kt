/*
 * Collects an email address, keeps the confirm button enabled only while the field has non-blank
 * text, and on confirm checks the address before a status lookup and then a verification-email
 * request. The title, message, error text and button state come from LiveData in
 * EnterEmailViewModel, which observeData binds to the views. The setup*State methods only write
 * those values. A successful verification delivers a bundle with result set to true.
 */
package com.lorrenia.quasato.user.login.email.ui.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.ext.setSafeClickListener
import com.lorrenia.quasato.user.R
import databinding.EnterEmailBinding

class EnterEmailFragment : BaseEmailOperateFragment<EnterEmailBinding>() {

    private val viewModel: EnterEmailViewModel by viewModels()

    companion object {
        fun newInstance(): EnterEmailFragment {
            return EnterEmailFragment()
        }
    }

    /**
     * showError doubles as the confirm button's enabled flag, so any non-blank text enables the
     * button; the email format is checked only when confirm is tapped.
     */
    private fun bindEmailWatcher() {
        binding.editEmail.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                viewModel.showError.value = s.toString().isNotBlank()
            }
        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        bindEmailWatcher()
    }

    override fun getEditText(): EditText = binding.editEmail

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): EnterEmailBinding = EnterEmailBinding.inflate(inflater,container,false)

    /**
     * Invalid input only shows the error string and never shows loading. Valid input disables the
     * button, and it stays disabled until a callback in requestVerification sets showError back to
     * true.
     */
    override fun bindConfirmButton() {
        binding.btnConfirm.setSafeClickListener {
            val email = binding.editEmail.text.toString().trim()
            if (StringUtils.isValidEmail(email)) {
                showLoading()
                vm.updateEmail(email)
                viewModel.showError.value = false
                viewModel.loadCurrMailStatus(email, {
                    requestVerification()
                }, EnterEmailSubmitListener(this))
                viewModel.errorMessage.value = ""
            } else {
                viewModel.errorMessage.value = ResourceUtils.getString(R.string.m0)
            }
        }
    }

    override fun observeData() {
        super.observeData()
        viewModel.emailData.observe(viewLifecycleOwner) { binding.tvTitle.text = it }
        viewModel.messageData.observe(viewLifecycleOwner) { binding.tvMessage.text = it }
        viewModel.errorMessage.observe(viewLifecycleOwner) { binding.tvError.text = it }
        viewModel.showError.observe(viewLifecycleOwner) {
            binding.btnConfirm.isEnabled = it
        }
    }

    /**
     * Both the success and failure callbacks set showError to true so the button can be tapped
     * again. The third callback hides the loading shown in bindConfirmButton.
     */
    internal fun requestVerification() {
        vm.sendVerifyEmail({
            viewModel.showError.value = true
            deliverResult(bundleOf("result" to true))
        }, { message ->
            viewModel.showError.value = true
            viewModel.errorMessage.value = message
        }, {
            hideLoading()
        })
    }

    override fun setupIdleState() {

    }

    override fun setupInitialState() {


        viewModel.emailData.value = ResourceUtils.getString(R.string.k0)
        viewModel.messageData.value = ResourceUtils.getString(R.string.l0)
        // The button starts enabled only when vm.currentEmail() is non-blank; a blank value leaves
        // it disabled until the user types.
        viewModel.showError.value = vm.currentEmail().isNotBlank()
    }

    override fun setupErrorState() {
        // postValue applies the title on a later main-thread pass, while the message and button
        // state below change at once.
        viewModel.emailData.postValue(ResourceUtils.getFormattedString(R.string.n0, ResourceUtils.getString(R.string.n)))
        viewModel.messageData.value = ResourceUtils.getString(R.string.l0)
        viewModel.showError.value = vm.currentEmail().isNotBlank()
    }


}

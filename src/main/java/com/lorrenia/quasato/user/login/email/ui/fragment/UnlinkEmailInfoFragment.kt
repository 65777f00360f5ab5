/*
 * Shows a confirmation screen for unlinking an email address. setInitialTexts writes formatted
 * strings, built from the presenter's email data, into the view model's live values.
 * observeViewModel copies each value into its own view. The confirm button submits through the
 * presenter and finishes with a result on success.
 */
package com.lorrenia.quasato.user.login.email.ui.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setDebounceClick
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.user.R
import databinding.UnlinkEmailInfoBinding

/**
 * 解绑邮箱信息确认页面
 */
class UnlinkEmailInfoFragment : BaseEmailOperateFragment<UnlinkEmailInfoBinding>() {

    /**
     * Scoped to this fragment, so its values last as long as the fragment instance.
     */
    val viewModel by viewModels<EmailInputViewModel>()

    override fun createBinding(
        inflater: LayoutInflater,
            container: ViewGroup?
    ): UnlinkEmailInfoBinding {
        return UnlinkEmailInfoBinding.inflate(inflater, container, false)
    }

    override fun setupViews() {
    }

    override fun setupListeners() {
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // Each observer is tied to the view lifecycle, so it stops with the view and receives the
        // latest value when it starts.
        viewModel.emailInput.observe(viewLifecycleOwner) { binding.tvEmail.text = it }
        viewModel.tipText.observe(viewLifecycleOwner) { binding.tvTip.text = it }
        viewModel.submitEnabled.observe(viewLifecycleOwner) { binding.btnConfirm.isEnabled = it }
        viewModel.codeInput.observe(viewLifecycleOwner) { binding.itemFirst.tvContent.text = it }
        viewModel.passwordInput.observe(viewLifecycleOwner) { binding.itemSecond.tvContent.text = it }
        viewModel.hintText.observe(viewLifecycleOwner) { binding.itemThird.tvContent.text = it }
        viewModel.errorText.observe(viewLifecycleOwner) { binding.itemFourth.tvContent.text = it }
    }

    override fun setInitialTexts() {
        // The tip below uses the masked email, while this line shows the email as the presenter
        // returns it.
        viewModel.emailInput.value = ResourceUtils.formatString(R.string.unlink_email_info_email, presenter.getEmail())
        viewModel.tipText.value = ResourceUtils.formatString(R.string.unlink_email_info_tip, presenter.getMaskedEmail())
        viewModel.codeInput.value = ResourceUtils.getString(R.string.unlink_email_info_item_1)
        viewModel.passwordInput.value = ResourceUtils.getString(R.string.unlink_email_info_item_2)
        viewModel.hintText.value = ResourceUtils.getString(R.string.unlink_email_info_item_3)
        viewModel.errorText.value = ResourceUtils.getString(R.string.unlink_email_info_item_4)
    }

    override fun setupConfirmButton() {
        binding.btnConfirm.setDebounceClick {
            showLoading()
            // Disabling the button before the request blocks repeat submissions until the onFinish
            // callback turns it back on.
            viewModel.submitEnabled.value = false
            // On success the fragment finishes with a bundle whose "result" key is true. On error
            // the message is shown as a short toast.
            presenter.submit(
                    onSuccess = {
                        // 返回成功结果
                        finishWithResult(bundleOf("result" to true))
                    },
                    onError = { msg -> msg.showShort() },
                    onFinish = {
                        viewModel.submitEnabled.value = true
                        viewModel.submitEnabled.value = true
                        hideLoading()
                    }
            )
        }
    }

    companion object {
        /**
         * Takes no arguments, so the screen gets all its data from the presenter.
         */
        fun newInstance(): UnlinkEmailInfoFragment {
            return UnlinkEmailInfoFragment()
        }
    }
}

/*
 * Shows the confirmation screen for unlinking an email address and runs the unlink request. The
 * email and account held by the inherited emailOperateViewModel are formatted into this screen's
 * own LiveData, and the observers registered in onFragmentStart push those values into the bound
 * views. The confirm button calls unlinkEmail on the shared model and reports success back through
 * sendResult.
 */
package com.lorrenia.quasato.feature.login.secure.email.ui.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.shared.resource.R
import databinding.UnlinkEmailInfoBinding

/**
 * 解绑邮箱确认页
 */
class UnlinkEmailInfoFragment: BaseEmailOperateFragment<UnlinkEmailInfoBinding>() {

    /**
     * Scoped to this fragment; it holds only display state, while the email and account come from
     * emailOperateViewModel.
     */
    val viewModel: UnlinkEmailViewModel by viewModels()

    companion object {
        // Takes no arguments because every value shown comes from emailOperateViewModel.
        fun newInstance(): UnlinkEmailInfoFragment = UnlinkEmailInfoFragment()
    }

    override fun onFragmentStart() {
        super.onFragmentStart()
        // Observers are tied to viewLifecycleOwner, so LiveData still delivers the latest value
        // set in onStateLoading when the view is (re)created.
        viewModel.title.observe(viewLifecycleOwner) {
            binding.tvTitle.text = it
        }
        viewModel.subTitle.observe(viewLifecycleOwner) {
            binding.tvSubTitle.text = it
        }
        viewModel.confirmEnabled.observe(viewLifecycleOwner) {
            binding.btnConfirm.isEnabled = it
        }
        viewModel.tip1Text.observe(viewLifecycleOwner) {
            binding.itemTip1.tvTip.text = it
        }
        viewModel.tip2Text.observe(viewLifecycleOwner) {
            binding.itemTip2.tvTip.text = it
        }
        viewModel.tip3Text.observe(viewLifecycleOwner) {
            binding.itemTip3.tvTip.text = it
        }
        viewModel.tip4Text.observe(viewLifecycleOwner) {
            binding.itemTip4.tvTip.text = it
        }
    }

    override fun onStateLoading() {
        // Only the title and subtitle depend on the shared data (email and account); the four tips
        // are fixed strings.
        viewModel.title.value = ResourceUtils.getFormatString(R.string.pi0, emailOperateViewModel.email)
        viewModel.subTitle.value = ResourceUtils.getFormatString(R.string.ui0, emailOperateViewModel.account)
        viewModel.tip1Text.value = ResourceUtils.getString(R.string.qi0)
        viewModel.tip2Text.value = ResourceUtils.getString(R.string.ri0)
        viewModel.tip3Text.value = ResourceUtils.getString(R.string.si0)
        viewModel.tip4Text.value = ResourceUtils.getString(R.string.ti0)
    }

    override fun onStateSuccess() {}

    override fun onStateIdle() {}

    override fun setupViews() {
        binding.btnConfirm.setOnDebouncedClick {
            showProgressDialog()
            // Disable the button until the request finishes
            viewModel.confirmEnabled.value = false
            // Three callbacks are passed: success returns a result bundle with "result" set to
            // true, failure toasts the message, and the third re-enables the button and closes the
            // progress dialog.
            emailOperateViewModel.unlinkEmail({
                sendResult(bundleOf("result" to true))
            },{ msg ->
                ToastUtils.show(msg)
            },{
                viewModel.confirmEnabled.value = true
                viewModel.confirmEnabled.value = true
                dismissProgressDialog()
            })
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): UnlinkEmailInfoBinding {
        // attachToParent is false because the fragment manager attaches the returned view.
        return UnlinkEmailInfoBinding.inflate(inflater, container, false)
    }
}

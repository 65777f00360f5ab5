/*
 * Shows a dialog for a bound email address with two actions, unlink and change, and reports the
 * outcome to the caller as fragment results. The email comes from the arguments or the saved state
 * and is stored in the view model's errorMessage LiveData, which is rendered into emailText. Each
 * button click sets countdownSeconds to 0 (View.VISIBLE). Its observer then shows the progress
 * layout and makes the host activity's window not touchable. The third callback passed to each
 * view model call restores GONE.
 */
package com.lorrenia.quasato.user.login.email.ui.fragment

import android.content.DialogInterface
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.setClickListener
import com.lorrenia.quasato.core.toolkit.showShort
import databinding.EmailSelectActionBinding

class EmailSelectActionDialogFragment : MVVMBaseDialogFragment<EmailSelectActionBinding>() {

    private val viewModel: EmailSelectActionViewModel by viewModels()

    private var email: String = """"""

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): EmailSelectActionBinding {
        return EmailSelectActionBinding.inflate(inflater, container, false)
    }

    companion object {
        fun newInstance(email: String): EmailSelectActionDialogFragment {
            // The same "intent_email" key is read by restoreEmail and written by
            // onSaveInstanceState.
            val args = bundleOf("intent_email" to email)
            val fragment = EmailSelectActionDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private fun EmailSelectActionDialogFragment.bindUnlinkButton() {
        binding.uaSelectActionUnlinkBtn.setClickListener {
            this.showProgress()

            // The first callback sends code 100 with its argument under the login type key, the
            // second sends code 101, and both then dismiss the dialog.
            viewModel.unlinkBeforeFromNet(
                {
                    setFragmentResult(
                        "fragment_request_key",
                        bundleOf(
                            "fragment_result_key" to 100,
                            "fragment_result_login_type_key" to it
                        )
                    )
                    dismiss()
                },
                {
                    setFragmentResult(
                        "fragment_request_key",
                        bundleOf("fragment_result_key" to 101)
                    )
                    dismiss()
                },
                {
                    this.hideProgress()
                }
            )
        }
    }

    private fun EmailSelectActionDialogFragment.bindChangeButton() {
        binding.uaSelectActionChangeBtn.setClickListener {
            this.showProgress()

            // On success this sends code 200 and dismisses; on failure it only shows the message,
            // so the dialog stays open.
            viewModel.sendToCurrentBindMail(
                {
                    setFragmentResult(
                        "fragment_request_key",
                        bundleOf("fragment_result_key" to 200)
                    )
                    dismiss()
                },
                {
                    showShort(it)
                },
                {
                    this.hideProgress()
                }
            )
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The window spans the full screen width reported by ScreenUtils.
        dialog.window?.attributes?.width = ScreenUtils.getScreenWidth()
        return dialog
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)

        bindUnlinkButton()
        bindChangeButton()
    }

    override fun bindViewModel() {
        super.bindViewModel()
        // Here errorMessage carries the email text to display, not an error.
        viewModel.errorMessage.observe(viewLifecycleOwner) { showEmail(it) }
        observeVisibility()
    }

    private fun EmailSelectActionDialogFragment.observeVisibility() {
        viewModel.countdownSeconds
            .observe(
                viewLifecycleOwner
            ) { applyVisibility(it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // This fills errorMessage before the base view is created; an observer attached later
        // still receives the stored value because LiveData delivers its latest value to new active
        // observers.
        restoreEmail(savedInstanceState)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    private fun EmailSelectActionDialogFragment.restoreEmail(savedInstanceState: Bundle?) {
        // A fresh instance reads the arguments and a recreated one reads its saved bundle; a
        // missing key gives an empty string.
        email = if (savedInstanceState == null) {
            arguments?.getString("intent_email") ?: """"""
        } else {
            savedInstanceState.getString("intent_email") ?: """"""
        }
        viewModel.errorMessage
            .value = email
    }

    private fun EmailSelectActionDialogFragment.showEmail(msg: String?) {
        binding.emailText.text = msg
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Clearing the flag here keeps the host activity touchable if the dialog closes while
        // progress is showing.
        setSecureFlag(View.GONE)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This saves the value currently in errorMessage, not the email field.
        outState.putString("intent_email", viewModel.errorMessage.value)
    }

    /**
     * 0 equals View.VISIBLE, so the observer shows the progress container and blocks touches.
     */
    private fun EmailSelectActionDialogFragment.showProgress() = viewModel.countdownSeconds.setValue(0)

    private fun EmailSelectActionDialogFragment.hideProgress() = viewModel.countdownSeconds.setValue(View.GONE)

    private fun EmailSelectActionDialogFragment.applyVisibility(visibility: Int) {
        binding.progressLayout.progressContainer.visibility = visibility
        setSecureFlag(visibility)
    }

    // Blocks touches on the host activity's window while the progress view is visible.
    private fun setSecureFlag(visibility: Int) {
        // Only 0 (VISIBLE) adds FLAG_NOT_TOUCHABLE; GONE (8) or any other value clears it.
        if (visibility == 0)
            activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        else
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }
}

/*
 * Shows a bottom sheet with a single switch that turns recommendation on or off, seeded from the
 * boolean given to newInstance. Switching on calls updateRecommend at once. Switching off first
 * shows a confirm dialog: cancelling flips the switch back, and confirming sends the request. The
 * reqStatus LiveData of the view model drives a non-cancelable loading dialog while a request
 * runs, and on FAIL it shows any message and reverts the switch through toggleSwitch. toggleSwitch
 * changes isChecked with the listener detached, so a revert never starts another request or
 * confirmation.
 */
package com.lorrenia.ktvlib.heartchorus.fragment

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.R as MaterialR
import com.lorrenia.ktvlib.heartchorus.viewmodel.HeartbeatChorusSettingViewModel
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.dialog.bottomsheet.BottomSheetDialogFragment
import dialogs.DialogHelper
import dialogs.LoadingDialog
import databinding.HeartbeatChorusSettingBinding
import com.lorrenia.quasato.core.view.BaseBottomSheetDialog
import systembar.setSystemBarStyle as setupSystemBars

class HeartbeatChorusSettingDialog : BottomSheetDialogFragment(), CompoundButton.OnCheckedChangeListener {

    companion object Factory {
        /**
         * The boolean is stored under the same key that onCreateView reads back, so the two
         * strings must stay identical.
         */
        fun newInstance(isRecommendOpen: Boolean): HeartbeatChorusSettingDialog {
            val dialog = HeartbeatChorusSettingDialog()
            val bundle = Bundle()
            bundle.putBoolean("key_is_recommend_open", isRecommendOpen)
            dialog.arguments = bundle
            return dialog
        }
    }

    /**
     * Scoped to this dialog fragment, so request state lives and dies with the dialog.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(HeartbeatChorusSettingViewModel::class.java)
    }
    /**
     * Set in onCreateView, and every access is null-safe.
     */
    private var binding: HeartbeatChorusSettingBinding? = null

    /**
     * Mirrors the switch. Example: it starts true and the user turns the switch off, so it becomes
     * false and the confirm dialog appears; confirming sends false, and a FAIL then runs
     * toggleSwitch, which sets it back to true.
     */
    private var isRecommendOpen = false

    private var loadingDialog: LoadingDialog? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Styles the dialog window's system bars with a white colour before the dialog is
        // returned.
        return BaseBottomSheetDialog(requireContext()).apply {
            val window = window
            if (window != null) {
                window.setupSystemBars(Color.WHITE, false, true, true)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = HeartbeatChorusSettingBinding.inflate(inflater, container, false)
        // Missing arguments default to false.
        isRecommendOpen = arguments?.getBoolean("key_is_recommend_open") ?: false
        bindViews()
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTransparentBackground()
        observeState()
    }

    private fun bindViews() {
        binding?.closeButton?.setOnDebouncedClick {
            dismiss()
        }
        // isChecked is set before the listener is attached, so seeding the initial state does not
        // fire onCheckedChanged.
        binding?.switchButton?.isChecked = isRecommendOpen
        binding?.switchButton?.setOnCheckedChangeListener(this)
    }

    private fun observeState() {
        // Observed with viewLifecycleOwner, so updates stop once the view is destroyed.
        viewModel.reqStatus.observe(viewLifecycleOwner) { status ->
            when (status.state) {
                ReqState.LOADING -> {
                    showLoadingDialog()
                }
                ReqState.SUCCESS -> {
                    hideLoadingDialog()
                }
                ReqState.FAIL -> {
                    hideLoadingDialog()
                    if (!status.message.isNullOrEmpty()) {
                        ToastUtils.show(status.message)
                    }
                    // Reverts the switch to where it was before the user's change, keeping it in
                    // line with the server-side state.
                    toggleSwitch()
                }
                else -> Unit
            }
        }
    }

    private fun showLoadingDialog() {
        // A new dialog is created for each LOADING state, and it cannot be cancelled, so the user
        // waits for SUCCESS or FAIL.
        loadingDialog = LoadingDialog(requireContext())
        loadingDialog?.setCancelable(false)
        loadingDialog?.show()
    }

    private fun hideLoadingDialog() {
        // Clearing the field makes a second hide call a no-op.
        loadingDialog?.let {
            it.dismiss()
            loadingDialog = null
        }
    }

    private fun showConfirmDialog() {
        val message = ResourceUtils.getString(R.string.heartbeat_chorus_close_recommend_tip)
        // The title is empty. Cancel reverts the switch, and confirm sends the request.
        DialogHelper.createAlertDialog(
            context, "", message, ResourceUtils.getString(R.string.cancel),
            { dialog, _ ->
                dialog?.dismiss()
                toggleSwitch()
            },
            ResourceUtils.getString(R.string.confirm)
        ) { dialog, _ ->
            dialog.dismiss()
            // By this point onCheckedChanged has already set isRecommendOpen to false.
            viewModel.updateRecommend(isRecommendOpen)
        }?.show()
    }

    private fun toggleSwitch() {
        isRecommendOpen = !isRecommendOpen
        // The listener is removed around the change so the programmatic set does not re-enter
        // onCheckedChanged.
        binding?.switchButton?.setOnCheckedChangeListener(null)
        binding?.switchButton?.isChecked = isRecommendOpen
        binding?.switchButton?.setOnCheckedChangeListener(this)
    }

    private fun setTransparentBackground() {
        // Clears the background of the Material bottom-sheet container. This needs the dialog's
        // views, so it runs from onViewCreated.
        dialog?.findViewById<View>(MaterialR.id.design_bottom_sheet)?.setBackgroundResource(android.R.color.transparent)
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // The field is updated first so that both the confirm path and a later toggleSwitch start
        // from the new value.
        isRecommendOpen = isChecked
        if (!isChecked) {
            showConfirmDialog()
        } else {
            viewModel.updateRecommend(isRecommendOpen)
        }
    }

}

/*
 * Shows a loading dialog with a percentage readout. newInstance sets the founder flag and listener
 * before the fragment is shown, and initView then uses the flag to reveal a mode button that calls
 * onConfirm. The window cannot be cancelled by touch, and the back key instead calls onBack and
 * dismisses. The listener is dropped in onDestroyView, after which its callbacks no longer fire.
 */
package com.lorrenia.ktvlib.game.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.shared.resource.R
import databinding.DialogUnityLoadingBinding

/**
 * Unity 加载对话框，显示加载进度；房主可点击切换房间模式。
 */
class UnityLoadingDialog :
    MVVMBaseDialogFragment<DialogUnityLoadingBinding>() {

    /**
     * onConfirm comes from the mode button and onBack from the back key.
     */
    interface UnityLoadingListener {
        fun onConfirm()
        fun onBack()
    }

    private var listener: UnityLoadingListener? = null

    private var founder = false

    companion object {

        /**
         * The fields are set on the new instance before it is returned, so initView sees them on
         * first creation.
         */
        fun newInstance(isFounder: Boolean, listener: UnityLoadingListener): UnityLoadingDialog {
            val dialog = UnityLoadingDialog()
            dialog.founder = isFounder
            dialog.listener = listener
            return dialog
        }

    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // When founder is false the button keeps whatever visibility the layout gives it.
        if (founder) {
            requireBinding().tvChangeRoomMode.visibility = View.VISIBLE
            requireBinding().tvChangeRoomMode.setOnDebouncedClick {
                listener?.onConfirm()
            }
        }
        // Starts the readout at 0 of 100, which shows "0" followed by the resource suffix.
        updateProgress(0, 100)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DialogUnityLoadingBinding {
        return DialogUnityLoadingBinding.inflate(inflater, container, false)
    }

    /**
     * 更新进度显示。
     */
    fun updateProgress(progress: Int, max: Int) {
        // Calls made while the fragment is not added are dropped, not queued.
        if (!isAdded) return
        // Float division then truncation: 1 of 3 gives 0.33333334 * 100 = 33.33, shown as 33. With
        // max 0, progress 0 gives NaN, which becomes 0.
        val percent = (progress.toFloat() / max.toFloat() * 100).toInt()
        // The number is followed directly by the text of the string resource, with no space.
        val text = "$percent${ResourceUtils.getString(R.string.yU)}"
        requireBinding().tvProgress.text = text
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Not cancelable, so back and outside touches do not close it on their own; only the key
        // listener below closes it.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                listener?.onBack()
                // The state-loss variant lets dismissal happen even after the host's state has
                // been saved.
                dismissAllowingStateLoss()
                // Returning true consumes the back key so the dialog's default handling does not
                // run.
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }
        return dialog
    }

    override fun onDestroyView() {
        // Clearing the listener stops the dialog from holding the caller after its view is gone;
        // the safe calls then do nothing.
        listener = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // A transparent window background leaves only the layout's own drawing visible.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
    }
}

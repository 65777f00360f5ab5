/*
 * Shows a confirmation dialog before leaving a community, with a message chosen by whether the
 * exit is from a chat group. The companion show builds the fragment, stores the flag in arguments
 * and the two callbacks in plain fields, then displays it. onViewCreated wires the debounced
 * buttons and picks the message from the lazily read flag. Confirm runs its callback before
 * dismissing, while cancel dismisses first; closing by an outside tap runs neither callback.
 */
package com.seldarel.community.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.seldarel.community.R
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.showFragment
import com.lorrenia.quasato.shared.resource.R as SharedR
import databinding.CommunityExitTipsBinding
import widget.ThemedDialog

/**
 * Community - Exit Tips Dialog
 *
 * 公会退出提示对话框.
 */
class CommunityExitTipsDialog : MVVMBaseDialogFragment<CommunityExitTipsBinding>() {

    /**
     * Both callbacks live only in these fields, not in arguments, so an instance recreated by the
     * system has both null and its buttons just dismiss.
     */
    private var onConfirm: (() -> Unit)? = null

    private var onCancel: (() -> Unit)? = null

    private fun onCancelClicked() {
        dismissAllowingStateLoss()
        onCancel?.invoke()
    }

    private fun onConfirmClicked() {
        onConfirm?.invoke()
        dismissAllowingStateLoss()
    }

    /**
     * Read once, on first use in onViewCreated. show always stores a Boolean, and a String counts
     * only as exactly "true" or "false", so "yes" or "TRUE" read as false.
     */
    private val inChatGroup by lazy {
        // Unsupported argument types are passed to a no-op handler and read as false
        val onTypeError: (String) -> Unit = { }
        when (val value = arguments?.get("in_chat_group")) {
            null -> false
            is Boolean -> value
            is String -> value.toBooleanStrictOrNull() ?: false
            else -> {
                onTypeError("Error origin type: ${value.javaClass.name}")
                false
            }
        }
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        binding.txtCancel.setOnDebouncedClick { onCancelClicked() }
        binding.txtConfirm.setOnDebouncedClick { onConfirmClicked() }
        binding.txtMessage.text = if (inChatGroup) {
            getString(SharedR.string.community_exit_main_tip_chat_group)
        } else {
            getString(SharedR.string.community_exit_main_tip_community)
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): CommunityExitTipsBinding =
        CommunityExitTipsBinding.inflate(inflater, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setDimAmount(0f)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Falls back to the activity when context is null, applies the community window animation
        // style and lets an outside tap cancel the dialog.
        return ThemedDialog(context ?: activity as Context, R.style.CommunityDialogTheme).also {
            it.window?.run {
                attributes = attributes.apply {
                    windowAnimations = R.style.CommunityDialogAnimation
                }
            }
            it.setCanceledOnTouchOutside(true)
        }
    }

    companion object {

        fun show(fm: FragmentManager?, confirm: (() -> Unit)?, cancel: (() -> Unit)?, inChatGroup: Boolean) {
            // A null manager shows nothing and drops both callbacks.
            if (fm == null) return

            CommunityExitTipsDialog().apply {
                arguments = Bundle().apply {
                    putBoolean("in_chat_group", inChatGroup)
                }
                this.onConfirm = confirm
                this.onCancel = cancel
            }.let {
                // The tag is the literal text "javaClass", not the class name.
                it.showFragment(fm, "javaClass")
            }
        }
    }
}

/*
 * Bottom-anchored option dialog with two actions for an expression GIF tied to a user. The factory
 * stores the user name, user id and GIF id in the arguments, and lazy properties read them back on
 * first use. Mentioning the user closes the dialog first and then posts an event with the id and
 * name. Sending the GIF goes through the expression panel helper and closes the dialog only when
 * the send succeeds. onStart turns the window into an undimmed, full-width, 72dp strip at the
 * bottom with a transparent background.
 */
package com.lorrenia.livelib.newroom.common.fragment

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import binding.LiveExpressionGifOptBinding
import expression.ExpressionPanelHelper
import bus.EventDispatcher
import live.event.AtUserEvent as SendGifEvent

class LiveExpressionGifOptDialog : MVVMBaseDialogFragment<LiveExpressionGifOptBinding>() {
    companion object {
        private const val KEY_AT_USER_NAME = "KEY_at_user_name"
        private const val KEY_AT_USER_ID = "KEY_at_user_id"
        private const val KEY_EXPRESSION_GIF_ID = "KEY_expression_gif_id"

        /**
         * Arguments are the only way the values reach the dialog, so use this factory instead of
         * the bare constructor.
         */
        fun newInstance(atUserName: String, atUserId: Long, expressionGifTenorId: String): LiveExpressionGifOptDialog {
            val dialog = LiveExpressionGifOptDialog()
            dialog.arguments = Bundle().apply {
                putString(KEY_AT_USER_NAME, atUserName)
                putLong(KEY_AT_USER_ID, atUserId)
                putString(KEY_EXPRESSION_GIF_ID, expressionGifTenorId)
            }
            return dialog
        }
    }

    private val atUserName: String? by lazy { arguments?.getString(KEY_AT_USER_NAME) }
    /**
     * Bundle.getLong returns 0 for a missing key, so this is null only when there are no arguments
     * at all.
     */
    private val atUserId by lazy { arguments?.getLong(KEY_AT_USER_ID) }
    private val expressionGifId by lazy { arguments?.getString(KEY_EXPRESSION_GIF_ID) }

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        requireBinding().run {
            btnAtUser.setOnClickListener {
                // The dialog closes on every tap, even when the id or name is missing and no event
                // is posted.
                dismissAllowingStateLoss()
                if (atUserId != null && atUserName.isNullOrEmpty().not()) {
                    EventDispatcher.getDefault().post(SendGifEvent(atUserId!!, atUserName))
                }
            }
            btnSendGif.setOnClickListener {
                if (expressionGifId.isNullOrEmpty().not()) {
                    // The dialog closes only from onSuccess, so it stays open if the send fails.
                    // The returned handle, when not null, is registered through addDisposable.
                    ExpressionPanelHelper.sendGif(expressionGifId!!, sourceId = "msg_live", onSuccess = { dismissAllowingStateLoss() })?.also {
                        addDisposable(it)
                    }
                }
            }
        }

    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): LiveExpressionGifOptBinding = LiveExpressionGifOptBinding.inflate(inflater, container, false)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            setCancelable(true)
            setCanceledOnTouchOutside(true)
        }
    }

    /**
     * Window size and dimming are set here, after the base onStart, so they are applied to the
     * dialog's window once it exists.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            attributes?.apply {
                dimAmount = 0f
            }.also {
                this.attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
                // A fixed height of 72dp, converted to pixels for the current screen density.
                this.attributes.height = dpToPx(72)
                this.attributes.gravity = Gravity.BOTTOM
            }
            setAttributes(attributes)
            setLayout(this.attributes.width, this.attributes.height)
            setBackgroundDrawableResource(android.R.color.transparent)
        }
    }
}

/*
 * Shows a bottom-anchored, undimmed dialog that offers two actions for one GIF expression:
 * mentioning a user or sending the GIF. newInstance packs the user name, user id, danmu flag and
 * GIF id into the fragment arguments, and the lazy properties read them back on first use. The
 * mention button posts an ExpressionGifSendEvent on the app event bus. The send button passes the
 * id to ExpressionPanelHelper.sendExpressionGif with a callback that dismisses the dialog, and
 * registers any subscription it returns through addDisposable.
 */
package com.lorrenia.quasato.online.feature.expression

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import bus.AppEventBus
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import databinding.DialogExpressionGifOptBinding
import event.ExpressionGifSendEvent
import expression.ExpressionPanelHelper
import util.StatusBarUtils

class ExpressionGifOptDialog : MVVMBaseDialogFragment<DialogExpressionGifOptBinding>() {

    private val atUserName: String? by lazy { arguments?.getString("KEY_at_user_name") }
    /**
     * Bundle.getLong returns 0 when the key is absent, so this is null only when arguments itself
     * is null.
     */
    private val atUserId: Long? by lazy { arguments?.getLong("KEY_at_user_id") }
    private val openDanmu: Boolean? by lazy { arguments?.getBoolean("KEY_open_danmu") }
    private val expressionGifId: String? by lazy { arguments?.getString("KEY_expression_gif_id") }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)

        // Both listeners are set here because the binding exists only once the view has been
        // created.
        binding.btnAtUser.setOnClickListener(this::onAtUserClick)
        binding.btnSendGif.setOnClickListener(this::onSendGifClick)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DialogExpressionGifOptBinding {
        return DialogExpressionGifOptBinding.inflate(inflater, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Both back press and a touch outside the window close the dialog.
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        StatusBarUtils.setStatusBarColor(
            dialog.window,
            Color.BLACK,
            true,
            true,
            callback = null
        )
        return dialog
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            val lp = attributes
            // A dim amount of 0 leaves the screen behind the dialog undimmed.
            lp?.dimAmount = 0.0f
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            lp.gravity = Gravity.BOTTOM
            attributes = lp
            // setLayout applies the width and height, so the dialog spans the full width and is as
            // tall as its content.
            setLayout(lp.width, lp.height)
            // A transparent window background lets the layout's own background and shape show.
            setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    private fun onAtUserClick(view: View) {
        // The dialog closes before the check, so it closes even when no event is posted.
        dismissAllowingStateLoss()
        // The event needs both a non-null id and a non-empty name. atUserId is a lazy val, so the
        // !! below sees the same checked value.
        if (atUserId != null && !atUserName.isNullOrEmpty()) {
            AppEventBus.getDefault().post(ExpressionGifSendEvent(atUserId!!, atUserName))
        }
    }

    private fun onSendGifClick(view: View) {
        expressionGifId?.let { id ->
            if (id.isNotEmpty()) {
                ExpressionPanelHelper.sendExpressionGif(
                    tenorId = id,
                    msgRef = "msg_ktv",
                    send = { dismissAllowingStateLoss() }
                )?.let {
                    // The helper may return null, so only a real subscription is added.
                    addDisposable(it)
                }
            }
        }
    }

    companion object Factory {

        fun newInstance(atUserName: String, atUserId: Long, openDanmu: Boolean, expressionGifTenorId: String): ExpressionGifOptDialog {
            val args = Bundle().apply {
                putString("KEY_at_user_name", atUserName)
                putLong("KEY_at_user_id", atUserId)
                putBoolean("KEY_open_danmu", openDanmu)
                putString("KEY_expression_gif_id", expressionGifTenorId)
            }
            return ExpressionGifOptDialog().apply {
                arguments = args
            }
        }
    }
}

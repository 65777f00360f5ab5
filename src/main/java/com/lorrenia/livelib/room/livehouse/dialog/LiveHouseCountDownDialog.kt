/*
 * Supplies a layout to a base two-button countdown dialog and points the base at its cancel,
 * confirm and content text views. newInstance puts the texts and timing in the arguments and keeps
 * the two callbacks on the instance. Once the listeners are set, any button without a callback is
 * hidden. onResume turns off closing on an outside touch and sets a fixed width.
 */
package com.lorrenia.livelib.room.livehouse.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.core.os.bundleOf
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.ktvlib.chorus.dialog.BaseDoubleButtonCountDownDialog
import livebinding.LiveHouseCountDownBinding

class LiveHouseCountDownDialog : BaseDoubleButtonCountDownDialog<LiveHouseCountDownBinding>() {

    /**
     * Kept nullable so the view getters return null until createBinding has run.
     */
    private var countDownBinding: LiveHouseCountDownBinding? = null

    companion object {

        /**
         * The confirm block becomes the secondary callback, tied to tvConfirm, and the cancel
         * block becomes the primary one, tied to tvCancel. Both are held in fields rather than in
         * the bundle.
         */
        fun newInstance(
            content: String?,
            countdownTime: Long? = 10L,
            mode: Int? = 0,
            onConformTextResId: Int? = null,
            onConfirmBlock: (() -> Unit)? = null,
            onCancelTextResId: Int? = null,
            onCancelBlock: (() -> Unit)? = null
        ): LiveHouseCountDownDialog {
            val dialog = LiveHouseCountDownDialog()
            dialog.arguments = bundleOf(
                "content" to content,
                "count_down_time" to countdownTime,
                "mode" to mode,
                "res_id_confirm" to onConformTextResId,
                "res_id_cancel" to onCancelTextResId
            )
            dialog.secondaryCallback = onConfirmBlock
            dialog.primaryCallback = onCancelBlock
            return dialog
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): LiveHouseCountDownBinding {
        countDownBinding = LiveHouseCountDownBinding.inflate(inflater, container, false)
        // The field was assigned just above, so the assertion cannot fail here.
        return countDownBinding!!
    }

    override fun getPrimaryCountdownView(): TextView? {
        return countDownBinding?.tvCancel
    }

    override fun getSecondaryCountdownView(): TextView? {
        return countDownBinding?.tvConfirm
    }

    override fun getContentView(): TextView? {
        return countDownBinding?.tvContent
    }

    override fun shouldCancelOnBack(): Boolean {
        return false
    }

    fun isDialogCanceledOnTouchOutside(): Boolean {
        return false
    }

    override fun onResume() {
        super.onResume()
        // Applied in onResume, by which point the dialog and its window exist.
        dialog?.setCanceledOnTouchOutside(isDialogCanceledOnTouchOutside())

        // The width is the screen width less 80dp. At a density of 3, a 1080px screen gives 1080 -
        // 240 = 840px, and the height follows the content.
        dialog?.window?.setLayout(
            ScreenUtils.getScreenWidth() - 80.dpToPx(),
            WindowManager.LayoutParams.WRAP_CONTENT
        )
    }

    override fun initListener(savedInstanceState: Bundle?) {
        super.initListener(savedInstanceState)

        // Buttons without a callback are hidden.
        if (primaryCallback == null) {
            getPrimaryCountdownView()?.visibility = View.GONE
        }
        if (secondaryCallback == null) {
            getSecondaryCountdownView()?.visibility = View.GONE
        }
    }
}

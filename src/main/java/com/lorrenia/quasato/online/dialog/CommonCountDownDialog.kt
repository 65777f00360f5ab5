/*
 * Concrete two-button count-down dialog backed by CommonCountDownDialogBinding. create packs all
 * options into arguments and sets the callbacks as fields. inflateBinding keeps the binding so the
 * button and content getters can return its views, and is_force turns off both back-key cancel and
 * outside-touch cancel.
 */
package com.lorrenia.quasato.online.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import databinding.CommonCountDownDialogBinding
import q2.c_2

/**
 * 通用按钮的CountDownDialog
 * 参数：
 * "content" 文案
 * "count_down_time" 倒计时长，默认10s
 * "res_id_cancel" 取消按钮的文案
 * "res_id_confirm" 确定按钮的文案
 */
class CommonCountDownDialog : BaseDoubleButtonCountDownDialog<CommonCountDownDialogBinding>() {

    companion object {
        private const val KEY_CONTENT = "content"
        private const val KEY_RES_ID_CANCEL = "res_id_cancel"
        private const val KEY_RES_ID_CONFIRM = "res_id_confirm"
        private const val IS_FORCE = "is_force"
        private const val SHOW_TITLE = "show_title"

        /**
         * The literal "count_down_time" and "mode" keys must match the parent's private constants,
         * and onConformTextResId is stored as the confirm label. Callbacks are held only as
         * fields, not in the arguments.
         */
        fun create(
            content: String?,
            countdownTime: Long? = 10,
            mode: Int? = 0,
            onConformTextResId: Int? = null,
            onConfirmBlock: (() -> Unit)? = null,
            onCancelTextResId: Int? = null,
            onCancelBlock: (() -> Unit)? = null,
            isForce: Boolean? = false,
            showTitle: Boolean? = false
        ): CommonCountDownDialog {
            return CommonCountDownDialog().apply {
                this.arguments = c_2.b(
                    KEY_CONTENT to content,
                    "count_down_time" to countdownTime,
                    "mode" to mode,
                    KEY_RES_ID_CONFIRM to onConformTextResId,
                    KEY_RES_ID_CANCEL to onCancelTextResId,
                    IS_FORCE to isForce,
                    SHOW_TITLE to showTitle
                )
                confirmCallback = onConfirmBlock
                cancelCallback = onCancelBlock
            }
        }
    }

    /**
     * Null until inflateBinding runs, so the view getters return null before then.
     */
    private var binding: CommonCountDownDialogBinding? = null

    private val forceLazy = lazy {
        // Read once and defaults to false; it is null without arguments, which the isForce callers
        // treat as false.
        arguments?.getBoolean(IS_FORCE, false)
    }

    private val isForce: Boolean?
        get() = forceLazy.value

    override fun inflateBinding(
        inflate: LayoutInflater,
        container: ViewGroup?
    ): CommonCountDownDialogBinding {
        return CommonCountDownDialogBinding.inflate(inflate, container, false).also {
            binding = it
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding?.let {
            // Shows the title only when show_title is true; missing arguments or a missing key
            // hide it.
            it.titleView?.visibility = if (arguments?.getBoolean(SHOW_TITLE) == true) View.VISIBLE else View.GONE
        }
    }

    override fun getContentView(): TextView? {
        return binding?.contentView
    }

    override fun onResume() {
        super.onResume()
        // Reapplies the width of screen width minus 80 dp on each resume, with the height set to
        // wrap content.
        dialog?.window?.setLayout(ScreenUtils.getScreenWidth() - dpToPx(80), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun getCancelButton(): TextView? {
        return binding?.cancelButton
    }

    override fun getConfirmButton(): TextView? {
        return binding?.confirmButton
    }

    override fun isDialogCancelable(): Boolean {
        return !(isForce ?: false)
    }

    override fun isCanceledOnTouchOutside(): Boolean {
        return !(isForce ?: false)
    }

}

/*
 * Adds a cancel and a confirm button to the count-down dialog, and uses the mode argument to pick
 * the one that counts down and fires when time runs out. initView fills in text and labels from
 * the arguments, and each tick rewrites the chosen button with the remaining count. A click on
 * either button disposes the timer, dismisses, then runs that button's callback.
 */
package com.lorrenia.quasato.online.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.widget.TextView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick

/**
 * 双按钮的CountDownDialog，一个按钮会自动执行点击操作
 *
 * 参数：
 *  "mode" 0 | 1 （0 取消，1 确定，默认0）
 *  "content" 文案
 *  "count_down_time" 倒计时长，默认10s
 *
 * @see CommonCountDownDialog 更通用，参数就不在这里写了
 */
abstract class BaseDoubleButtonCountDownDialog<T : z3.a_2> : BaseCountDownDialog<T>() {

    companion object {
        private const val KEY_MODE = "mode"
        private const val KEY_COUNT_DOWN_TIME = "count_down_time"

        private const val MODE_CANCEL = 0
        private const val MODE_CONFIRM = 1
    }

    /**
     * Read once from arguments, defaulting to MODE_CANCEL. With no arguments it is null, so no
     * button counts down and finishing runs no callback, only dismisses.
     */
    private val modeLazy = lazy {
        arguments?.getInt(KEY_MODE, MODE_CANCEL)
    }

    var confirmCallback: (() -> Unit)? = null
    var cancelCallback: (() -> Unit)? = null

    private val mode: Int?
        get() = modeLazy.value

    abstract fun getContentView(): TextView?
    abstract fun getCancelButton(): TextView?
    abstract fun getConfirmButton(): TextView?

    open fun isCanceledOnTouchOutside(): Boolean = true

    private fun onCancelClick() {
        disposeTimer()
        this.dismissAllowingStateLoss()
        cancelCallback?.invoke()
    }

    private fun onConfirmClick() {
        disposeTimer()
        this.dismissAllowingStateLoss()
        confirmCallback?.invoke()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        getContentView()?.text = arguments?.getString("content")

        getCancelButton()?.setOnDebouncedClick { onCancelClick() }

        getConfirmButton()?.setOnDebouncedClick { onConfirmClick() }
        // getInt returns 0 for a missing key, and 0 keeps the label from the layout.
        val cancelResId = arguments?.getInt("res_id_cancel") ?: 0
        if (cancelResId != 0) {
            getCancelButton()?.text = ResourceUtils.getString(cancelResId)
        }

        val confirmResId = arguments?.getInt("res_id_confirm") ?: 0
        if (confirmResId != 0) {
            getConfirmButton()?.text = ResourceUtils.getString(confirmResId)
        }
    }

    override fun getCountDownTime(): Long {
        // Falls back to 10 seconds both when the key is missing and when there are no arguments.
        return arguments?.getLong(KEY_COUNT_DOWN_TIME, 10) ?: 10
    }

    override fun onCountChanged(count: Long) {
        when (mode) {
            MODE_CANCEL -> {
                // The label resource receives count as its format argument, so a custom
                // res_id_cancel or res_id_confirm must take one; at count 4 the button shows that
                // string formatted with 4. This replaces the label set in initView on every tick.
                var resId = arguments?.getInt("res_id_cancel")
                //默认通用取消
                if (resId == null || resId == 0) {
                    resId = com.lorrenia.quasato.shared.resource.R.string.sN
                }
                getCancelButton()?.text = ResourceUtils.formatString(resId, count)
            }
            MODE_CONFIRM -> {
                var resId = arguments?.getInt("res_id_confirm")
                //默认通用确认
                if (resId == null || resId == 0) {
                    resId = com.lorrenia.quasato.shared.resource.R.string.uN
                }
                getConfirmButton()?.text = ResourceUtils.formatString(resId, count)
            }
        }
    }

    override fun onCountDownFinished() {
        super.onCountDownFinished()
        when (mode) {
            // Here the callback runs before dismissing, the reverse of the order in the click
            // handlers.
            MODE_CANCEL -> cancelCallback?.invoke()
            MODE_CONFIRM -> confirmCallback?.invoke()
        }
        disposeTimer()
        dismissAllowingStateLoss()
    }

    open fun isDialogCancelable(): Boolean {
        return true
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCancelable(isDialogCancelable())
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside())
        dialog.window?.apply {
            setBackgroundDrawableResource(com.lorrenia.quasato.shared.view.R.drawable.S0)
            attributes.gravity = Gravity.CENTER
            // Width is the screen width less 80 dp; if dpToPx(80) gives 240 on a 1080-pixel
            // screen, the dialog is 840 pixels wide.
            attributes.width = ScreenUtils.getScreenWidth() - dpToPx(80)
            // Assigning attributes back makes the window apply the changed gravity and width.
            attributes = attributes
        }
        dialog.setOnKeyListener { _, keyCode, _ ->
            //拦截物理返回键
            return@setOnKeyListener keyCode == KeyEvent.KEYCODE_BACK && !isDialogCancelable()
        }
        return dialog
    }
}

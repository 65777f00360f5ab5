/*
 * Adds a content text and two buttons to the countdown dialog, with the mode argument choosing
 * which button shows the remaining seconds. Clicking either button cancels the countdown,
 * dismisses the dialog and runs that button's callback. Reaching zero runs the callback of the
 * counting button in the same way, so a timeout acts as a click on it.
 */
package com.lorrenia.ktvlib.chorus.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.onClick
import p0.a_2

abstract class BaseDoubleButtonCountDownDialog<T : a_2> : BaseCountDownDialog<T>() {

    var primaryCallback: (() -> Unit)? = null

    var secondaryCallback: (() -> Unit)? = null

    /**
     * The mode is read from the arguments once, with a default of 0. It is null only when there
     * are no arguments, and then no button counts down or fires on finish.
     */
    private val modeLazy = lazy { arguments?.getInt(KEY_MODE, 0) }

    abstract fun getContentView(): TextView?

    abstract fun getPrimaryCountdownView(): TextView?

    abstract fun getSecondaryCountdownView(): TextView?

    private fun getMode(): Int? {
        return modeLazy.value
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window
        if (window != null) {
            window.setBackgroundDrawableResource(com.lorrenia.common.R.drawable.T)
            window.attributes.gravity = Gravity.CENTER
            // The width is the screen width less 80 dp, and reassigning the attributes makes the
            // window apply these edits.
            window.attributes.width = ScreenUtils.getScreenWidth() - dpToPx(80)
            window.attributes = window.attributes
        }
        return dialog
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        getContentView()?.text = arguments?.getString(KEY_CONTENT)
        getPrimaryCountdownView()?.run {
            this.onClick {
                cancelCountDown()
                dismiss()
                primaryCallback?.invoke()
            }
        }
        getSecondaryCountdownView()?.run {
            this.onClick {
                cancelCountDown()
                dismiss()
                secondaryCallback?.invoke()
            }
        }
    }

    override fun getCountDownTime(): Long {
        // Falls back to 10 seconds both when the key is absent and when there are no arguments at
        // all.
        return arguments?.getLong(KEY_COUNT_DOWN_TIME, 10) ?: 10L
    }

    override fun onCountDownTick(remain: Long) {
        // Mode 0 updates the primary button and mode 1 the secondary; any other value leaves both
        // texts unchanged.
        when (getMode()) {
            0 -> {
                getPrimaryCountdownView()?.text =
                    ResourceUtils.getString(R.string.c, remain)
            }
            1 -> {
                getSecondaryCountdownView()?.text =
                    ResourceUtils.getString(R.string.C, remain)
            }
        }
    }

    override fun onCountDownFinished() {
        super.onCountDownFinished()
        // 结束回调
        when (getMode()) {
            0 -> {
                primaryCallback?.invoke()
            }
            1 -> {
                secondaryCallback?.invoke()
            }
        }
        cancelCountDown()
        dismiss()
    }
}

/*
 * General countdown dialog with content and two buttons, sized to the screen width less 80 dp on
 * every resume. newInstance packs the content, duration and mode into the arguments and wires up
 * the callbacks.
 */
package com.lorrenia.ktvlib.chorus.dialog

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import databinding.CommonCountDownBinding

class CommonCountDownDialog : BaseDoubleButtonCountDownDialog<CommonCountDownBinding>() {

    private var countDownBinding: CommonCountDownBinding? = null

    override fun getContentView(): TextView? {
        return countDownBinding?.contentView
    }

    override fun getPrimaryCountdownView(): TextView? {
        return countDownBinding?.primaryButton
    }

    override fun getSecondaryCountdownView(): TextView? {
        return countDownBinding?.secondaryButton
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        CommonCountDownBinding.inflate(inflater, container, false).also {
            this.countDownBinding = it
        }

    override fun onResume() {
        super.onResume()
        val window = dialog?.window
        if (window != null) {
            // The height wraps the content, and the width matches the one set in onCreateDialog.
            window.setLayout(
                ScreenUtils.getScreenWidth() - dpToPx(80),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    companion object {
        fun newInstance(
            content: String?,
            countdownTime: Long? = 10L,
            mode: Int? = 0,
            onConfirmBlock: (() -> Unit)? = null,
            onCancelBlock: (() -> Unit)? = null
        ): CommonCountDownDialog {
            return CommonCountDownDialog().also {
                // A null countdownTime or mode is stored as null, and Bundle getLong and getInt
                // return their defaults for null, giving 10 seconds and mode 0.
                it.arguments = bundleOf(
                    KEY_CONTENT to content,
                    KEY_COUNT_DOWN_TIME to countdownTime,
                    KEY_MODE to mode
                )
                // Confirm maps to the secondary button and cancel to the primary. With the default
                // mode 0 the countdown runs on the cancel button and a timeout runs onCancelBlock,
                // while with mode 1 a timeout runs onConfirmBlock.
                it.secondaryCallback = onConfirmBlock
                it.primaryCallback = onCancelBlock
            }
        }
    }

}

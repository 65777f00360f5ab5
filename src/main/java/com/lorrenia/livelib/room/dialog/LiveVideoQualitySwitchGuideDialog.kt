/*
 * Shows a bottom-sheet guide dialog with a single switch button, and the dialog closes itself
 * after 15 seconds if left alone. onViewCreated wires the button and posts dismissTask on a
 * main-looper handler; tapping the button cancels that task, calls listener and dismisses. Only
 * the button path notifies listener, while the timed close and outside taps do not.
 */
package com.lorrenia.livelib.room.dialog

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import com.lorrenia.livelib.R
import com.lorrenia.quasato.core.mvp.base.BaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ScreenUtils2

class LiveVideoQualitySwitchGuideDialog : BaseDialogFragment() {
    private lateinit var btnSwitch: Button

    companion object {
        @JvmStatic
        fun newInstance(): LiveVideoQualitySwitchGuideDialog {
            val args = Bundle()
            return LiveVideoQualitySwitchGuideDialog().apply { arguments = args }
        }
    }

    fun interface DismissListener {
        fun onDismiss()
    }

    /**
     * Cleared in onDestroy; callers set it after newInstance because it is not stored in
     * arguments.
     */
    var listener: DismissListener? = null

    private val handler: Handler by lazy { Handler(Looper.getMainLooper()) }

    // Closes the guide automatically once the delay has passed
    private val dismissTask = Runnable {
        // isAdded skips the dismiss when the fragment was detached before the delay ran out.
        if (isAdded) {
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = com.google.android.material.bottomsheet.BottomSheetDialog(context!!, theme)
        if (!ScreenUtils2.shouldKeepStatusBar(context)) {
            dialog.window?.addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN) //添加全屏
        }
        dialog.setCanceledOnTouchOutside(true)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.window?.setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
            )
        }

        val attributes = dialog.window?.attributes
        attributes?.windowAnimations = com.lorrenia.livelib.R.style.dialog_bottom_animation
        attributes?.let { dialog.window?.attributes = it }
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.dialog_bottom_theme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_live_video_quality_switch_guide, container)
    }

    override fun onDestroy() {
        listener = null
        // Removing the pending task here keeps the timer from firing on a destroyed fragment.
        handler.removeCallbacks(dismissTask)
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        btnSwitch = view.findViewById(R.id.btn_video_quality_switch)
        btnSwitch.setOnClickListener {
            // The pending auto-dismiss is cancelled first so it cannot run after this manual
            // close.
            handler.removeCallbacks(dismissTask)
            listener?.onDismiss()
            dismissAllowingStateLoss()
        }
        // Starts the 15 second timer each time the view is created.
        handler.postDelayed(dismissTask, 15000L)
    }

}

/*
 * Shows a bottom-sheet dialog where the user trims a background-music range on a
 * TrimSoundWaveView. The starting range comes from the argument keys start_time, end_time and
 * bgm_time. It is applied to the view once the view is inflated. Results go back out through
 * OnTrimListener: onTrimUpdated each time a drag on the view ends, and onTrimConfirmed when the
 * user taps done or cancels the sheet.
 */
package com.quasato.lorrenia.capturelib.capture.ui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.quasato.lorrenia.capturelib.R
import com.quasato.lorrenia.capturelib.capture.ui.view.trim.TrimSoundWaveView
import com.lorrenia.quasato.core.mvp.base.BaseDialogFragment

class BgmTrimDialogFragment : BaseDialogFragment() {


    interface OnTrimListener {

        fun onTrimConfirmed(startTime: Long, endTime: Long)
        fun onTrimUpdated(startTime: Long, endTime: Long)
    }

    /**
     * The callbacks below read this; while it is null, trim changes and confirmations are simply
     * not reported.
     */
    var trimListener: OnTrimListener? = null
        private set

    private lateinit var trimSoundView: TrimSoundWaveView
    private lateinit var doneTextView: TextView

    companion object {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CaptureBottomSheetDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(
            R.layout.dialog_bgm_trim,
            container,
            false
        ).apply {
            doneTextView = findViewById(
                R.id.tv_done
            )
            trimSoundView = findViewById(
                R.id.bgm_cut
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindUI()
    }

    /**
     * Runs from onViewCreated, so both lateinit views are already bound by onCreateView.
     */
    private fun bindUI() {
        doneTextView.setOnClickListener {
            onDoneClicked(it)
        }

        // Bundle.getLong returns 0 for a missing key, so these 0L fallbacks only apply when no
        // arguments were set at all.
        val startTime = arguments?.getLong("start_time") ?: 0L
        val endTime = arguments?.getLong("end_time") ?: 0L
        val totalTime = arguments?.getLong("bgm_time") ?: 0L

        // Only onTrimEnd is forwarded; start and intermediate changes from the view are ignored
        // here.
        trimSoundView.setTrimListener(object : TrimSoundWaveView.TrimListener {
            override fun onTrimStart() {

            }

            override fun onTrimChanged(startTime: Long, endTime: Long) {
            }

            override fun onTrimEnd(startTime: Long, endTime: Long) {
                trimListener?.onTrimUpdated(startTime, endTime)
            }

        })
        trimSoundView.setTrimRange(startTime, endTime, totalTime)
    }

    /**
     * Dismisses first, then reports the view's current range; the range is read from the field
     * reference, not looked up in the dismissed window.
     */
    private fun onDoneClicked(view: View) {
        dismissAllowingStateLoss()
        trimListener?.onTrimConfirmed(trimSoundView.getStartTime(), trimSoundView.getEndTime())
    }

    /**
     * The sheet closes on an outside touch, and that path goes through onCancel below.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(context!!, theme)
        dialog.setCanceledOnTouchOutside(true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.window?.setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
            )
        }
        androidx.viewpager.widget.b_2.b(dialog)
        return dialog
    }

    /**
     * A back press or outside touch is treated like done: the current range is confirmed, not
     * discarded.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        trimListener?.onTrimConfirmed(trimSoundView.getStartTime(), trimSoundView.getEndTime())
    }
}

/*
 * Shows a dialog holding a sound-wave trim view for choosing a cut range, set up from the
 * "start_time", "end_time" and "bgm_time" arguments. onCreate sets the style, onCreateDialog
 * builds a themed dialog that closes on an outside touch, and onCreateView caches the two views.
 * onViewCreated then wires the done button and trim listener and hands the range to the trim view.
 */
package com.quasato.lorrenia.capturelib.capture.ui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.quasato.lorrenia.capturelib.R
import com.quasato.lorrenia.capturelib.capture.ui.view.trim.TrimSoundWaveView
import com.lorrenia.quasato.core.mvp.base.BaseDialogFragment
import qz0.ThemedDialog

class CaptureBgmCutDialogFragment : BaseDialogFragment() {

    companion object {
    }

    interface CutListener {

    }

    private lateinit var tvDone: TextView
    private lateinit var trimSoundView: TrimSoundWaveView

    val cutListener: CutListener?
        get() = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.c)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = ThemedDialog(requireContext(), theme)
        // An outside touch cancels the dialog, which reaches onCancel rather than the done
        // button's path.
        dialog.setCanceledOnTouchOutside(true)
        // Passing the flag as both value and mask turns on hardware acceleration without changing
        // any other window flag.
        dialog.window?.setFlags(
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
        )
        androidx.viewpager.widget.b_2.b(dialog)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_capture_bgm_cut, container, false)
        // These lateinit fields are read in setupViews, which runs from onViewCreated after this
        // method has assigned them.
        tvDone = view.findViewById(R.id.Z2)
        trimSoundView = view.findViewById(R.id.c)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        // dismissAllowingStateLoss lets the done button close the dialog even after the host state
        // has been saved, where plain dismiss would throw.
        tvDone.setOnClickListener { dismissAllowingStateLoss() }
        // With no arguments bundle each value falls back to 0, and getLong also returns 0 for a
        // missing key.
        val cutStartTime = arguments?.getLong("start_time") ?: 0L
        val cutEndTime = arguments?.getLong("end_time") ?: 0L
        val bgmTime = arguments?.getLong("bgm_time") ?: 0L
        // The listener is registered before setTrimRange is called.
        trimSoundView.setTrimListener(object : TrimSoundWaveView.TrimListener {
            override fun onTrimChanged(startTimeMs: Long, endTimeMs: Long) {
            }

            override fun onTrimStart() {
            }

            override fun onTrimEnd(startTimeMs: Long, endTimeMs: Long) {
                cutListener?.apply {

                }
            }
        })
        // Hands the view the cut start, cut end and total music time read above, in that order.
        trimSoundView.setTrimRange(cutStartTime, cutEndTime, bgmTime)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
    }
}

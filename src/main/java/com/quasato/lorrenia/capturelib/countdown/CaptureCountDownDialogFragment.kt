/*
 * A dialog fragment, run by a CountDownPresenter through the MVP base, that reads an audio path
 * and time bounds from its arguments and shows them in a CountDownSelectWaveView. The lifecycle
 * hooks depend on each other in order. onCreate sets the style that onCreateDialog reads back as
 * `theme`, and onCreateView binds the three views that onViewCreated then wires up. The confirm
 * button records a confirmation before dismissing, while the close button only dismisses.
 */
package com.quasato.lorrenia.capturelib.countdown

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.b_2
import bj.CountDownPresenter
import com.quasato.lorrenia.capturelib.R
import com.lorrenia.quasato.core.mvp.MVPDialogFragment
import pi.CountDownContractPresenter
import pi.CountDownContractView
import qz0.ThemedDialog

/**
 * The fragment is both the MVP dialog host and the view contract its presenter talks to.
 */
class CaptureCountDownDialogFragment : MVPDialogFragment<CountDownContractPresenter, CountDownContractView>(), CountDownContractView {
    val countDownCallback: CountDownCallback?
        get() = null
    /**
     * These lateinit views are assigned only in onCreateView, so reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var ivClose: ImageView
    private lateinit var tvConfirm: TextView
    private lateinit var waveView: CountDownSelectWaveView
    /**
     * 存储最后确认信息
     */
    private var confirmed: Boolean = false

    companion object

    interface CountDownCallback

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before onCreateDialog, because the dialog is built from the `theme` this
        // call sets.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.c)
    }

    override fun createPresenter(): CountDownContractPresenter = CountDownPresenter()

    /**
     * Tapping outside the dialog cancels it.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = ThemedDialog(requireContext(), theme).apply {
        setCanceledOnTouchOutside(true)
        // Passing the same constant as both flags and mask changes only that bit; if there is no
        // window, the call is skipped.
        window?.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
        b_2.b(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the DialogFragment adds the returned view itself.
        return inflater.inflate(R.layout.dialog_capture_count_down, container, false).apply {
            tvConfirm = findViewById(R.id.R2)
            waveView = findViewById(R.id.V3)
            ivClose = findViewById(R.id.j0)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The wave view is set up here because the views it touches were bound in onCreateView.
        setupWaveView()
    }

    /**
     * The fallbacks after ?: apply only when `arguments` is null; a non-null Bundle missing a long
     * key returns 0, so a missing "audio_end_time" yields 0 rather than 15000.
     */
    private fun setupWaveView() {
        val audioPath = arguments?.getString("audio_path")
                ?: ""
        val audioStartTime = arguments?.getLong("audio_start_time")
                ?: 0L
        val audioEndTime = arguments?.getLong("audio_end_time")
                ?: 15000L
        val audioDuration = arguments?.getLong("audio_duration")
                ?: 0L
        val startPlayTime = arguments?.getLong("audio_start_play_time")
                ?: 0L

        waveView.setSeekListener(object : CountDownSelectWaveView.SeekListener {
            override fun onSeekChanged(startTimeMs: Long, endTimeMs: Long) {
                this@CaptureCountDownDialogFragment.countDownCallback
            }
        })

        // The values are passed positionally as path, start, end, total duration and start-play
        // time.
        waveView.setAudioInfo(audioPath,
                audioStartTime,
                audioEndTime, audioDuration, startPlayTime)

        // Confirm sets `confirmed` before dismissing, and close leaves it false, so the flag tells
        // the two exits apart.
        tvConfirm.setOnClickListener {
            confirmed = true
            dismiss()
        }
        ivClose.setOnClickListener {
            dismiss()
        }
    }
}

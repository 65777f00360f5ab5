/*
 * Shows a bottom-sheet style dialog holding a latency adjustment element and passes that element's
 * events on to an optional presenter. The static show builds the fragment with the starting
 * latency stored in its arguments. onViewCreated later reads that value back, hides the element's
 * title, wires the close button and the listener, and sets the element's value. The host can push
 * new values through setLatency once the view exists, and the window flags are reapplied on each
 * onStart. The presenter is cleared on detach, so events that arrive after that reach no one.
 */
package com.lorrenia.recorder.recorderlib.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.b_2
import com.lorrenia.baserecord.R
import com.lorrenia.baserecord.element.LatencyAdjustElement
import com.lorrenia.quasato.core.mvp.base.BaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ext.setupDialogWindow
import com.lorrenia.quasato.core.toolkit.ext.showSafely
import e30.AudioLatencyAdjustBinding
import qz0.ThemedDialog
import wn.EqListener

class AudioLatencyAdjustDialogFragment : BaseDialogFragment() {
    private var binding: AudioLatencyAdjustBinding? = null
    /**
     * Receives the forwarded element events; every call goes through a safe call, so a null
     * presenter simply drops them.
     */
    var presenter: EqListener? = null
    /**
     * Read from the arguments once, on first use; when there are no arguments or no stored key, it
     * is 0.
     */
    private val initialLatency: Int by lazy {
        arguments?.getInt(KEY_LATENCY) ?: 0
    }

    /**
     * Has no effect until onCreateView has inflated the binding, because the element is reached
     * through the nullable binding.
     */
    fun setLatency(latency: Int) {
        binding?.latencyElement?.setLatency(latency)
    }

    override fun shouldCancelOnBack(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = ThemedDialog(requireContext(), theme)
        dialog.setCanceledOnTouchOutside(true)
        dialog.window?.setFlags(
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
        )
        setupDialog()
        b_2.b(dialog)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = AudioLatencyAdjustBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDetach() {
        super.onDetach()
        presenter = null
    }

    override fun onStart() {
        super.onStart()
        applyDialogWindowFlags()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Swallows clicks so they do not fall through to the views behind
        binding?.viewBlocker?.setOnClickListener { }
        binding?.btnClose?.setOnClickListener { dismiss() }
        binding?.latencyElement?.setTitleVisible(false)
        bindLatencyListener()
        // An argument of -9999 is displayed as 0; any other value, including the default 0, is
        // shown unchanged.
        if (initialLatency == -9999) {
            binding?.latencyElement?.setLatency(0)
        } else {
            binding?.latencyElement?.setLatency(initialLatency)
        }
    }

    private fun bindLatencyListener() {
        binding?.latencyElement?.setLatencyAdjustListener(object : LatencyAdjustElement.LatencyAdjustListener {
            override fun onTrackingStart() {
                presenter?.onTrackingStart()
            }

            override fun onAutoAdjust(v: View) {
                presenter?.onAutoAdjust(v)
            }

            // Only value changes made by touch reach the presenter; other changes are ignored
            // here.
            override fun onValueChanged(isTouch: Boolean) {
                if (isTouch) {
                    presenter?.onValueChanged()
                }
            }

            override fun onLatencyChanged(latency: Int) {
                presenter?.onLatencyChanged(latency)
            }

        })
    }

    private fun setupDialog() {
        applyDefaultWidthSettings(dialog)
    }

    private fun applyDialogWindowFlags() {
        // Runs only when the window exists, the screen is not landscape and
        // ScreenUtils.getNavigationBarMode() returns 0; otherwise the window is left as it is.
        if (dialog?.window != null && !ScreenUtils2.isLandscape(context) && ScreenUtils.getNavigationBarMode() == 0) {
            dialog?.window?.setupDialogWindow()
        }
    }

    companion object {
        private const val KEY_LATENCY = "key_latency"

        /**
         * 显示弹窗
         */
        fun show(
            fragmentManager: FragmentManager?,
            latency: Int
        ): AudioLatencyAdjustDialogFragment? {
            // Returns null without creating anything when no fragment manager is given; otherwise
            // it returns the new fragment after handing it to showSafely.
            fragmentManager ?: return null
            return AudioLatencyAdjustDialogFragment().apply {
                arguments = Bundle().also {
                    it.putInt(KEY_LATENCY, latency)
                }
            }.also {
                it.showSafely(fragmentManager, it.getDialogTag())
            }
        }
    }

}

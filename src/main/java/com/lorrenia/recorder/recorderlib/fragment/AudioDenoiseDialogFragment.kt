/*
 * Shows a dialog with a seek bar of denoise levels 0 to 4 and passes each change to an optional
 * listener. The companion show creates the fragment, and onCreateDialog builds a themed dialog
 * that closes on outside touches. onViewCreated restores the level saved in AudioSettingsUtils and
 * wires up the seek bar and dismiss area, and onStart adjusts the navigation bar. The fragment
 * only reads the saved level; storing a new one is left to whoever handles the listener.
 */
package com.lorrenia.recorder.recorderlib.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.b_2
import com.lorrenia.baserecord.R
import com.lorrenia.baserecord.utils.AudioSettingsUtils
import com.lorrenia.baserecord.view.NumberSeekBar
import com.lorrenia.quasato.core.mvp.base.BaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ext.invisibleNavigationBarAboveQ
import com.lorrenia.quasato.core.toolkit.ext.safeShow
import databinding.DenoiseBinding
import qz0.ThemedDialog
import recordeffect.EffectAvailabilityListener as DenoiseListener

class AudioDenoiseDialogFragment : BaseDialogFragment() {
    /**
     * Assigned in onCreateView and null before then, so every view access uses safe calls and does
     * nothing without a view.
     */
    private var binding: DenoiseBinding? = null

    /**
     * Optional receiver of level changes; it is cleared in onDetach, so no callback reaches the
     * caller once the fragment is detached.
     */
    var listener: DenoiseListener? = null

    fun useCustomWindowStyle(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.RecordDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return ThemedDialog(requireContext(), theme).apply {
            // Together with the dismiss area's click handler, this lets a tap outside the content
            // close the dialog.
            setCanceledOnTouchOutside(true)
            // FLAG_HARDWARE_ACCELERATED
            window?.setFlags(0x01000000, 0x01000000)
            applyDialogSettings()
            b_2.b(this)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DenoiseBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onStart() {
        super.onStart()
        adjustWindowForNavigation()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Consume clicks on the content area
        binding?.contentArea?.setOnClickListener {
        }
        binding?.dismissArea?.setOnClickListener {
            dismiss()
        }
        binding?.seekBar?.apply {
            // Progress runs from 0 to 4, giving five levels. The same integer goes to the listener
            // and is turned into the tail text.
            max = 4
            setOnSeekBarChangeListener(object : NumberSeekBar.SeekBarListener {
                override fun onProgressChanged2(seekBar: NumberSeekBar, progress: Int, fromUser: Boolean) {
                    // The listener is told first, then the label is refreshed for the new level.
                    listener?.onDenoiseLevelChanged(progress)
                    showDenoiseLevel(progress)
                }

            })
        }
        val denoiseLevel = AudioSettingsUtils.getDenoiseLevel()
        binding?.seekBar?.progress = denoiseLevel
        // The label is also set directly, so it matches the restored position whether or not
        // assigning progress fires the change callback.
        showDenoiseLevel(denoiseLevel)

    }


    private fun applyDialogSettings() {
        applyDefaultWidthSettings(dialog)
    }

    /**
     * Looks up the display text for the level in AudioSettingsUtils and shows it as the seek bar's
     * tail text.
     */
    private fun showDenoiseLevel(denoiseLevel: Int) {
        val text = AudioSettingsUtils.getDenoiseLevelText(denoiseLevel)
        binding?.seekBar?.textTail = text
    }

    companion object {
        fun show(fm: FragmentManager?) {
            // A null manager is ignored. The method returns nothing, so the new instance is not
            // handed back to the caller.
            if (fm == null) {
                return
            }
            val f = AudioDenoiseDialogFragment()
            f.safeShow(fm, f.getDialogTag())
        }
    }

    private fun adjustWindowForNavigation() {
        // Runs only in portrait and only once the dialog has a window; in landscape the window is
        // left as it is.
        if (dialog?.window != null && !ScreenUtils2.isLandscape(context)) {
            val navHeight = ScreenUtils.getNavigationBarHeight()
            // 当导航栏为 0 的时候，代表沉浸式的场景
            if (navHeight == 0) {
                dialog?.window?.invisibleNavigationBarAboveQ()
            }
        }
    }
}

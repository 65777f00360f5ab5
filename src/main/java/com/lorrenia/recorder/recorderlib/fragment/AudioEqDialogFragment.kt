/*
 * Shows a dialog holding a pager of equalizer effects, each named by a string code, and reports
 * the chosen code to an optional listener. onViewCreated gives the pager the code stored in
 * SMRecordDataUtils, builds its pages and then attaches the change callback. That callback writes
 * each new code back to SMRecordDataUtils before telling the listener, so the next dialog opens on
 * the last choice. The companion show returns the instance, so callers can query or change the
 * selection through hasEqType and selectEqType.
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
import com.lorrenia.baserecord.general.utils.SMRecordDataUtils
import com.lorrenia.quasato.core.mvp.base.BaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ext.invisibleNavigationBarAboveQ
import com.lorrenia.quasato.core.toolkit.ext.safeShow
import databinding.EqBinding
import qz0.ThemedDialog
import recordeffect.EffectChangeListener
import callback.EqListener

class AudioEqDialogFragment : BaseDialogFragment() {
    /**
     * Assigned in onCreateView; while it is null, the selection helpers below have no pager to act
     * on.
     */
    private var binding: EqBinding? = null

    var listener: EqListener? = null

    fun useCustomWindowStyle(): Boolean {
        return true
    }

    /**
     * 判断是否是当前选中的效果
     */
    fun hasEqType(eqType: String): Boolean {
        // Returns false before the view exists, and also when the pager reports a different
        // current type.
        return binding?.eqViewPager?.isCurrentEQType(eqType) ?: false
    }

    /**
     * 选中效果
     * @param eqType 效果的 code
     */
    fun selectEqType(eqType: String) {
        // Does nothing until onCreateView has inflated the binding.
        binding?.eqViewPager?.selectEQType(eqType)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.RecordDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return ThemedDialog(requireContext(), theme).apply {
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
        binding = EqBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDetach() {
        super.onDetach()
        // Drops the caller's listener, so effect changes after detach are still saved but no
        // longer reported.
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
        binding?.eqViewPager?.apply {
            val eqType = SMRecordDataUtils.getInstance().selectEqType
            // The stored code is handed over before initPagesOnce builds the pages, and the change
            // callback is attached only after both steps.
            setDefaultCurrentSelectAudioEffect(eqType)
        }
        binding?.eqViewPager?.initPagesOnce()
        binding?.eqViewPager?.setOnEffectListener(object : EffectChangeListener {
            override fun onEffectChanged(eqType: String, isDefaultSelected: Boolean) {
                // The choice is saved before the listener is told, so the stored code is already
                // current when the listener runs.
                SMRecordDataUtils.getInstance().selectEqType = eqType
                listener?.onEqChanged(eqType, isDefaultSelected)
            }

        })
    }


    private fun applyDialogSettings() {
        applyDefaultWidthSettings(dialog)
    }

    companion object {
        fun show(fm: FragmentManager?): AudioEqDialogFragment? {
            if (fm == null) {
                // Returns null for a null manager; otherwise it returns the new instance, whose
                // view may not exist yet.
                return null
            }
            val f = AudioEqDialogFragment()
            f.safeShow(fm, f.getDialogTag())
            return f
        }
    }

    private fun adjustWindowForNavigation() {
        // Runs only in portrait once the dialog has a window; a navigation bar height of 0 makes
        // it call invisibleNavigationBarAboveQ on that window.
        if (dialog?.window != null && !ScreenUtils2.isLandscape(context)) {
            val navHeight = ScreenUtils.getNavigationBarHeight()
            // 当导航栏为 0 的时候，代表沉浸式的场景
            if (navHeight == 0) {
                dialog?.window?.invisibleNavigationBarAboveQ()
            }
        }
    }
}

/*
 * Bottom sheet that asks the user to pick male or female and reports the choice through a
 * SexSelectListener. show builds the dialog, stores the listener and scene in fields, and shows it
 * under a fixed tag. onCreateView inflates the binding, and onViewCreated, which runs after it,
 * logs the show event, wires the clicks and clears the sheet background. A choice marks the tapped
 * view selected, dismisses the sheet and then calls the listener with 1 for male or 2 for female.
 */
package com.lorrenia.recorder.recorderlib.voice

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lorrenia.quasato.core.toolkit.ext.showDialog
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import e30.AlbumDayViewModel
import qz0.ThemedDialog

/**
 * des 性别选择弹窗
 */
class VoiceRangeCheckSelectSexDialog : BottomSheetDialogFragment() {
    companion object {

        fun show(
            fragmentManager: FragmentManager,
            fromScene: String?,
            listener: SexSelectListener
        ): VoiceRangeCheckSelectSexDialog {
            // Listener and scene are assigned before showDialog runs.
            return VoiceRangeCheckSelectSexDialog().also {
                it.listener = listener
                it.fromScene = fromScene
            }.apply {
                showDialog(fragmentManager, "VoiceRangeCheckSelectSexDialog")
            }
        }
    }

    /**
     * Null until onCreateView. Every access uses ?., so nothing happens while it is unset.
     */
    private var binding: AlbumDayViewModel? = null

    private var listener: SexSelectListener? = null

    private var fromScene: String? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Replaces the default bottom sheet dialog with a ThemedDialog built on the host context.
        return ThemedDialog(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsTracker2.logEvent("sing_vocalrangetest_gender_show", AnalyticsTracker2.EventBuilder().add("scene", fromScene))
        bindClickListeners()
        setTransparentBackground()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = AlbumDayViewModel.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * 绑定点击事件
     */
    private fun bindClickListeners() {
        // Dismissing without a choice never calls the listener, so the caller gets no sex value.
        binding?.dismissView?.setOnClickListener { dismissAllowingStateLoss() }
        binding?.maleView?.setOnClickListener {

            AnalyticsTracker2.logEvent("sing_vocalrangetest_gender_click", AnalyticsTracker2.EventBuilder().add("gender", "male").add("scene", fromScene))

            binding?.femaleView?.isSelected = false
            binding?.maleView?.isSelected = true
            // Dismiss comes before the listener call; the listener is held in a field, so it is
            // still reachable after dismissing.
            dismissAllowingStateLoss()
            listener?.onSexSelected(1)
        }
        binding?.femaleView?.setOnClickListener {

            AnalyticsTracker2.logEvent("sing_vocalrangetest_gender_click", AnalyticsTracker2.EventBuilder().add("gender", "female"))

            binding?.femaleView?.isSelected = true
            binding?.maleView?.isSelected = false
            dismissAllowingStateLoss()
            listener?.onSexSelected(2)
        }
    }

    /**
     *  设置dialog 透明背景
     */
    private fun setTransparentBackground() {
        val targetView =
            dialog?.findViewById<View>(R.id.e)
        targetView?.setBackgroundResource(android.R.color.transparent)
    }

}

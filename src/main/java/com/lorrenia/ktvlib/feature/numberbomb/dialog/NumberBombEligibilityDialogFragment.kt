/*
 * Shows a bottom dialog with three options, numbered 1, 2 and 3, and checks the box for the room's
 * current agreeMode from NumberBombViewModel. Picking a different option updates the boxes,
 * dismisses the dialog and passes the number to the callback from setOnSelected. Picking the
 * current option does nothing. The callback is a plain field, not an argument, so callers set it
 * on the instance returned by show. It is not restored if the fragment is recreated.
 */
package com.lorrenia.ktvlib.feature.numberbomb.dialog

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.lorrenia.ktvlib.fragment.BaseRoomDialogFragment
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.quasato.core.toolkit.ext.showFragment
import q2.c_2
import statusbar.setStatusBarTransparent
import viewbinding.NumberBombEligibilityBinding
import viewmodel.NumberBombViewModel

internal class NumberBombEligibilityDialogFragment : BaseRoomDialogFragment<NumberBombEligibilityBinding>() {
    private var onSelected: ((Int) -> Unit)? = null
    /**
     * Fetched on first use from the room-scoped view models for this fragment's roomId, so it is
     * only read once views are set up.
     */
    private val viewModel: NumberBombViewModel by lazy {
        KtvRoomManager.getRoomViewModel(roomId, NumberBombViewModel::class.java)
    }
    /**
     * This is lazy because binding is only usable after the views exist. Each pair maps an option
     * number to its checkbox.
     */
    private val checkBoxs by lazy {
        listOf(
            1 to binding.checkBoxOne,
            2 to binding.checkBoxTwo,
            3 to binding.checkBoxThree
        )
    }

    override fun isBackgroundDimmed() = false

    override fun setupViews(savedInstanceState: Bundle?) {
        super.setupViews(savedInstanceState)
        binding.run {
            optionTwoView.setOnClickListener(::onOptionTwoClick)
            optionOneView.setOnClickListener(::onOptionOneClick)
            optionThreeView.setOnClickListener(::onOptionThreeClick)
        }
        // This reflects the stored mode when the dialog opens. For example, agreeMode 2 checks
        // only the second box.
        updateCheckedBoxes(viewModel.agreeMode)
    }

    private fun onOptionTwoClick(view: View) {
        onModeSelected(2)
    }

    private fun onOptionOneClick(view: View) {
        onModeSelected(1)
    }

    private fun onOptionThreeClick(view: View) {
        onModeSelected(3)
    }

    private fun onModeSelected(status: Int) {
        // Tapping the mode already in effect leaves the dialog open and skips the callback.
        if (status == viewModel.agreeMode) return
        updateCheckedBoxes(status)
        // The dialog is dismissed before the callback runs, so the callback sees a closing dialog.
        dismissAllowingStateLoss()
        onSelected?.invoke(status)
    }

    /**
     * Exactly one box is checked when the mode is 1, 2 or 3. Any other value unchecks all three.
     */
    private fun updateCheckedBoxes(crtAgreeMode: Int) {
        checkBoxs.forEach { (status, checkBox) ->
            checkBox.isChecked = status == crtAgreeMode
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): NumberBombEligibilityBinding {
        return NumberBombEligibilityBinding.inflate(inflater, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).also {
            it.window?.setStatusBarTransparent(Color.WHITE, true, true, true)
            // Unlike the finish dialog, this one closes on back or on an outside touch, without a
            // selection.
            it.setCancelable(true)
            it.setCanceledOnTouchOutside(true)
        }
    }

    /**
     * The window is resized in onStart, once the dialog exists, to span the full width at the
     * bottom with wrapped height.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            val params = it.attributes
            params.gravity = Gravity.BOTTOM
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.attributes = params
            it.setLayout(params.width, params.height)
        }
    }

    fun setOnSelected(onSelected: ((Int) -> Unit)?) {
        this.onSelected = onSelected
    }

    companion object {
        /**
         * roomId may be null. It is stored under the "roomId" key that the base fragment is
         * expected to read.
         */
        fun show(fm: FragmentManager, roomId: Long?): NumberBombEligibilityDialogFragment {
            val dialog = NumberBombEligibilityDialogFragment().apply {
                arguments = c_2.b("roomId" to roomId)
            }
            dialog.showFragment(fm, "NumberBombEligibilityDialogFragment")
            return dialog
        }
    }
}

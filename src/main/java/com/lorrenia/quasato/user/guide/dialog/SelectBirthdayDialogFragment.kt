/*
 * Shows a bottom sheet where the user picks a birthday on a wheel date picker and sends the chosen
 * date back to the caller as a fragment result. The layout is inflated in onCreateView, the bound
 * views are set up in onViewCreated, and the sheet is restyled in onStart once its dialog exists.
 * Saving posts epoch milliseconds under PARAMETER_PICKER_MILLIS with request key
 * REQUEST_KEY_ON_SAVE and then dismisses, while closing dismisses without a result.
 */
package com.lorrenia.quasato.user.guide.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.safeShow
import com.lorrenia.quasato.core.toolkit.ext.sendFragmentResult
import com.lorrenia.quasato.core.toolkit.ext.setBackgroundColorRes
import com.lorrenia.quasato.shared.view.picker.CheckAgeWheelDatePicker
import com.lorrenia.quasato.user.R
import java.util.Calendar

class SelectBirthdayDialogFragment : BottomSheetDialogFragment() {

    private val imgClose: ImageView by bindView(R.id.p0)
    private val txtSave: TextView by bindView(R.id.B2)
    private val datePicker: CheckAgeWheelDatePicker by bindView(R.id.h)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.k, container, false)
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            // This runs in onStart because the dialog's views exist by then; if no view has this
            // id, the sheet keeps its default dragging and background.
            val bottomSheet = it.findViewById<View>(com.google.android.material.R.id.e)
            if (bottomSheet != null) {
                BottomSheetBehavior.from(bottomSheet)
                        .isDraggable = false
                bottomSheet.setBackgroundColorRes(android.R.color.transparent)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts the wheel 18 years before now, and the max date of now keeps future birthdays
        // from being picked.
        datePicker.setSelectedDate(Calendar.getInstance().apply {
            add(Calendar.YEAR, -18)
        }.timeInMillis)
        datePicker.setMaxDate(System.currentTimeMillis())

        imgClose.setOnClickListener {
            onCloseClick(it)
        }
        txtSave.setOnClickListener {
            onSaveClick(it)
        }
    }

    private fun onCloseClick(view: View) {
        dismissAllowingStateLoss()
    }

    private fun onSaveClick(view: View) {
        val bundle = Bundle()
        // Calendar.getInstance keeps the current time of day, so the millis that get sent carry
        // today's hours and minutes on the picked date.
        val calendar = Calendar.getInstance()
        // The picker's month is 1-based, Calendar's is 0-based
        calendar.set(datePicker.year, datePicker.month - 1, datePicker.day)
        bundle.putLong("PARAMETER_PICKER_MILLIS", calendar.timeInMillis)
        sendFragmentResult("REQUEST_KEY_ON_SAVE", bundle)
        dismissAllowingStateLoss()
    }

    companion object {

        private val tag = "SelectBirthdayDialogFragment"

        fun show(fragmentManager: FragmentManager) {
            SelectBirthdayDialogFragment().safeShow(fragmentManager, tag)
        }

    }
}

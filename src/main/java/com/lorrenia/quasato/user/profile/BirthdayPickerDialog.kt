/*
 * Bottom-sheet dialog that picks a birth year and month, or an opt-out entry, and reports the
 * choice as one integer. The init block inflates the layout, hides the month picker and fills both
 * pickers from yearList and monthList. setDate preselects the pickers from a stored value, and
 * onConfirmClicked turns the picker indexes back into that integer for the listener. Both
 * directions rely on the same list layout: year index 0 is the opt-out entry, and month index 0 is
 * 12.
 */
package com.lorrenia.quasato.user.profile

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.NumberPicker
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.user.R
import java.text.DecimalFormat
import java.util.Calendar

class BirthdayPickerDialog(context: Context) : BottomSheetDialog(context) {
    interface DateSelectedListener {
        fun onDateSelected(date: Int)
    }

    private val calendar = Calendar.getInstance()

    /**
     * With 30, the years run from the current year back 30 years, 31 entries in all.
     */
    private val yearRange = 30
    private val yearList: ArrayList<String> by lazy { arrayListOf<String>() }
    private val monthList: ArrayList<String> by lazy { arrayListOf<String>() }

    private var currentYear = calendar.get(Calendar.YEAR)
    private var minYear = currentYear - yearRange
    private var maxMonth = 12
    private var minMonth = 1

    private var listener: DateSelectedListener? = null

    private val confirmView: TextView
    private val monthPicker: NumberPicker
    private val yearPicker: NumberPicker

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.V, null)
        confirmView = view.findViewById(R.id.B4)
        monthPicker = view.findViewById(R.id.z2)
        yearPicker = view.findViewById(R.id.k6)
        setContentView(view)
        hideMonthPicker()
        setupPickerValues()
        bindListeners()
    }

    private fun setupPickerValues() {
        yearList.clear()
        monthList.clear()

        // years from the current one back to the oldest, newest first
        val yearLists = currentYear downTo minYear
        yearLists.forEach { year ->
            yearList.add(year.toString())
        }
        // Inserting at index 0 shifts every year down one slot, so year Y sits at index
        // currentYear - Y + 1 and the list holds 32 entries.
        yearList.add(0, ResourceUtils.getString(R.string.a2))
        yearPicker.displayedValues = yearList.toTypedArray()

        val pattern = DecimalFormat("00")
        // Months are listed from 12 down to 01, so month m sits at index 12 - m; for example, 07
        // is at index 5.
        val monthLists = maxMonth downTo minMonth
        monthLists.forEach { month ->
            monthList.add(pattern.format(month))
        }
        monthPicker.displayedValues = monthList.toTypedArray()

        // The ranges match the list sizes, so picker values are direct indexes into yearList and
        // monthList.
        yearPicker.minValue = 0
        yearPicker.maxValue = yearList.size - 1
        monthPicker.minValue = 0
        monthPicker.maxValue = monthList.size - 1
    }


    private fun hideMonthPicker() {
        monthPicker.visibility = View.INVISIBLE
    }

    /**
     * Pickers are selected by matching formatted strings; a year outside the listed range leaves
     * the year picker where it was.
     */
    private fun selectYearMonth(year: Int, month: Int) {
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month)

        val yearValue = yearList.firstOrNull { it == year.toString() }
        if (yearValue != null) {
            val index = yearList.indexOf(yearValue)
            yearPicker.value = index
        }

        // month entries are two-digit strings
        val monthValue = monthList.firstOrNull { it == DecimalFormat("00").format(month) }
        if (monthValue != null) {
            val index = monthList.indexOf(monthValue)
            monthPicker.value = index
        }
    }

    private fun bindListeners() {
        yearPicker.setOnValueChangedListener { picker, oldVal, newVal ->
            onYearPickerChanged(picker, oldVal, newVal)
        }

        confirmView.setOnClickListener { onConfirmClicked(it) }
    }

    /**
     * Month visibility follows the year picker: the month picker is hidden at index 0 and shown
     * for any real year.
     */
    private fun onYearPickerChanged(picker: NumberPicker?, oldVal: Int, newVal: Int) {
        if (newVal == 0) { //选项不约
            monthPicker.visibility = View.INVISIBLE
        } else {
            monthPicker.visibility = View.VISIBLE
        }
    }

    private fun onConfirmClicked(view: View) {
        try {
            var date: Int? = null
            if (yearPicker.value == 0) { //选择了不约的选项
                date = 1
            } else {
                // Concatenates the year string and the two-digit month string, so year 1998 with
                // month 07 gives 199807.
                date = String.format("%s%s", yearList[yearPicker.value], monthList[monthPicker.value]).toInt()
            }
            if (date != null) {
                listener?.onDateSelected(date)
            }
            // The dialog closes only when building the value and notifying the listener both
            // succeed; an exception skips dismiss and leaves the dialog open.
            dismiss()
        } catch (e: Exception) {
            e.toString()
        }
    }

    /**
     * Accepts the encoding onConfirmClicked produces: "0" leaves the pickers unchanged, "1"
     * selects the opt-out entry, and a yyyyMM string such as "199807" selects year 1998 and month
     * 7, which is month index 5.
     */
    fun setDate(date: String) {
        if (date != "0") { //birthday有默认不设一说
            if (date == "1") { //选中了不约的选项
                yearPicker.value = 0
            } else {
                val year = date.substring(0, 4).toInt()
                val month = date.substring(4, 6).toInt()
                selectYearMonth(year, month)
            }
        }
    }

    fun setListener(listener: DateSelectedListener?) {
        this.listener = listener
    }
}

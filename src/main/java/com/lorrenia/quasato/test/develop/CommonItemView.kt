package com.lorrenia.quasato.test.develop

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.Spinner
import android.widget.TextView

/**
 * A settings row of the developer screens: a title on the left (android:text in a layout); on the
 * right a value text or, once it is used, a check box or a list to pick from.
 */
class CommonItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val title = TextView(context)
    val content = TextView(context)
    val checkbox = CheckBox(context)
    val spinner = Spinner(context)

    init {
        val padding = (12 * resources.displayMetrics.density).toInt()
        minimumHeight = (45 * resources.displayMetrics.density).toInt()
        setPadding(padding, 0, padding, 0)
        title.textSize = 14f
        content.textSize = 12f
        checkbox.visibility = View.GONE
        spinner.visibility = View.GONE
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text))
            title.text = a.getText(0)
            a.recycle()
        }
        addView(title, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START or Gravity.CENTER_VERTICAL))
        addView(content, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.CENTER_VERTICAL))
        addView(checkbox, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.CENTER_VERTICAL))
        addView(spinner, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.CENTER_VERTICAL))
    }

    /** Shows [value] on the right. */
    fun setValue(value: CharSequence?) {
        content.text = value
    }

    /** Shows the check box with [checked]. */
    fun setChecked(checked: Boolean) {
        checkbox.visibility = View.VISIBLE
        checkbox.isChecked = checked
    }

    fun setOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener?) {
        checkbox.visibility = View.VISIBLE
        checkbox.setOnCheckedChangeListener(listener)
    }

    /** Shows [items] to pick from, [selected] picked (none when out of range). */
    fun setData(items: List<String>, selected: Int) {
        spinner.visibility = View.VISIBLE
        spinner.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, items)
        if (selected in items.indices) spinner.setSelection(selected)
    }

    fun setOnItemSelectedListener(listener: (AdapterView<*>?, View?, Int, Long) -> Unit) {
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) =
                listener(parent, view, position, id)

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }
}

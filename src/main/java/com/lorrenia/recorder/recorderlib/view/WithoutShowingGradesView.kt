/*
 * Inflates layout `e2` around a checkbox and exposes its checked state as `isChecked`, which reads
 * and writes the checkbox directly so no separate copy of the state is kept.
 */
package com.lorrenia.recorder.recorderlib.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.lorrenia.recorder.recorderlib.R
import e30.WithoutShowingGradesBinding

class WithoutShowingGradesView(context: Context, attr: AttributeSet) : LinearLayout(context, attr) {
    private var binding = WithoutShowingGradesBinding.bind(View.inflate(context, R.layout.e2, this))
    var isChecked: Boolean
        get() = binding.checkBox.isChecked
        set(value) = binding.checkBox.setChecked(value)
}

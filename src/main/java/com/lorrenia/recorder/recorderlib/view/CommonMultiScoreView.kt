/*
 * Shows a score in its inflated layout as text with exactly two decimals.
 */
package com.lorrenia.recorder.recorderlib.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.lorrenia.recorder.recorderlib.R
import databinding.CommonMultiScoreBinding
import java.util.Locale

class CommonMultiScoreView constructor(context: Context, attr: AttributeSet) : LinearLayout(context, attr) {
    private val binding = CommonMultiScoreBinding.bind(View.inflate(context, R.layout.L1, this))
    fun setScore(score: Float) {
        // Locale.ENGLISH keeps a dot as the decimal separator, so 3.456 is shown as "3.46".
        binding.tvScore.text = String.format(Locale.ENGLISH, "%.2f", score)
    }
}

/*
 * Shows a re-record score line by putting the progress into a shared format string.
 */
package com.lorrenia.baserecord.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorrenia.baserecord.R
import com.lorrenia.quasato.shared.resource.R as SharedR
import binding.ReRecordScoreBinding as ButtonKeyOrBuilder

class ReRecordScoreView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    private val binding = ButtonKeyOrBuilder.bind(View.inflate(context, R.layout.B, this))

    fun setProgress(progress: Int) {
        // Zero or negative progress is displayed as "0".
        val displayProgress = if (progress > 0) "$progress" else "0"
        binding.descText.text = context.getString(SharedR.string.C30, displayProgress)
    }
}

package com.lorrenia.baserecord.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/** The sung song's score so far, as a horizontal bar out of the song's full score (the KTV singer's page). */
class RecordScoreView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ProgressBar(context, attrs, android.R.attr.progressBarStyleHorizontal) {

    fun setMaxProgress(maxProgress: Int) {
        max = maxProgress
    }
}

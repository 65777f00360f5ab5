package com.lorrenia.quasato.shared.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/** The horizontal progress bar of a page's loading view. */
class PageLoadingProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ProgressBar(context, attrs, android.R.attr.progressBarStyleHorizontal) {

    fun updateProgress(progress: Int, animate: Boolean) {
        setProgress(progress, animate)
    }
}

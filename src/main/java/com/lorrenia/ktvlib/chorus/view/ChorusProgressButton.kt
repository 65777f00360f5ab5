package com.lorrenia.ktvlib.chorus.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * A button of the chorus sing page that shows a download's progress around its content (the song sheet's and the
 * join-chorus button). No file of the first commit holds it; written from the sing page's calls.
 */
class ChorusProgressButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val bar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply {
        max = 100
        visibility = GONE
    }

    init {
        addView(bar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun showProgress() {
        bar.visibility = VISIBLE
    }

    fun hideProgress() {
        bar.visibility = GONE
    }

    fun setProgress(percent: Int) {
        bar.progress = percent
    }
}

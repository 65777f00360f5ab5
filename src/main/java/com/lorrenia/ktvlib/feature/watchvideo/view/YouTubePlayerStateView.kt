/*
 * An overlay showing one of two messages: show() uses state 1 with a retry button, and showError()
 * uses state 2 without one. Retry taps are passed to StateListener. hide() changes only
 * visibility, so the last message stays set until the next show call.
 */
package com.lorrenia.ktvlib.feature.watchvideo.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R as SharedR

class YouTubePlayerStateView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    private val messageText: TextView
    private val retryButton: Button

    var listener: StateListener? = null

    init {
        View.inflate(context, R.layout.M8, this)
        messageText = findViewById(R.id.QC)
        retryButton = findViewById(R.id.Z0)

        retryButton.setOnClickListener {
            listener?.onRetry()
        }
    }

    /**
     * Only show and showError call this; any value other than 1 or 2 changes nothing.
     */
    private fun setState(state: Int) {
        when (state) {
            1 -> {
                messageText.text = ResourceUtils.getString(SharedR.string.uJ)
                retryButton.visibility = View.VISIBLE
            }
            2 -> {
                messageText.text = ResourceUtils.getString(SharedR.string.TJ)
                retryButton.visibility = View.GONE
            }
        }
    }

    fun hide() {
        visibility = View.GONE
    }

    fun show() {
        setState(1)
        visibility = View.VISIBLE
    }

    fun showError() {
        setState(2)
        // Visibility is set only when the view is not already visible.
        if (visibility != View.VISIBLE)
            visibility = View.VISIBLE
    }

    companion object

    interface StateListener {
        fun onRetry()
    }
}

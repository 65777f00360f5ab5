package com.lorrenia.quasato.newdetail.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.lorrenia.quasato.core.toolkit.ToastHelper

/**
 * The frame that holds a content's detail. Every touch that crosses it is shown first to the
 * intercept listener (the page's gesture detector) without being taken from the children; it shows
 * the page's loading indicator and its short messages.
 */
class DetailContentContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private var interceptTouchListener: View.OnTouchListener? = null
    private var loadingView: ProgressBar? = null
    private var warningView: TextView? = null
    private var warningClickListener: View.OnClickListener? = null

    fun setOnInterceptTouchListener(listener: View.OnTouchListener?) {
        interceptTouchListener = listener
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        interceptTouchListener?.onTouch(this, ev)
        return super.onInterceptTouchEvent(ev)
    }

    fun showLoading() {
        val view = loadingView ?: ProgressBar(context).also {
            loadingView = it
            addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
        view.visibility = View.VISIBLE
        view.bringToFront()
    }

    /** Hides the loading indicator. */
    fun dismissDialog() {
        loadingView?.visibility = View.GONE
    }

    /** Shows a warning over the content (a post under review, taken down, ...); a tap goes to the warning listener. */
    fun showWarning(warning: String?) {
        val view = warningView ?: TextView(context).also {
            warningView = it
            it.gravity = Gravity.CENTER
            it.setOnClickListener { v -> warningClickListener?.onClick(v) }
            addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        view.text = warning ?: ""
        view.visibility = View.VISIBLE
        view.bringToFront()
    }

    fun setWarningClickListener(listener: View.OnClickListener?) {
        warningClickListener = listener
    }

    fun showToast(message: String?) {
        ToastHelper.showShort(message)
    }
}

/*
 * An error panel with two modes. showInteractive shows a title and a tappable action text and
 * stores a code. showContent shows a title, body text and error code, hides the action and clears
 * the stored code. Tapping the action passes the stored code to interactiveCallback, which is
 * dropped when the view detaches.
 */
package com.lorrenia.quasato.shared.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.setPressedAlpha
import com.lorrenia.quasato.core.toolkit.ext.bindView

class OnlineFeedErrorStatusView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private val tvTitle: TextView
            by bindView(R.id.tv_title)

    private val tvContent: TextView
            by bindView(R.id.tv_content)

    private val scrollUpContainer: View
            by bindView(R.id.scroll_up_container)

    private val tvInteractive: TextView
            by bindView(R.id.tv_interactive)

    private val tvErrorCode: TextView
            by bindView(R.id.tv_error_code)

    var interactiveCallback: InteractiveCallback? = null
    private var interactiveCode: String? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_online_feed_error_status, this, true)

        tvInteractive.setOnDebouncedClick { notifyInteractive() }
        tvInteractive.setPressedAlpha()
    }

    private fun notifyInteractive() {
        // Passes an empty string when no code is stored, for example after showContent or before
        // either show method has run.
        interactiveCallback?.onCodeClick(interactiveCode.orEmpty())
    }

    fun showInteractive(title: String, interactiveText: String, code: String) {
        tvTitle.text = title
        tvInteractive.text = interactiveText
        // The two modes hide each other's area, so only the latest call's content is visible.
        scrollUpContainer.visibility = View.GONE
        tvInteractive.visibility = View.VISIBLE
        this.interactiveCode = code
    }

    fun showContent(title: String, content: String, code: String?) {
        tvTitle.text = title
        tvContent.text = content
        scrollUpContainer.visibility = View.VISIBLE
        tvInteractive.visibility = View.GONE
        // A null code leaves the error code text empty.
        tvErrorCode.text = code
        interactiveCode = null
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The callback is released on detach, so it must be assigned again if the view is
        // reattached.
        interactiveCallback = null
    }


    interface InteractiveCallback {
        fun onCodeClick(code: String)
    }
}

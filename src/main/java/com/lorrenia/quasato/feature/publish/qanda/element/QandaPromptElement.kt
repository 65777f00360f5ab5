/*
 * Shows two texts, inquire and hashtag, plus a refresh button inside a view animator that switches
 * between two children. Child 0 is selected by showContent. Child 1 is the child the view starts
 * on, and showPrompt selects it. A tap on refresh tells onRefreshListener which child was showing.
 */
package com.lorrenia.quasato.feature.publish.qanda.element

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewAnimator
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.view.EnhancedRelativeLayout
import com.lorrenia.quasato.feature.publish.R

class QandaPromptElement : EnhancedRelativeLayout {
    private val lytContent: ViewAnimator by bindView(R.id.lyt_content)
    private val txtInquire: TextView by bindView(R.id.txt_inquire)
    private val txtHashtag: TextView by bindView(R.id.txt_hashtag)
    private val imbRefresh: ImageButton by bindView(R.id.imb_refresh)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        RelativeLayout.inflate(context, R.layout.element_qanda_prompt, this)
        // onClickListener is declared further down, but Kotlin runs property initializers before a
        // secondary constructor's body, so it is already set here.
        imbRefresh.setOnClickListener(onClickListener)
        lytContent.displayedChild = 1
    }

    private val onClickListener = View.OnClickListener { this.onRefreshClick(it) }

    var hashtag: CharSequence?
        get() = txtHashtag.text
        set(value) {
            txtHashtag.text = value
        }

    var inquire: CharSequence?
        get() = txtInquire.text
        set(value) {
            txtInquire.text = value
        }

    /**
     * Stays null until the host sets it, and until then taps on refresh do nothing.
     */
    var onRefreshListener: ((Boolean) -> Unit)? = null

    // Tells the listener whether the content child was showing when refresh was tapped
    private fun onRefreshClick(v: View) {
        onRefreshListener?.invoke(lytContent.displayedChild == 0)
    }

    fun showContent() {
        if (lytContent.displayedChild != 0) {
            lytContent.displayedChild = 0
        }
    }

    fun showPrompt() {
        if (lytContent.displayedChild != 1) {
            lytContent.displayedChild = 1
        }
    }
}

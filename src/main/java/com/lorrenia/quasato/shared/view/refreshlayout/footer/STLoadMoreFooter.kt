/*
 * A load-more footer view that inflates layout F into itself when constructed and lets callers
 * change the message text and its color resource.
 */
package com.lorrenia.quasato.shared.view.refreshlayout.footer

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.setTextColorRes
import com.lorrenia.quasato.shared.view.R
import vh.c_2
import yh.b_2

class STLoadMoreFooter @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : b_2(context, attrs, defStyleAttr), c_2 {

    private val tvContent: TextView by bindView(R.id.M1)


    private val pbLoading: ProgressBar by bindView(R.id.f1)

    init {
        // Passing this as the root attaches the layout's views directly to the footer, so the M1
        // and f1 ids bound above are found inside it.
        View.inflate(context, R.layout.F, this)
    }

    fun setContentColorResId(colorId: Int) {
        this.tvContent.setTextColorRes(colorId)
    }

    fun setContentText(msg: String) {
        tvContent.text = msg
    }
}

package com.lorrenia.quasato.shared.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** An unread-count badge: hidden at 0, the count up to maxNum, then "maxNum+". */
open class CommonUnReadCountView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : AppCompatTextView(context, attrs, defStyleAttr) {

    var maxNum: Int = 99
        set(value) {
            field = value
            refresh()
        }

    var unReadNum: Int = 0
        set(value) {
            field = value
            refresh()
        }

    /** The drawer's badge form: the count given. */
    fun setUnReadCount(count: Int) {
        unReadNum = count
    }

    /** A text in place of the count (the drawer's red dot shows one), shown when [show]. */
    fun setUnReadText(text: String?, show: Boolean) {
        this.text = text
        visibility = if (show) VISIBLE else GONE
    }

    private fun refresh() {
        visibility = if (unReadNum > 0) VISIBLE else GONE
        text = if (unReadNum > maxNum) "$maxNum+" else unReadNum.toString()
    }
}

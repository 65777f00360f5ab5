/*
 * Builds a version notice line. When showUpdate is false it is the message alone. When showUpdate
 * is true it is the message, a space and an update label, and StringUtils gives that label a
 * clickable span and a common color.
 */
package com.lorrenia.ktvlib.bean

import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.online.bean.MessageBaseBean
import com.lorrenia.common.R as CommonR

class MessageVersionNotifyBean : MessageBaseBean() {
    var message: String? = null
    var showUpdate: Boolean = false  //判断是否需要升级
    var resBgFilePath: String? = null

    override fun getSingleContent(): CharSequence {
        if (showUpdate) {
            val update = ResourceUtils.getString(R.string.r4)
            // The label is appended last, after one space, so the span and color call can find it
            // at the end of the text.
            val sp = SpannableStringBuilder(message + " " + update)
            val cs = object : ClickableSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    // Without a call to super, the label gets no underline and no default link
                    // color. The color it shows comes from the resource passed below.
                    ds.isAntiAlias = true
                    ds.isUnderlineText = false
                }

                override fun onClick(widget: View) {
                }

            }
            return StringUtils.replaceWordToSpanTextWithColor(
                sp,
                update,
                update,
                0,
                -1,
                cs,
                CommonR.color.Y
            )
        } else {
            // A null message yields an empty line.
            return if (message != null && message is CharSequence) message as CharSequence else ""
        }
    }

    override fun isSupportSingleLine(): Boolean {
        return true
    }

}

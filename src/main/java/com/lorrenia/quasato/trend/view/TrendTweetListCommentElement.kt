package com.lorrenia.quasato.trend.view

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.general.bean.tweet.TrendTweetComment

/**
 * The first comments of a feed item under it, each as "writer: text", and a row that opens them
 * all. Taps go to the [CommentItemClickListener]: a comment, its writer's name, or the list.
 */
class TrendTweetListCommentElement @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var listener: CommentItemClickListener? = null

    init {
        orientation = VERTICAL
    }

    fun setCommentItemClickListener(listener: CommentItemClickListener?) {
        this.listener = listener
    }

    /** Shows up to [MAX_SHOWN] comments and, when there are any, the row with their count; hidden when there are none. */
    fun setComments(comments: List<TrendTweetComment>?, commentNum: Int?) {
        removeAllViews()
        val shown = comments.orEmpty().take(MAX_SHOWN)
        val total = maxOf(commentNum ?: 0, comments?.size ?: 0)
        visibility = if (total > 0) View.VISIBLE else View.GONE
        shown.forEach { addView(commentRow(it)) }
        if (total > 0) {
            addView(TextView(context).apply {
                text = resources.getString(R.string.trend_comment_view_all, total)
                setOnClickListener { listener?.onCommentAreaClick() }
            })
        }
    }

    private fun commentRow(comment: TrendTweetComment): TextView {
        val text = SpannableStringBuilder()
        val name = comment.user?.stageName
        if (!name.isNullOrEmpty()) {
            text.append(name, object : TypefaceClickSpan(Typeface.DEFAULT_BOLD) {
                override fun onClick(widget: View) {
                    listener?.onCommentUserClick(comment)
                }
            }, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            text.append(": ")
        }
        text.append(comment.comment.orEmpty())
        return TextView(context).apply {
            this.text = text
            maxLines = 2
            movementMethod = LinkMovementMethod.getInstance()
            setOnClickListener { listener?.onCommentClick(comment) }
        }
    }

    companion object {
        const val MAX_SHOWN = 2
    }
}

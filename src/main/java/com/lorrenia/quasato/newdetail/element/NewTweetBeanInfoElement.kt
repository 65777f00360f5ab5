package com.lorrenia.quasato.newdetail.element

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.general.view.hashtag.HashtagSpanFactory

/** A content's text under its header, with its mentions and topics tappable. */
class NewTweetBeanInfoElement @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatTextView(context, attrs, defStyleAttr) {

    /** Shows the content's text; a content without text hides the element. */
    fun bindTweet(tweet: TweetBean?, activitySource: Int?) {
        val text = tweet?.text
        visibility = if (text.isNullOrEmpty()) GONE else VISIBLE
        HashtagSpanFactory.setSpanText(text, this)
    }
}

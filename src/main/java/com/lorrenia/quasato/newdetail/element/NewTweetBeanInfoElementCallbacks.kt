package com.lorrenia.quasato.newdetail.element

import android.view.View
import com.lorrenia.quasato.general.bean.tweet.TopTag
import com.melodi.android.melodi.R
import playcontent.PlayContentCallback

/**
 * What the detail page hands the content's text element: its content callback, which is told of
 * the element's touches as of the rest of the content's, and the content's top tag, which the
 * element keeps.
 */
fun NewTweetBeanInfoElement.setPlayContentOperatCallback(callback: PlayContentCallback?) {
    setOnTouchListener(callback?.let { playContentCallback ->
        View.OnTouchListener { _, event ->
            playContentCallback.onTouchEvent(event)
            false
        }
    })
}

fun NewTweetBeanInfoElement.setNovaTag(tag: TopTag?) {
    setTag(R.id.nova_tag, tag)
}

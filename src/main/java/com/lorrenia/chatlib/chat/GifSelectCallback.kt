/*
 * Sends a tapped GIF through the fragment's presenter, with the two trailing flags fixed at true
 * and false.
 */
package com.lorrenia.chatlib.chat

import com.lorrenia.chatlib.chat.component.GifAdapter
import com.lorrenia.quasato.general.comment.bean.ChatGifBean

class GifSelectCallback(
    private val fragment: ChatBaseFragment<*, *>,
) : GifAdapter.OnGifClickListener {
    override fun onGifClick(gifUrl: ChatGifBean, url: String?) {
        // A null url is sent as an empty string, not as null.
        fragment.presenter.sendGifUrl(gifUrl, url.orEmpty(), true, false)
    }
}

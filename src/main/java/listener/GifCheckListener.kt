package listener

import com.lorrenia.quasato.general.comment.bean.ChatGifBean

/** A GIF of the expressions' manage grid checked or unchecked. */
interface GifCheckListener {
    fun onGifChecked(chatGifBean: ChatGifBean, checked: Boolean)
}

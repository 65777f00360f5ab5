package listener

import com.lorrenia.quasato.general.comment.bean.ChatGifBean

/** A tap on a GIF of the expression grids; [isCanSend] is false for a locked GIF. */
interface GifClickListener {
    fun onGifClick(chatGifBean: ChatGifBean, watermarkUrl: String?, isCanSend: Boolean)
}

package listener

import com.lorrenia.quasato.general.comment.bean.ChatGifBean

/**
 * A GIF of the expression grids held down: the press and its preview, and the choices of its
 * long-press menu (to the top, delete, collect).
 */
interface GifPopupListener {
    fun onPressStart(chatGifBean: ChatGifBean, watermarkUrl: String?) {}

    fun onPressEnd(chatGifBean: ChatGifBean, watermarkUrl: String?) {}

    fun onPreview(chatGifBean: ChatGifBean, watermarkUrl: String?) {}

    fun onPopupTopping(chatGifBean: ChatGifBean, watermarkUrl: String?) {}

    fun onPopupDelete(chatGifBean: ChatGifBean, watermarkUrl: String?) {}

    fun onPopupCollect(chatGifBean: ChatGifBean, watermarkUrl: String?) {}
}

package listener

import com.lorrenia.quasato.general.comment.bean.ChatGifBean

/**
 * What the expression panel hears from its search and manage sheets: a GIF picked or sent from the
 * search, the search closed (whether a GIF was sent), the manage mode turned on or off, and the
 * collected GIFs deleted (their ids).
 */
interface ExpressionTidyCallback {
    fun onGifSelected(chatGifBean: ChatGifBean, watermarkUrl: String?) {}

    fun onGifSent(chatGifBean: ChatGifBean, watermarkUrl: String?) {}

    fun onSearchDismiss(gifSent: Boolean) {}

    fun onManageModeChanged(managing: Boolean) {}

    fun onSelectionChanged(deletedIds: List<String>) {}
}

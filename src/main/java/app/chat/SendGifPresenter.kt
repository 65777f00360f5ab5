package app.chat

import android.content.Context
import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.general.comment.bean.ChatGifBean

abstract class SendGifPresenter<T : ChatView> : BasePresenter<T>() {
    /** Ends the view's loading of older messages: a reload starts its paging over. */
    protected fun resetLoadState() {
        getView()?.setLoadingMore(false)
    }

    /** Sends a GIF picked from the panel or a search ([searchWord]), a suggestion's or the original. */
    abstract fun sendGif(gifBean: ChatGifBean, searchWord: String?, isSuggestion: Boolean, isOrigin: Boolean)

    abstract fun loadRecentGifs()

    abstract fun showGifPanel(context: Context)

    /**
     * continueSend follows a defaulted parameter and has no default, so callers must pass resend
     * too or name continueSend.
     */
    abstract fun sendGifUrl(
        gifBean: ChatGifBean,
        url: String,
        resend: Boolean = false,
        continueSend: Boolean
    )
}

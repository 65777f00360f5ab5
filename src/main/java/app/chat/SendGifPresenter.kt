package app.chat

import android.content.Context
import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.general.comment.bean.ChatGifBean

abstract class SendGifPresenter<T : ChatView> : BasePresenter<T>() {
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

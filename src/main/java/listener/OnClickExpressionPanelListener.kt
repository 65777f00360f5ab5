package listener

import com.lorrenia.quasato.general.comment.bean.ChatGifBean
import io.reactivex.disposables.Disposable

/**
 * The expression panel's host: a GIF to send, a tap on the locked collection, and the panel's loads
 * to dispose with the host.
 */
interface OnClickExpressionPanelListener {
    fun onSendGif(gifBean: ChatGifBean, watermarkUrl: String?)

    fun onLockClick()

    fun addDisposable(disposable: Disposable)
}

/*
 * MvpView contract for a GIF list: a loaded response, a loading state, network throwables and
 * coded errors.
 */
package app.chat

import com.lorrenia.chatlib.chat.model.GetChatBottomGifResponse
import com.lorrenia.quasato.core.mvp.MvpView

interface GifListView : MvpView {
    fun showBottomGifs(gifList: GetChatBottomGifResponse)

    fun showNetworkError(throwable: Throwable)

    fun showGifError(error: Int, message: String)

    fun showLoading()
}

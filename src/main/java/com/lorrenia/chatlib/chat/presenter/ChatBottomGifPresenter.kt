/*
 * Fetches the chat bottom GIF list and hands it to the attached GifListView, allowing only one
 * request at a time. fetchBottomGifs raises the loading flag and shows progress before the call.
 * The request runs through the IO-to-main schedulers, so the callbacks run where the view can be
 * touched. The callback's disposable is registered with the presenter.
 */
package com.lorrenia.chatlib.chat.presenter

import app.chat.GifListPresenter
import app.chat.GifListView
import callback.ResponseCallback
import chatapi.ChatHttpClient
import com.lorrenia.chatlib.chat.model.GetChatBottomGifResponse
import network.RxSchedulers

class ChatBottomGifPresenter : GifListPresenter() {

    private var loading = false

    override fun getViewClass(): Class<GifListView> = GifListView::class.java

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    override fun fetchBottomGifs() {
        // While a request is in flight, further calls return at once. Both error callbacks clear
        // the flag, so a later call can retry after a failure.
        if (loading) {
            return
        }

        loading = true
        view?.showLoading()

        val networkCall = object : ResponseCallback<GetChatBottomGifResponse>() {

            override fun onFinish() {
            }

            override fun onNetError(tr: Throwable) {
                view?.showNetworkError(tr)
                setLoading(false)
            }

            override fun onApiError(httpCode: Int, message: String?) {
                view?.showGifError(httpCode, message ?: "")
                setLoading(false)
            }

            override fun onSuccess(result: GetChatBottomGifResponse?) {
                result?.let { view?.showBottomGifs(it) }
            }
        }

        ChatHttpClient.getInstance().getChatBottomGif()
            .compose(RxSchedulers.ioToMain())
            .subscribe(networkCall)

        addDisposable(networkCall.disposable())
    }
}

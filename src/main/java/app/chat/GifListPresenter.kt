/*
 * Abstract presenter bound to GifListView with a single request, fetchBottomGifs.
 */
package app.chat

import com.lorrenia.quasato.core.mvp.BasePresenter

abstract class GifListPresenter : BasePresenter<GifListView>() {
    abstract fun fetchBottomGifs()
}

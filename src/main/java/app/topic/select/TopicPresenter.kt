/*
 * Abstract presenter with the same shape as SelectPresenter, but bound to TopicView and with an
 * extra loadMore operation.
 */
package app.topic.select

import app.sticker2.StickerAdapter
import com.lorrenia.quasato.core.mvp.BasePresenter

abstract class TopicPresenter : BasePresenter<TopicView>() {
    abstract fun refresh()

    abstract fun selectItem(item: StickerAdapter.StickerModel2?)

    abstract fun loadMore()
}

/*
 * Abstract presenter for a SelectView: it reloads through refresh and records a selection, which
 * may be null.
 */
package app.topic.select

import app.sticker2.StickerAdapter
import com.lorrenia.quasato.core.mvp.BasePresenter

abstract class SelectPresenter : BasePresenter<SelectView>() {
    abstract fun refresh()

    abstract fun selectItem(item: StickerAdapter.StickerModel2?)
}

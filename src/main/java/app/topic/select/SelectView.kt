/*
 * View contract that a SelectPresenter drives: it shows nullable lists of items and tags and the
 * current selection, which may be null.
 */
package app.topic.select

import app.sticker2.StickerAdapter
import com.lorrenia.quasato.core.mvp.MvpView

interface SelectView : MvpView {
    fun showItems(items: List<Any?>?)
    fun showSelectedItem(item: StickerAdapter.StickerModel2?)
    fun showTags(tags: List<String?>?)
}

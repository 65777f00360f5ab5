/*
 * View contract that a TopicPresenter drives: besides items, tags and the selection, it shows
 * topic lists through showTopics and showMoreTopics, and every argument is nullable.
 */
package app.topic.select

import app.sticker2.StickerAdapter
import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.general.bean.TopicModel

interface TopicView : MvpView {
    fun showItems(items: List<Any?>?)
    fun showTopics(topics: List<TopicModel?>?)
    fun showMoreTopics(topics: List<TopicModel?>?)
    fun showSelectedItem(item: StickerAdapter.StickerModel2?)
    fun showTags(tags: List<String?>?)
}

/*
 * Abstract presenter bound to TopicView that declares a single loadTopics request.
 */
package app.chat

import com.lorrenia.quasato.core.mvp.BasePresenter

abstract class TopicPresenter : BasePresenter<TopicView>() {
    abstract fun loadTopics()
}

/*
 * View contract the message list presenter drives: it receives live-party pages with a hasMore
 * flag, aggregation data, notifications and unread counts, plus loading, empty, error and
 * refresh-complete signals.
 */
package app.messagecenter

import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.message.bean.MessageAggregationModel
import com.lorrenia.quasato.message.bean.MessageNotificationBean
import com.lorrenia.quasato.message.bean.UnReadNumModel
import com.lorrenia.quasato.trend.bean.LivePartyItem

interface MessageListView : MvpView {

    fun showLivePartyList(list: List<LivePartyItem?>, hasMore: Boolean)
    fun showAggregation(list: MessageAggregationModel)
    fun hideLoading()
    fun showEmptyState()
    fun showNotification(notifications: MessageNotificationBean)
    fun showError()
    fun onRefreshComplete()
    fun showUnReadNum(unReadState: UnReadNumModel)
}

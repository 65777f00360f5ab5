/*
 * Checks the network before asking the server and shows the no-network state without a request
 * when it is down. Otherwise the rules go to the view, and a failure shows the error text that
 * ErrorMapper gives, or the generic net-data-failed text when that text is empty.
 */
package com.lorrenia.chatlib.chat.presenter

import app.chat.TopicPresenter
import chatapi.ChatApiClient
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.NetworkUtils
import com.lorrenia.quasato.core.mvvm.ext.ErrorMapper
import contract.GroupChatRuleView
import net.StringResConfig
import rx.RxSchedulers

/** Loads the group chat rules from the server for the rules page. */
class GroupChatRulePresenter : TopicPresenter() {

    override fun getViewClass(): Class<*> = GroupChatRuleView::class.java

    override fun loadTopics() {
        if (!NetworkUtils.isNetworkAvailable(App.getContext())) {
            view?.showNoNetwork(null)
            return
        }
        addDisposable(ChatApiClient.getService().getGroupRules()
            .compose(RxSchedulers.applySchedulers())
            .subscribe({ view?.showGroupRules(it) }, { error ->
                view?.showError(ErrorMapper.map(error).second.ifEmpty { App.getString(StringResConfig.getNetDataFailedRes()) })
            }))
    }
}

package com.lorrenia.quasato.message.presenter

import app.messagecenter.FamilyCountPresenter
import app.messagecenter.FamilyCountView
import bus.EventBus
import com.lorrenia.chatlib.ChatManager
import com.lorrenia.imsdk.LoginState
import rx.RxSchedulers
import tv.LoginStateEvent

/**
 * The message tab's connection banner: reports the IM connection state to the view (1 connected,
 * 3 logged in elsewhere, 2 failed) when the page loads and whenever the login state changes.
 */
class MessageUnreadPresenter : FamilyCountPresenter() {

    override fun getViewClass(): Class<*> = FamilyCountView::class.java

    override fun attachView(view: FamilyCountView?) {
        super.attachView(view)
        addDisposable(EventBus.getInstance().toObservable(LoginStateEvent::class.java)
            .observeOn(RxSchedulers.mainThread())
            .subscribe { getView()?.showUnreadCount(it.code) })
    }

    override fun loadData() {
        val status = when (ChatManager.get().loginState()) {
            LoginState.CONNECTED -> 1
            LoginState.FAREWELL -> 3
            else -> 2
        }
        getView()?.showUnreadCount(status)
    }
}

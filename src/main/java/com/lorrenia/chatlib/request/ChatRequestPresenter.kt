/*
 * Abstract presenter contract for the request list: loading, deleting by entity id, and marking
 * all read.
 */
package com.lorrenia.chatlib.request

import com.lorrenia.quasato.core.mvp.BasePresenter

abstract class ChatRequestPresenter : BasePresenter<ChatRequestView>() {

    abstract fun loadRequests()

    abstract fun deleteRequest(entityId: Long)

    abstract fun markAllAsRead()

}

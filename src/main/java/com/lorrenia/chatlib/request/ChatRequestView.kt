/*
 * View side of the request screen: it receives list snapshots and delete completion.
 */
package com.lorrenia.chatlib.request

import com.lorrenia.quasato.core.mvp.MvpView

interface ChatRequestView : MvpView {

    fun showRequests(models: List<Any>)

    fun onDeleteComplete()
}

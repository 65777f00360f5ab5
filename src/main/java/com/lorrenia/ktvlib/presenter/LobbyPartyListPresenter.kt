package com.lorrenia.ktvlib.presenter

import contract.LobbyPartyCard
import com.lorrenia.quasato.general.base.PagedDataPresenter
import com.lorrenia.quasato.general.base.PageDataSource

/**
 * The identity mapper passes page items through unchanged; itemClass selects LobbyPartyCard items.
 */
open class LobbyPartyListPresenter(dataSource: PageDataSource<Any>) :
    PagedDataPresenter<Any, LobbyPartyCard>(dataSource, { it }, null) {

    override fun itemClass(): Class<LobbyPartyCard> = LobbyPartyCard::class.java

}

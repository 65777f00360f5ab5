package com.lorrenia.ktvlib.presenter

import contract.LobbyPartyView
import com.lorrenia.quasato.ktv.bean.LobbyPartyType

class LobbyHotPresenter(view: LobbyPartyView) : RoomsContract(view) {

    private val lobbyView: LobbyPartyView = view

    override fun refresh() {
        loadParty(true, LobbyPartyType.QUERY_HOT)
    }

    override fun loadMore() {
        loadParty(false, LobbyPartyType.QUERY_HOT)
    }

    /**
     * The isLoading guard keeps repeated start calls from firing duplicate first-page loads.
     */
    override fun start() {
        if (!isLoading()) {
            setLoading(true)
            lobbyView.showEmptyView()
            loadParty(true, LobbyPartyType.QUERY_HOT)
        }
    }
}

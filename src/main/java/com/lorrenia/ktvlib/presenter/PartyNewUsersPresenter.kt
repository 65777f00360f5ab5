package com.lorrenia.ktvlib.presenter

import com.lorrenia.quasato.general.base.PagePresenter
import com.lorrenia.quasato.ktv.bean.PartyUserBean
import contract.PartyNewUsersView
import ktvapi.KtvApiClient
import repository.PartyNoticeHost

/** Party room [roomId]'s new users, a page at a time from the API, each a user row; [noticeHost] is told the list's notice. */
class PartyNewUsersPresenter(roomId: Long, noticeHost: PartyNoticeHost.Listener) : PagePresenter<Any, PartyNewUsersView>(
    PartyUserListSource({ KtvApiClient.get().getPartyNewUsers(roomId, it) }, { noticeHost.onNoticeUpdated(it) }),
    { it as? PartyUserBean }
)

package com.lorrenia.ktvlib.presenter

import com.lorrenia.quasato.general.base.PagePresenter
import com.lorrenia.quasato.ktv.bean.PartyUserBean
import contract.RichUsersContract
import ktvapi.KtvApiClient
import ranking.RankingContract

/** Party room [roomId]'s rich users, a page at a time from the API, each a user row; [tipView] is shown the list's rule. */
class PartyRichUsersPresenter(roomId: Long, tipView: RankingContract.TipView) : PagePresenter<Any, RichUsersContract>(
    PartyUserListSource({ KtvApiClient.get().getPartyRichUsers(roomId, it) }, { tipView.showRuleTip(it) }),
    { it as? PartyUserBean }
)

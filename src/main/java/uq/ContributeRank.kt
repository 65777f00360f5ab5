package uq

import com.lorrenia.livelib.rank.LiveRankPresenter
import com.lorrenia.livelib.rank.LiveRankView

/** The contribution rank's page view and presenter (LiveContributeRankFragment): the rank page's under these names. */
typealias ContributeRankView = LiveRankView

typealias ContributeRankPresenter = LiveRankPresenter<ContributeRankView>

/** The presenter of a user's contribution rank of [type] over [time] ("24" or "total"): LiveRankPresenter in this order. */
fun ContributeRankPresenterImpl(userId: Long, type: String, time: String): ContributeRankPresenter =
    LiveRankPresenter(type, time, userId.toString())

package vq

import com.lorrenia.livelib.rank.LiveRankPresenter
import com.lorrenia.livelib.rank.LiveRankView
import com.lorrenia.quasato.online.bean.PartyRankingList
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import oq.ApiClient

/** The rank page of one finished live (LiveEndContributeRankFragment): the rank page's view, which also shows the rank's description. */
interface LiveEndContributeView : LiveRankView {
    fun onDescription(descriptionText: String?)
}

typealias LiveEndContributePresenter = LiveRankPresenter<LiveEndContributeView>

/** The presenter of the contribution rank of the live [liveId] of the user [userId]; the first page's tips go to the view as its description. */
class LiveEndContributePresenterImpl(private val userId: Long, private val liveId: Long) :
    LiveRankPresenter<LiveEndContributeView>("live_end", "", userId.toString()) {

    override fun firstPage(): Observable<PartyRankingList> =
        ApiClient.getService().getLiveEndContributeRank(userId, liveId)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { view?.onDescription(it.tips?.replace("\\n", "\n")) }
}

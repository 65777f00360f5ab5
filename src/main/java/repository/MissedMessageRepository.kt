package repository

import app.core.MelodiApplication
import com.lorrenia.quasato.push.MatchGameEntity
import network.ResponseCallback
import rx.RxSchedulers

/** The messages the user missed while notifications were off, counted by their type (messages/missed-stats). */
class MissedMessageRepository private constructor() {

    /** Asks the API for the counts; [callback] gets them once they come (nothing on a failure). */
    fun fetchMissedStats(callback: (List<MatchGameEntity>) -> Unit) {
        MelodiApplication.getApplicationComponent().getApiClient().getApiService().getMissedMessageStats()
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResponseCallback<List<MatchGameEntity>>() {
                override fun onSuccess(model: List<MatchGameEntity>) = callback(model)
            })
    }

    companion object {
        private val INSTANCE by lazy { MissedMessageRepository() }

        @JvmStatic
        fun getInstance(): MissedMessageRepository = INSTANCE
    }
}

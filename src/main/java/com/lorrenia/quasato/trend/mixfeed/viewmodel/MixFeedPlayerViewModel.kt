package com.lorrenia.quasato.trend.mixfeed.viewmodel

import androidx.lifecycle.ViewModel
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

/**
 * A mix feed card's player state: while the card is selected it ticks its progress (every 200 ms)
 * for the card to read the player's position, and it logs the play's start, states and errors.
 */
class MixFeedPlayerViewModel : ViewModel() {
    private val progress = PublishSubject.create<Long>()
    private var ticker: Disposable? = null

    fun progressEvents(): Observable<Long> = progress

    fun onSelected() {
        ticker?.dispose()
        ticker = Observable.interval(200L, TimeUnit.MILLISECONDS).subscribe { progress.onNext(it) }
    }

    fun onUnselected() {
        ticker?.dispose()
        ticker = null
    }

    fun trackPlayStart(tweetId: String?) = AnalyticsTracker2.logEvent("community_newfeed_play_start", mapOf("sm_id" to tweetId))

    fun trackPlayerState(params: Map<String, Any?>) = AnalyticsTracker2.logEvent("community_newfeed_player_state", params)

    fun trackPlayerError(params: Map<String, Any?>, error: Throwable) =
        AnalyticsTracker2.logEvent("community_newfeed_player_error", params + ("error" to error.message))

    override fun onCleared() = onUnselected()
}

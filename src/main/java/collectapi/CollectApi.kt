package collectapi

import app.core.MelodiApplication
import com.lorrenia.quasato.shared.models.bean.FavoriteBean
import io.reactivex.Observable
import playlist.PlayingHelper
import rx.RxSchedulers

/**
 * Collects a recording (the API's favourite): on success the playing item of that recording is
 * marked collected, so the player's like action toggles it back next time.
 */
fun addCollect(recordingId: String): Observable<FavoriteBean> =
    MelodiApplication.applicationComponent.apiClient.postFavorite(recordingId)
        .compose(RxSchedulers.applySchedulers())
        .doOnNext { markCollected(recordingId, true) }

/** Takes a recording out of the collection; on success its playing item is marked not collected. */
fun removeCollect(recordingId: String): Observable<FavoriteBean> =
    MelodiApplication.applicationComponent.apiClient.deleteFavorite(recordingId)
        .compose(RxSchedulers.applySchedulers())
        .doOnNext { markCollected(recordingId, false) }

private fun markCollected(recordingId: String, collected: Boolean) {
    PlayingHelper.getCurrentMedia()?.takeIf { it.mediaId == recordingId }?.isCollected = collected
}

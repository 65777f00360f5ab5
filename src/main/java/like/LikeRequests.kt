package like

import network.ApiManager
import retrofit2.Response
import rxbus.RxBus
import io.reactivex.Observable

/**
 * Likes and unlikes a recording through the API (likes/{recording_id}); once the API takes it,
 * the pages showing the recording are told ([LikeChangedEvent]).
 */
object LikeRequests {

    @JvmStatic
    fun like(objectId: String?, smId: String?): Observable<Response<Void>> = send(objectId, true)

    @JvmStatic
    fun unlike(objectId: String?, smId: String?): Observable<Response<Void>> = send(objectId, false)

    private fun send(objectId: String?, liked: Boolean): Observable<Response<Void>> {
        if (objectId.isNullOrEmpty()) return Observable.empty()
        val api = ApiManager.getInstance().getApiHolder().getApiService()
        val request = if (liked) api.likeWithResponse(objectId) else api.unlikeWithResponse(objectId)
        return request.doOnNext { if (it.isSuccessful) RxBus.getDefault().post(LikeChangedEvent(objectId, liked)) }
    }
}

package pendantdata

import com.lorrenia.live.model.response.PendantListResponse
import com.lorrenia.quasato.general.bean.CommonPendantListResp
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The pendants (ad and activity entries) that a page shows: a room's by room id, a post's by
 * promotion id, another page's (the friendship page, chats) by its source.
 */
interface PendantApi {
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/pendants")
    fun getPendants(
        @Query("category") category: String,
        @Query("room_id") roomId: Long,
        @Query("promotion_id") promotionId: Long,
        @Query("user_id") uid: String?
    ): Observable<PendantListResponse>

    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/pendants/common")
    fun getCommonPendants(@Query("source") source: String?): Observable<CommonPendantListResp>
}

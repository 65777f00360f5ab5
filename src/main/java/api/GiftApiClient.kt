/*
 * Declares the gift panel's Retrofit endpoints and one lazily built service, plus helpers that
 * turn long argument lists into request bodies. A caller such as Api.sendGift packs its arguments
 * into a map under snake_case keys and passes it to the matching GiftApi method, which returns an
 * Observable of the typed answer. Every helper and getService share the single GiftApi instance
 * held in Api. GET calls take their inputs as query or path values, and POST calls take a map
 * body.
 */
package api

import com.lorrenia.live.model.request.MergeGiftDebrisResponse
import com.lorrenia.live.model.request.SendGiftBoxResponse
import com.lorrenia.live.model.response.GetRechargeConfigResponse
import com.lorrenia.live.model.response.GiftBackpackResponse
import com.lorrenia.live.model.response.GiftListResponse
import com.lorrenia.live.model.response.GiftHistoryResponse
import com.lorrenia.live.model.response.SendGiftResponse
import com.lorrenia.live.model.response.SendPropsResponse
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.shoplib.data.UserBankBean
import io.reactivex.Observable
import network.ServiceBuilder
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The gift panel's server calls: the gift list, the user's bank, sending gifts, props and lucky boxes, the backpack and recharge offers. */
object GiftApiClient {

    /**
     * The POST methods take a plain map body, so the JSON keys come only from the helpers in Api;
     * a key renamed there changes what the server receives.
     */
    interface GiftApi {
        /**
         * scene and source are sent as query parameters, so the recharge offers shown depend on
         * both.
         */
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/money/recharge-dialog")
        fun getRechargeDialog(@Query("scene") scene: Int, @Query("source") source: String): Observable<GetRechargeConfigResponse>

        /**
         * The page number is sent as a query parameter, so callers ask for one page at a time.
         */
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/gift/list")
        fun getGiftList(@Query("page") page: Int): Observable<GiftListResponse>

        /**
         * Takes no parameters and lives under the live-go-service-v1 path, unlike the gift paths
         * beside it.
         */
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/money/get-user-bank")
        fun getUserBank(): Observable<UserBankBean>

        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/gift/backpack")
        fun getGiftRemaining(@Query("page") page: Int): Observable<GiftBackpackResponse>

        /**
         * The answer is read straight as GiftHistoryResponse.DataBean, not as the outer response
         * type.
         */
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/recordings/{recording_id}/gifts")
        fun getRecordingGiftsHistoryNew(@Path("recording_id") recordingId: String?, @Query("type") type: String): Observable<GiftHistoryResponse.DataBean>

        @POST("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/gift/send-gift")
        fun sendGift(@Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<SendGiftResponse>

        @POST("/api/v17/android/{flavor}/{language}/phone/{density}/gift/send-props")
        fun sendProps(@Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<SendPropsResponse>

        @POST("/api/v17/android/{flavor}/{language}/phone/{density}/gift/send-box")
        fun sendGiftBox(@Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<SendGiftBoxResponse>

        @POST("/api/v17/android/{flavor}/{language}/phone/{density}/gift/merge-debris")
        fun mergeGiftDebris(@Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<MergeGiftDebrisResponse>
    }

    /**
     * Holds the one GiftApi instance and the helpers that build its POST bodies.
     */
    object Api {
        /**
         * Kotlin's default lazy is synchronized, so the service is built once, on first use, even
         * when threads race.
         */
        private val api: GiftApi by lazy { ServiceBuilder.Builder(App).create(GiftApi::class.java) }

        @JvmStatic
        fun getService(): GiftApi = api

        /**
         * Maps all 28 parameters to 28 keys; for example, relationShip goes out as "relationship"
         * and toSubUserId as "to_sub_uid". Many parameters are Int or Long side by side, so
         * swapping two of them still compiles but sends wrong values.
         */
        @JvmStatic
        fun sendGift(toUserId: Long, giftId: Int, workId: String?, count: Int, uuid: String, comboSeq: String?, sourceType: Int,
                     channel: String?, sendScene: String?, isLuckyGift: Boolean, toSubUserId: Long, singingId: Long, sendType: Int,
                     ids: String?, groupId: String?, batchId: String?, giftPrice: Int, singerId: Long, relationShip: Int, intimacyLevel: Int,
                     giftType: Int, comboId: String?, sendAllSeat: Boolean, source: String?, rInfo: String?,
                     seatType: Int, sendMode: Int, extraFlag: Int): Observable<SendGiftResponse> =
            api.sendGift(mapOf("to_uid" to toUserId, "gift_id" to giftId, "work_id" to workId, "count" to count,
                "uuid" to uuid, "combo_seq" to comboSeq, "source_type" to sourceType, "channel" to channel,
                "send_scene" to sendScene, "is_lucky_gift" to isLuckyGift, "to_sub_uid" to toSubUserId,
                "singing_id" to singingId, "send_type" to sendType, "ids" to ids, "group_id" to groupId,
                "batch_id" to batchId, "gift_price" to giftPrice, "singer_id" to singerId, "relationship" to relationShip,
                "intimacy_level" to intimacyLevel, "gift_type" to giftType, "combo_id" to comboId,
                "send_all_seat" to sendAllSeat, "source" to source, "r_info" to rInfo, "seat_type" to seatType,
                "send_mode" to sendMode, "extra_flag" to extraFlag))

        /**
         * Unlike sendGift, the user and gift ids are Strings here and are sent as given.
         */
        @JvmStatic
        fun sendProps(toUserId: String, ids: String?, giftId: String, workId: String?, sourceType: String): Observable<SendPropsResponse> =
            api.sendProps(mapOf("to_uid" to toUserId, "ids" to ids, "gift_id" to giftId, "work_id" to workId, "source_type" to sourceType))

        /**
         * Mixes String ids with a Long singerId and an Int seatType, so each value keeps its own
         * type in the body.
         */
        @JvmStatic
        fun sendGiftBox(boxId: String, toUserId: String, workId: String?, sourceType: String, sendScene: String?, toSubUserId: String,
                        singingId: String, groupId: String?, singerId: Long, seatType: Int): Observable<SendGiftBoxResponse> =
            api.sendGiftBox(mapOf("box_id" to boxId, "to_uid" to toUserId, "work_id" to workId, "source_type" to sourceType,
                "send_scene" to sendScene, "to_sub_uid" to toSubUserId, "singing_id" to singingId, "group_id" to groupId,
                "singer_id" to singerId, "seat_type" to seatType))

        /**
         * Sends a two-key body, id and count; for example, id 5 and count 3 give {"id": 5,
         * "count": 3}.
         */
        @JvmStatic
        fun mergeGiftDebris(id: Int, count: Int): Observable<MergeGiftDebrisResponse> =
            api.mergeGiftDebris(mapOf("id" to id, "count" to count))
    }
}

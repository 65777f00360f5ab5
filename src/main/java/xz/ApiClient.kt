package xz

import com.lorrenia.live.model.response.GiftShopInfoResponse
import com.lorrenia.livelib.bean.LiveDrawerListResponse
import com.lorrenia.quasato.general.bean.UserProfileBean
import com.lorrenia.quasato.core.toolkit.App
import io.reactivex.Observable
import network.ServiceBuilder
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** A live room's server calls: the drawer's groups for the room (and the room it is linked to), the gift shop's entry, a user's profile, the callers on its slots. */
object ApiClient {

    interface LiveRoomApi {
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/room/drawer-list")
        fun getDrawerInfos(@Query("room_id") roomId: Long, @Query("link_room_id") linkRoomId: Long): Observable<LiveDrawerListResponse>

        /** A drawer entry's red dot was seen (a path no file names). */
        @FormUrlEncoded
        @POST("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/drawer/click")
        fun clickDrawerIcon(@Field("type") type: String, @Field("icon_id") iconId: Int): Observable<okhttp3.ResponseBody>

        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/gift/shop-info")
        fun getGiftShopInfo(): Observable<GiftShopInfoResponse>

        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/users/profile/{user_id}")
        fun getUserProfile(@Path("user_id") userId: String): Observable<UserProfileBean>

        /** A user's profile as a room shows it (a path no file names). */
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/room/user-profile")
        fun getRoomUserProfile(@Query("lang") language: String, @Query("country") country: String, @Query("user_id") userId: String,
                               @Query("room_id") roomId: Long, @Query("type") type: Int): Observable<UserProfileBean>

        /** The song the live plays and its lyric's state (a path no file names). */
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/room/song-info")
        fun getLiveSongInfo(@Query("live_id") liveId: Long): Observable<com.lorrenia.livelib.bean.LiveLyricInfoResponse>

        /** The users on the room's call slots (a path no file names), asked with the relation ids. */
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/room/participants")
        fun getParticipants(@Query("room_id") roomId: Long, @Query("relation_ids") relationIds: String): Observable<com.lorrenia.livelib.bean.LiveParticipantsResponse>

        /** The anchor joins the random PK's matching (live.pk.RandomPkManager; a path no file names). */
        @POST("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/pk/random-start")
        fun startRandomPk(): Observable<model.ContestResponse>

        /** The anchor leaves the random PK's matching (a path no file names). */
        @POST("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/pk/random-cancel")
        fun cancelRandomPk(): Observable<model.ContestResponse>

        /** The random PK's schedule (a path no file names). */
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/pk/random-info")
        fun fetchRandomPkInfo(): Observable<com.lorrenia.livelib.bean.LiveRandomPkInfoBean>

        /** The users waiting to join the live's call in [mode] (0 video, 1 audio) (a path no file names). */
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/call/wait-list")
        fun getCallWaitList(@Query("live_id") liveId: Long, @Query("mode") mode: Int): Observable<com.lorrenia.livelib.bean.LiveConnectUserResponse>

        /** The top gifters of both sides of a PK (a path no file names). */
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/pk/gift-top-rank")
        fun getPkGiftTopRank(@Query("invite_live_id") inviteLiveId: Long, @Query("beinvite_live_id") beinviteLiveId: Long,
                             @Query("pk_id") pkId: String): Observable<com.lorrenia.livelib.bean.LivePkGiftTopRankBean>

        /** Whether the live may be shared now (a path no file names). */
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/room/share-check")
        fun shareCheck(@Query("live_id") liveId: Long): Observable<com.lorrenia.live.model.response.BaseResponse>

        /** The room's admins and how many it may have (a path no file names). */
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/room/admin-list")
        fun getLiveAdminList(@Query("room_id") roomId: Long): Observable<com.lorrenia.livelib.bean.LiveAdminListResponse>

        /** Takes a user's admin role in the room away (a path no file names). */
        @POST("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/room/del-admin")
        fun delLiveAdmin(@retrofit2.http.Body request: com.lorrenia.livelib.bean.LiveAdminRequest): Observable<com.lorrenia.live.model.response.BaseResponse>

        /** Makes a user an admin of the room (a path no file names). */
        @POST("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/room/add-admin")
        fun addLiveAdmin(@retrofit2.http.Body request: com.lorrenia.livelib.bean.LiveAdminRequest): Observable<com.lorrenia.live.model.response.BaseResponse>

        /** A user's card in the room: the user and their roles there (a path no file names). */
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/room/user-card")
        fun getRoomUserProfile(@Query("user_id") userId: String, @Query("scene") scene: String,
                               @Query("room_id") roomId: Long): Observable<com.lorrenia.livelib.bean.RoomUserProfileBean>

        /** Follows the users who sent the live gifts, all at once (a path no file names). */
        @FormUrlEncoded
        @POST("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/gift/follow-senders")
        fun followMultiSendGiftUser(@Field("user_ids") userIds: List<String>): Observable<com.lorrenia.livelib.bean.FollowMultiSendGiftUserRsp>

        /** The rooms' exclusive settings by key (a path no file names). */
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/room/exclusive-config")
        fun getLiveRoomExclusiveConfig(): Observable<com.lorrenia.livelib.bean.LiveRoomExclusiveConfig>

        /** A recording's like rank (a path no file names). */
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/recording/like-rank")
        fun getRecordingLikeRank(@Query("recording_id") recordingId: String): Observable<com.lorrenia.live.model.response.RecordingGiftRankResponse>

        /** A post's like rank (a path no file names). */
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/sm/like-rank")
        fun getTweetLikeRank(@Query("sm_id") smId: String): Observable<com.lorrenia.live.model.response.RecordingGiftRankResponse.DataBean>

        /** The live house show the anchor's room offers to reserve now, if any (a path no file names). */
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/live-house/reserve-info")
        fun liveHouseReserveData(@Query("anchor_uid") anchorUid: String): Observable<com.lorrenia.quasato.online.bean.BaseResponseBean<com.lorrenia.quasato.live.models.LiveHouseShowReserve?>>

        /** Reserves a live house show, or cancels the reservation (a path no file names). */
        @POST("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/live-house/reserve-op")
        fun liveHouseReserveOp(@retrofit2.http.Body request: com.lorrenia.quasato.live.models.LiveHouseReserveOpReq): Observable<com.lorrenia.quasato.online.bean.BaseResponseBean<com.lorrenia.quasato.live.models.LiveHouseReserveOpRes>>

        /** A user's contribution rank (a path no file names): [type] "send", [time] "24" or "total", the first page. */
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/rank/contribution")
        fun getLiveRank(@Query("type") type: String, @Query("time") time: String, @Query("page") page: Int,
                        @Query("user_id") userId: String): Observable<com.lorrenia.quasato.online.bean.PartyRankingList>

        /** One finished live's contribution rank (a path no file names): the first page; its tips are the page's description. */
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/rank/live-contribution")
        fun getLiveEndContributeRank(@Query("user_id") userId: Long, @Query("live_id") liveId: Long): Observable<com.lorrenia.quasato.online.bean.PartyRankingList>

        /** The rank's next page, at the address the last page gave (its callback). */
        @GET
        fun getLiveRankMore(@retrofit2.http.Url url: String?): Observable<com.lorrenia.quasato.online.bean.PartyRankingList>

        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/anchor/verified-info")
        fun getLiveVerifiedInfo(): Observable<com.lorrenia.quasato.online.bean.BaseResponseBean<com.lorrenia.livelib.bean.LiveVerifiedBean>>

        /** The anchor's live as it would start ([name] the title typed), with the categories and options to pick from: a path no file names. */
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/room/prepare")
        fun getPrepareData(@Query("name") name: String, @retrofit2.http.QueryMap params: Map<String, String>): Observable<com.lorrenia.livelib.bean.LiveModelResponse>

        /** Checks the live's title before the live starts: a path no file names. */
        @FormUrlEncoded
        @POST("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/room/check-name")
        fun checkLiveName(@Field("name") name: String): Observable<com.lorrenia.live.model.response.BaseResponse>

        /** Starts the anchor's prepared live with its title, category, cover and whether its fans are told: a path no file names. */
        @FormUrlEncoded
        @POST("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/room/start")
        fun startLive(@Field("live_id") liveId: Long, @Field("name") name: String?, @Field("category_id") categoryId: Int,
                      @Field("live_photo") livePhoto: String?, @Field("inform_fans") informFans: Int): Observable<com.lorrenia.livelib.bean.LiveModelResponse>

        /** The live hall home's category tabs and go-live entrance: a path no file names. */
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/hall/index-config")
        fun getLiveIndexConfig(): Observable<com.lorrenia.livelib.bean.LiveIndexConfigResponse>

        /** The live hall's recommended position: a path no file names. */
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/hall/recommend-position")
        fun getLiveFeedRecommendPosition(): Observable<com.lorrenia.quasato.online.bean.BaseResponseBean<com.lorrenia.livelib.bean.LiveFeedRecommendPositionResponse>>

        /** The user's daily check-in state in the live hall: a path no file names, as the two below. */
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/daily-check/config")
        fun getDailyCheckConfig(): Observable<com.lorrenia.quasato.online.bean.BaseResponseBean<com.lorrenia.livelib.room.dailycheck.model.TormeFenResponse>>

        /** Checks the user in for today and gives the rewards. */
        @POST("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/daily-check/check-in")
        fun checkInReward(): Observable<com.lorrenia.quasato.online.bean.BaseResponseBean<com.lorrenia.livelib.room.dailycheck.model.TormeFenRewardResponse>>

        /** Turns the daily check-in's reminder on or off. */
        @POST("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/daily-check/remind")
        fun modifyDailyCheckRemind(@Body request: com.lorrenia.livelib.room.dailycheck.model.LiveDailyNotifyRequest): Observable<com.lorrenia.quasato.online.bean.BaseResponseBean<Any>>

        /** The anchor's verification tip on the prepare page: a path no file names. */
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/anchor/verified-config")
        fun getVerifiedConfig(): Observable<com.lorrenia.quasato.online.bean.BaseResponseBean<com.lorrenia.livelib.bean.LiveVerifiedConfigBean>>

        /** The prepare page's tips: a path no file names. */
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/room/prepare-tips")
        fun getPrepareTips(): Observable<com.lorrenia.quasato.online.bean.BaseResponseBean<List<String>>>

        /** The anchor's live cover: a path no file names. */
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/room/cover")
        fun getLiveCover(): Observable<com.lorrenia.quasato.online.bean.BaseResponseBean<com.lorrenia.livelib.bean.CoverImage>>

        /** Tells the server of the anchor's magic effect switched on or off: a path no file names. */
        @POST("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/room/magic-effect")
        fun reportLiveMagicEffect(@retrofit2.http.Body request: com.lorrenia.livelib.bean.LiveMagicEffectRequest): Observable<com.lorrenia.live.model.response.BaseResponse>

        /** The anchor's answer to the empty-live reminder ("on": still live, "off": stop): a path no file names. */
        @POST("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/room/blank-check")
        fun checkBlankLive(@retrofit2.http.Body request: com.lorrenia.livelib.bean.LiveBlankRequestBean): Observable<com.lorrenia.live.model.response.BaseResponse>

        /** The stickers the anchor may put on the live, by category: a path no file names. */
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/room/stickers")
        fun getLiveStickers(): Observable<com.lorrenia.livelib.bean.LiveStickersDataResponse>

        /** Uploads the anchor's live cover: a path no file names. */
        @retrofit2.http.Multipart
        @POST("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/room/cover")
        fun uploadLiveCover(@retrofit2.http.Part image: okhttp3.MultipartBody.Part): Observable<com.lorrenia.quasato.online.bean.BaseResponseBean<com.lorrenia.livelib.bean.CoverImage>>

        /** The gifts sent in an anchor's live, newest first, a page from [offset]: a path no file names. */
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/gift/records")
        fun getGiftRecords(@Query("anchor_uid") anchorUid: String, @Query("offset") offset: Int): Observable<com.lorrenia.quasato.online.bean.BaseResponseBean<List<com.lorrenia.livelib.bean.SendGiftRecordBean>>>

        /** The anchor thanks the sender of a gift record: a path no file names. */
        @FormUrlEncoded
        @POST("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/gift/record-thank")
        fun thankGiftRecord(@Field("record_id") recordId: Int): Observable<com.lorrenia.quasato.online.bean.BaseResponseBean<Any>>

        /** Whether the room's admins may see its gift records: a path no file names. */
        @FormUrlEncoded
        @POST("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/gift/record-admin-visible")
        fun setGiftRecordAdminVisible(@Field("anchor_uid") anchorUid: String, @Field("visible") visible: Boolean): Observable<com.lorrenia.quasato.online.bean.BaseResponseBean<Any>>

        /** Buys a gift discount offer: a path no file names. */
        @FormUrlEncoded
        @POST("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/gift/discount-buy")
        fun buyGiftDiscount(@Field("gift_discount_activity_id") giftDiscountActivityId: Int): Observable<com.lorrenia.live.model.response.BaseResponse>

        /** The anchor's summons left and the waits before the next (paths no file names, as the two below). */
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/summon/times")
        fun getLiveSummonTimes(@Query("uid") uid: String?): Observable<com.lorrenia.livelib.bean.LiveSummonTimes>

        /** The summon's help text. */
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/summon/tips")
        fun getLiveSummonTips(): Observable<com.lorrenia.livelib.bean.LiveSummonTipsResponse>

        /** Sends a summon to the anchor's gifters or fans. */
        @POST("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/summon/send")
        fun sendLiveSummon(@Body request: com.lorrenia.livelib.bean.LiveSummonRequest): Observable<com.lorrenia.live.model.response.BaseResponse>

        /** A page of the recommend feed's followed lives (the hall's category list path, with the tag and the recommended position). */
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/feed/get-category-room-list")
        fun getLiveRecommendFollowCategoryData(@Query("category_id") categoryId: String, @Query("page") page: Int, @Query("size") size: Int,
                                               @Query("tag") tag: String, @Query("recommend_position") recommendPosition: Int): Observable<com.lorrenia.quasato.general.bean.LiveDataBean.LiveData>

        /** A page of the recommend feed's watched lives, live and closed (a path no file names). */
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/feed/get-history-room-list")
        fun getLiveRecommendHistoryCategoryData(@Query("page") page: Int, @Query("size") size: Int, @Query("category_id") categoryId: String,
                                                @Query("recommend_position") recommendPosition: Int): Observable<com.lorrenia.quasato.general.bean.LiveDataBean.LiveData>

        /** An anchor's answer ("accept" or "refuse") to a PK once more (a path no file names). */
        @FormUrlEncoded
        @POST("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/pk/once-more-response")
        fun respondPkOnceMore(@Field("user_id") userId: String, @Field("action") action: String): Observable<com.lorrenia.live.model.response.BaseResponse>

        /** The PK punish sheet's panel for the room's PK: punish stickers, instructions, other ways (a path no file names). */
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/pk/punish-sticker-panel")
        fun getStickerPanelInfo(@Query("pk_id") pkId: String, @Query("lang") language: String): Observable<com.lorrenia.livelib.bean.LivePkPunishPropsResponse>

        /** The anchor's punish sticker for the PK's loser (a path no file names). */
        @POST("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/pk/punish-sticker-choose")
        fun choosePkSticker(@Body request: com.lorrenia.livelib.bean.LivePkPunishPropsChooseRequest): Observable<com.lorrenia.live.model.response.BaseResponse>
    }

    @get:JvmName("liveRoomApi")
    private val api: LiveRoomApi by lazy { ServiceBuilder.Builder(App).create(LiveRoomApi::class.java) }

    @JvmStatic
    val instance: ApiClient
        get() = this

    @JvmStatic
    fun service(): LiveRoomApi = api

    @JvmStatic
    fun getApiService(): LiveRoomApi = api

    /** The live hall's recommended position. */
    @JvmStatic
    fun getLiveFeedRecommendPosition() = api.getLiveFeedRecommendPosition()

    /** Makes [userId] an admin of [roomId]; [observer] gets the answer. */
    @JvmStatic
    fun addAdmin(roomId: Long, userId: Long, observer: io.reactivex.Observer<com.lorrenia.live.model.response.BaseResponse>) =
        api.addLiveAdmin(com.lorrenia.livelib.bean.LiveAdminRequest(roomId, userId))
            .compose(rxutil.RxSchedulers.applySchedulers()).subscribe(observer)

    /** Takes [userId]'s admin role in [roomId] away; [observer] gets the answer. */
    @JvmStatic
    fun removeAdmin(roomId: Long, userId: Long, observer: io.reactivex.Observer<com.lorrenia.live.model.response.BaseResponse>) =
        api.delLiveAdmin(com.lorrenia.livelib.bean.LiveAdminRequest(roomId, userId))
            .compose(rxutil.RxSchedulers.applySchedulers()).subscribe(observer)

    /** The same calls under the names the live room's logics (liveapi.LiveApiClient), its admin list (livenet.LiveHttpClient) and its config loader (network.LiveNetwork) ask for them. */
    @JvmStatic
    fun liveService(): LiveRoomApi = api

    @JvmStatic
    fun api(): LiveRoomApi = api

    @JvmStatic
    fun getLiveService(): LiveRoomApi = api

    @JvmStatic
    val liveApiService: LiveRoomApi
        get() = api

    /** The same calls under the names the live lists, the PK pages and the empty-live check ask for them. */
    @JvmStatic
    fun getApi(): LiveRoomApi = api

    @JvmStatic
    fun getService(): LiveRoomApi = api

    /** The same calls under the name the random PK's manager (live.pk.RandomPkManager) asks for them. */
    @JvmStatic
    val service: LiveRoomApi
        @JvmName("randomPkService") get() = api

    /** A user's profile, with whether the current user follows them. */
    @JvmStatic
    fun getUserProfile(userId: String): Observable<UserProfileBean> = api.getUserProfile(userId)
}

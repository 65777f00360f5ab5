package com.lorrenia.quasato.ktv.network

import com.lorrenia.ktvlib.feature.onlineuser.bean.KtvOnlineUserTab
import com.lorrenia.quasato.ktv.bean.MultiAutoInviteSeatBean
import com.lorrenia.quasato.ktv.bean.RoomExtraBean
import com.lorrenia.quasato.ktv.bean.feed.PartyQuickRoomEntity
import com.lorrenia.quasato.ktv.bean.square.PartySquareQuickStartRequest
import com.lorrenia.quasato.online.bean.BaseResponseBean
import com.lorrenia.quasato.online.bean.RoomModeDataBean
import com.lorrenia.quasato.online.bean.RoomModeOptionBean
import com.lorrenia.quasato.online.bean.RoomModeOptionResponse
import com.lorrenia.quasato.online.smgateway.bean.request.NotFollowRequest
import com.lorrenia.quasato.online.smgateway.bean.response.NotFollowRes
import io.reactivex.Observable
import model.ContestResponse
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The party rooms' API calls (api.ApiServiceHolder makes it). */
interface ApiService {
    /** Picks a room to join at once for the filter given; the answer carries its deep link. */
    @POST("party/quick-start")
    fun getPartyQuickStart(@Body request: PartySquareQuickStartRequest?): Observable<BaseResponseBean<PartyQuickRoomEntity>>

    /** Of the users given, those the current user does not follow yet. */
    @POST("party/not-follow")
    fun getNotFollow(@Body request: NotFollowRequest): Observable<NotFollowRes>

    /** The user follows all the users given at once. */
    @FormUrlEncoded
    @POST("users/{user_id}/follow/multi")
    fun multiFollow(@Path("user_id") userId: String, @Field("ids") ids: List<String>): Observable<ContestResponse>

    /** Switches a party room to the mode named; the answer carries the tip to show. */
    @POST("party/room/mode")
    fun changeRoomModeNew(@Body option: RoomModeOptionBean): Observable<BaseResponseBean<RoomModeOptionResponse>>

    /** The modes a party room can switch to, in titled groups. */
    @GET("party/room/{room_id}/modes")
    fun getRoomModeList(@Path("room_id") roomId: Long): Observable<BaseResponseBean<RoomModeDataBean>>

    /** The tabs of a party room's online user list (online users, new users, ...). */
    @GET("party/room/{room_id}/online-user-tabs")
    fun getOnlineUserTabList(@Path("room_id") roomId: Long): Observable<BaseResponseBean<List<KtvOnlineUserTab>>>

    /** A page of a party room's online users (VIPs, then the audience) with their counts (a path the first commit doesn't name). */
    @GET("party/room/{room_id}/online-users")
    fun getOnlineUserList(@Path("room_id") roomId: Long, @Query("page") page: Int, @Query("room_type") roomType: String): Observable<BaseResponseBean<com.lorrenia.ktvlib.feature.onlineuser.bean.KtvOnlineUserListResponse>>

    /** Whether and how often a room invites its listeners to take a free seat. */
    @GET("party/room/{room_id}/auto-invite-seat")
    fun getAutoInviteSeatConfig(@Path("room_id") roomId: Long): Observable<BaseResponseBean<MultiAutoInviteSeatBean>>

    /** The room drawer's entries, in titled groups (a path the first commit doesn't name). */
    @GET("party/room/{room_id}/drawer-list")
    fun getDrawerList(@Path("room_id") roomId: Long): Observable<BaseResponseBean<List<com.lorrenia.live.module.drawer.bean.DrawerGroupEntity>>>

    /** Where to put a log file of the client's (a path the first commit doesn't name). */
    @GET("log/upload-url")
    fun getUploadLogUrl(@Query("client_id") clientId: String, @Query("client_version") clientVersion: String,
                        @Query("file_name") fileName: String): Observable<com.lorrenia.quasato.general.bean.UploadFileBean>

    /** A party room with its settings, as the room page loads it on entering (a path the first commit doesn't name). */
    @GET("party/room/{room_id}")
    fun getKtvRoom(@Path("room_id") roomId: Long): Observable<RoomExtraBean>

    /** The bets placed in a game room's turntable round: each item with its bettors and gold. */
    @GET("party/room/{room_id}/turntable/betting-info")
    fun getTurntableBettingInfo(@Path("room_id") roomId: Long): Observable<BaseResponseBean<List<com.lorrenia.ktvlib.game.bean.turntable.BettingInfo>>>

    /** The turntable's biggest winners of the day. */
    @GET("party/room/{room_id}/turntable/today-list")
    fun getTurntableTodayList(@Path("room_id") roomId: Long): Observable<BaseResponseBean<List<com.lorrenia.ktvlib.game.bean.turntable.TodayList>>>

    /** The last turntable round's winners with their bets and gold. */
    @GET("party/room/{room_id}/turntable/winner-info")
    fun getTurntableWinnerInfo(@Path("room_id") roomId: Long): Observable<BaseResponseBean<List<com.lorrenia.ktvlib.game.bean.turntable.WinnerInfo>>>

    /** The turntable's recent winning numbers and colours. */
    @GET("party/room/{room_id}/turntable/winning-trends")
    fun getTurntableWinningTrends(@Path("room_id") roomId: Long): Observable<BaseResponseBean<com.lorrenia.ktvlib.game.bean.turntable.WinningTrends>>

    /** The match game's intro (title, stages, trophy, rule link, entry text), as its intro dialog shows it (a path the first commit doesn't name). */
    @GET("party/match-game/intro")
    fun getMatchGameIntro(): Observable<BaseResponseBean<com.lorrenia.ktvlib.game.bean.response.MatchGameIntroRsp>>

    /** Whether a room shows the match game's entrance, with its icon and the game it leads to (a path the first commit doesn't name). */
    @GET("party/room/{room_id}/match-game/entrance")
    fun getMatchGameEntrance(@Path("room_id") roomId: Long): Observable<BaseResponseBean<com.lorrenia.ktvlib.game.bean.response.MatchGameEntryRsp>>

    /** Matches the user into a room of the given game: the room's link comes back (a path the first commit doesn't name). */
    @FormUrlEncoded
    @POST("party/match-game/match")
    fun matchGame(@Field("sub_room_mode") subRoomMode: Int, @Field("game_mode") gameMode: Int): Observable<BaseResponseBean<com.lorrenia.ktvlib.game.bean.GameQuickMatchRoomRes>>

    /** A user's profile as the room's user card shows it, with the viewer's family invite state (the profile's path, with the room). */
    @GET("users/profile/{user_id}")
    fun getUserCardProfile(@Path("user_id") userId: String, @Query("room_id") roomId: Long): Observable<com.lorrenia.quasato.online.bean.FamilyUserProfileBean>

    /** Accepts a user's request to join the family (the family's join-apply path). */
    @POST("family/join-apply")
    fun acceptFamilyApply(@Body request: com.lorrenia.quasato.ktv.bean.AcceptFamilyRequestBean): Observable<ContestResponse>

    /** Gives ([add] true) or takes a user's role in a party room (a path the first commit doesn't name). */
    @FormUrlEncoded
    @POST("party/room/{room_id}/role")
    fun setRoomRole(@Path("room_id") roomId: Long, @Field("target_uid") uid: String, @Field("role") role: Int, @Field("add") add: Boolean): Observable<ContestResponse>

    /** Invites a user to a role in a party room, to accept or refuse (a path the first commit doesn't name). */
    @POST("party/room/{room_id}/role/invite")
    fun inviteRoomRole(@Path("room_id") roomId: Long, @Body bean: com.lorrenia.quasato.ktv.bean.InviteRoleBean): Observable<ContestResponse>

    /** Puts a user out of a party room ([mode] as the user card's kick dialog gives it; a path the first commit doesn't name). */
    @FormUrlEncoded
    @POST("party/room/{room_id}/kick")
    fun kickRoomUser(@Path("room_id") roomId: Long, @Field("target_uid") uid: String, @Field("mode") mode: Int): Observable<ContestResponse>

    /** A page of room [roomId]'s new users (the online list's "new" tab; a path the first commit doesn't name). */
    @GET("live-go-service-v1/ktv/new-users")
    fun getNewUserList(@Query("room_id") roomId: Int, @Query("page") page: Int): Observable<BaseResponseBean<com.lorrenia.quasato.online.bean.NewUserListResponseBean>>

    /** The invitation dialog for a new user invited by [inviterId] to room [roomId] (a path the first commit doesn't name). */
    @GET("live-go-service-v1/ktv/invite-dialog")
    fun getUserInviteDialogContent(@Query("room_id") roomId: Long, @Query("inviter_id") inviterId: Long, @Query("task_id") taskId: Int): Observable<BaseResponseBean<com.lorrenia.ktvlib.feature.inviteuser.bean.GetUserInviteDialogContentRes>>

    /** Asks the room's new users to be shown the inviter's welcome (a path the first commit doesn't name). */
    @POST("live-go-service-v1/ktv/request-exposure")
    fun getRequestExposure(@Body request: com.lorrenia.quasato.online.smgateway.bean.request.RequestInviteRequest): Observable<BaseResponseBean<com.lorrenia.ktvlib.feature.onlineuser.bean.RequestWelcomeBean>>

    /** Room [roomId]'s intimacy mode and its rules (paths the first commit doesn't name). */
    @GET("party/room/{room_id}/intimacy-config")
    fun getMultiIntimacyConfig(@Path("room_id") roomId: Long): Observable<BaseResponseBean<com.lorrenia.quasato.ktv.bean.MultiIntimacyConfig>>

    @FormUrlEncoded
    @POST("party/room/{room_id}/intimacy-config/open")
    fun setMultiIntimacyState(@Path("room_id") roomId: Long, @Field("is_open") isOpen: Boolean): Observable<BaseResponseBean<Any>>

    /** Room [roomId]'s stage mode settings (paths the first commit doesn't name). */
    @GET("party/room/{room_id}/stage-config")
    fun getStageConfig(@Path("room_id") roomId: Long): Observable<BaseResponseBean<com.lorrenia.quasato.ktv.bean.KtvRoomStageConfig>>

    @FormUrlEncoded
    @POST("party/room/{room_id}/stage-config/open")
    fun setStageMode(@Path("room_id") roomId: Long, @Field("is_open") isOpen: Boolean): Observable<BaseResponseBean<Any>>

    @FormUrlEncoded
    @POST("party/room/{room_id}/stage-config/target-starlight")
    fun setStageTargetStarLight(@Path("room_id") roomId: Long, @Field("target_starlight") starlight: Int): Observable<BaseResponseBean<Any>>

    /** Room [roomId]'s seat applications: the applying users and whether the user may manage them (a path the first commit doesn't name). */
    @GET("party/room/{room_id}/apply-seat-list")
    fun getApplySeatList(@Path("room_id") roomId: Long): Observable<BaseResponseBean<com.lorrenia.quasato.ktv.bean.ApplySeatListResponse>>

    /** Applies for a seat of room [roomId] ([seatId] 0: any seat; a path the first commit doesn't name). */
    @FormUrlEncoded
    @POST("party/room/{room_id}/apply-seat")
    fun applySeat(@Path("room_id") roomId: Long, @Field("seat_id") seatId: Int): Observable<BaseResponseBean<Any>>

    /** Withdraws the user's seat application in room [roomId] (a path the first commit doesn't name). */
    @POST("party/room/{room_id}/apply-seat/cancel")
    fun cancelApplySeat(@Path("room_id") roomId: Long): Observable<BaseResponseBean<Any>>

    /** A manager agrees to ([agree]) or refuses a user's seat application (a path the first commit doesn't name). */
    @FormUrlEncoded
    @POST("party/room/{room_id}/apply-seat/handle")
    fun handleApplySeat(@Path("room_id") roomId: Long, @Field("target_uid") uid: Long, @Field("agree") agree: Boolean): Observable<BaseResponseBean<Any>>

    /** A manager sets how seats are taken in room [roomId] (ApplyJoinSeatConfig's types; a path the first commit doesn't name). */
    @FormUrlEncoded
    @POST("party/room/{room_id}/apply-seat/type")
    fun setApplySeatType(@Path("room_id") roomId: Long, @Field("apply_join_type") applySeatType: Int): Observable<BaseResponseBean<Any>>

    /** Room [roomId]'s gathering description (the info bar's gather dialog; a path the first commit doesn't name). */
    @GET("party/room/{room_id}/gather-desc")
    fun getRoomGatherDesc(@Path("room_id") roomId: Long): Observable<BaseResponseBean<com.lorrenia.quasato.ktv.bean.RoomGatherDesc>>

    /** The grab-mic game's song libraries of [country], with its library picker's texts (a path the first commit doesn't name). */
    @GET("party/grab-mic/song-library")
    fun getGrabMicLibraryConfig(@Query("country") country: String): Observable<BaseResponseBean<com.lorrenia.quasato.ktv.bean.GrabMicLibraryConfigBean>>

    /** The grab-mic game's song library in room [roomId] (a path the first commit doesn't name). */
    @GET("party/grab-mic/{room_id}/song-library")
    fun getGrabMicLibraryInfo(@Path("room_id") roomId: Long): Observable<BaseResponseBean<com.lorrenia.ktvlib.grabmic.bean.GrabMicLibraryInfo>>

    /** The grab-mic rank's entrance in room [roomId] (a path the first commit doesn't name). */
    @GET("party/grab-mic/{room_id}/rank-entrance")
    fun getGrabMicRankEntrance(@Path("room_id") roomId: Long): Observable<BaseResponseBean<com.lorrenia.quasato.ktv.bean.GrabMicRankEntranceBean>>

    /** Room [roomId]'s info for its info dialog (a path the first commit doesn't name). */
    @GET("party/room/{room_id}/privilege-info")
    fun getRoomPrivilegeInfo(@Path("room_id") roomId: Long): Observable<BaseResponseBean<com.lorrenia.quasato.ktv.bean.KtvRoomPrivilegeInfoDialogBean>>

    /** Room [roomId]'s level ladder for its level page (a path the first commit doesn't name). */
    @GET("party/room/{room_id}/levels")
    fun getRoomLevelList(@Path("room_id") roomId: Long): Observable<BaseResponseBean<com.lorrenia.quasato.ktv.bean.KtvRoomPrivilegeLevelListBean>>

    /** The privileges of room level [level] (a path the first commit doesn't name). */
    @GET("party/room/level/{level}/rights")
    fun getRoomLevelDetail(@Path("level") level: Int): Observable<BaseResponseBean<com.lorrenia.quasato.ktv.bean.KtvRoomPrivilegeLevelDetailBean>>

    /** Renames room [roomId] (a path the first commit doesn't name). */
    @FormUrlEncoded
    @POST("party/room/{room_id}/title")
    fun updateRoomTitle(@Path("room_id") roomId: Long, @Field("title") title: String): Observable<BaseResponseBean<Any>>

    /**
     * A page of party room [roomId]'s new users (the new users' page) and the page's notice; [callback] is the next
     * page's link the page before gave, none for the first (paths the first commit doesn't name).
     */
    @GET("party/room/{room_id}/new_users")
    fun getPartyNewUsers(@Path("room_id") roomId: Long, @Query("callback") callback: String?): Observable<com.lorrenia.quasato.ktv.bean.PartyUsersResponse>

    /** A page of party room [roomId]'s rich users (the rich users' page) and the list's rule, as [getPartyNewUsers]. */
    @GET("party/room/{room_id}/rich_users")
    fun getPartyRichUsers(@Path("room_id") roomId: Long, @Query("callback") callback: String?): Observable<com.lorrenia.quasato.ktv.bean.PartyUsersResponse>

    /** Room [roomId]'s PK settings (the room PK pager's; paths of the room PK calls are ones the first commit doesn't name). */
    @GET("party/room/{room_id}/pk/config")
    fun getRoomPkConfig(@Path("room_id") roomId: Long): Observable<BaseResponseBean<com.lorrenia.quasato.ktv.bean.KtvRoomPkConfig>>

    /** Changes the room's PK settings that [config] sets (its room id's). */
    @POST("party/room/pk/config")
    fun updateRoomPKConfig(@Body config: com.lorrenia.quasato.ktv.bean.KtvRoomPkConfig): Observable<BaseResponseBean<com.lorrenia.quasato.ktv.bean.KtvRoomPkConfig>>

    /** The first page of the friends' rooms room [roomId] may invite to a PK; the next pages by the page's [callback]. */
    @GET("party/room/{room_id}/pk/friend-rooms")
    fun fetchRoomPkFriendRooms(@Path("room_id") roomId: Long): Observable<BaseResponseBean<com.lorrenia.quasato.ktv.bean.KtvRoomPkInvitingBean>>

    @GET("party/room/pk/friend-rooms")
    fun loadMoreRoomPkFriendRooms(@Query("callback") callback: String): Observable<BaseResponseBean<com.lorrenia.quasato.ktv.bean.KtvRoomPkInvitingBean>>

    /** The rooms recommended to room [roomId] for a PK, as [fetchRoomPkFriendRooms]. */
    @GET("party/room/{room_id}/pk/recommend-rooms")
    fun fetchRoomPkRecommendRooms(@Path("room_id") roomId: Long): Observable<BaseResponseBean<com.lorrenia.quasato.ktv.bean.KtvRoomPkInvitingBean>>

    @GET("party/room/pk/recommend-rooms")
    fun loadMoreRoomPkRecommendRooms(@Query("callback") callback: String): Observable<BaseResponseBean<com.lorrenia.quasato.ktv.bean.KtvRoomPkInvitingBean>>

    /** Room [roomId]'s past PKs and its PK level, as [fetchRoomPkFriendRooms]. */
    @GET("party/room/{room_id}/pk/history")
    fun fetchRoomPkHistory(@Path("room_id") roomId: Long): Observable<BaseResponseBean<com.lorrenia.quasato.ktv.bean.KtvRoomPkHistoryBean>>

    @GET("party/room/pk/history")
    fun loadMoreRoomPkHistory(@Query("callback") callback: String): Observable<BaseResponseBean<com.lorrenia.quasato.ktv.bean.KtvRoomPkHistoryBean>>

    /** User [userId], no longer seated, leaves room [roomId]'s voice stream (a path the first commit doesn't name). */
    @FormUrlEncoded
    @POST("party/room/{room_id}/stream/kick")
    fun kickFromStreamRoom(@Path("room_id") roomId: Long, @Field("user_id") userId: Long): Observable<BaseResponseBean<Any>>

    /** The multi-voice room's intimacy mode on or off (a path the first commit doesn't name). */
    @POST("party/room/multi-intimacy")
    fun setMultiIntimacy(@Body request: com.lorrenia.quasato.ktv.bean.SetMultiIntimacyOperationRequest): Observable<BaseResponseBean<Any>>

    /** The user asks to watch room [roomId]'s video together (a path the first commit doesn't name). */
    @POST("party/room/{room_id}/watch-video")
    fun requestWatchVideo(@Path("room_id") roomId: Long): Observable<BaseResponseBean<Any>>

    /** The videos a watch-video room's host may pick from (a path the first commit doesn't name). */
    @GET("party/watch-video/recommend")
    fun getRecommendVideos(): Observable<BaseResponseBean<List<com.lorrenia.ktvlib.feature.watchvideo.bean.PartyYouTubeBean>>>

    /** Room [roomId]'s seat emojis in tabs, each with its packages and whether the user holds it (a path the first commit doesn't name). */
    @GET("party/room/{room_id}/seat-emojis")
    fun getSeatEmojiList(@Path("room_id") roomId: Long): Observable<BaseResponseBean<com.lorrenia.quasato.ktv.bean.SeatEmojiListResp>>

    /** Buys a seat emoji tab's package; the answer's recharge link says the gold is too little (a path the first commit doesn't name). */
    @POST("party/room/seat-emoji/buy")
    fun buySeatEmoji(@Body request: com.lorrenia.quasato.ktv.bean.SeatEmojiBuyRequest): Observable<BaseResponseBean<com.lorrenia.quasato.ktv.bean.SeatEmojiBuyResp>>

    /** The rooms of the user's family, a page at a time by the last page's callback (a path the first commit doesn't name). */
    @GET("party/family/rooms")
    fun getFamilyKtvRoom(): Observable<BaseResponseBean<com.lorrenia.quasato.ktv.bean.RoomListBean>>

    @GET("party/family/rooms")
    fun getFamilyKtvRoom(@Query("callback") callback: String?): Observable<BaseResponseBean<com.lorrenia.quasato.ktv.bean.RoomListBean>>

    /** The rooms the user visited lately, a page at a time by the last page's callback (a path the first commit doesn't name). */
    @GET("party/room/visit-history")
    fun getVisitedRooms(@Query("callback") callback: String?): Observable<BaseResponseBean<com.lorrenia.quasato.ktv.bean.RoomListBean>>

    /** The user's own rooms with their experience and card style, for the my-rooms page (a path the first commit doesn't name). */
    @GET("party/my-rooms")
    fun getMyRooms(): Observable<BaseResponseBean<com.lorrenia.quasato.ktv.bean.MyRoomsBean>>

    /** The rooms where the user holds [role] (co_owner, admin, lead_singer), a page at a time by the last page's callback (a guessed path). */
    @GET("party/my-rooms/{role}")
    fun getMyRoleRooms(@Path("role") role: String, @Query("callback") callback: String?): Observable<BaseResponseBean<com.lorrenia.quasato.ktv.bean.RoomListBean>>

    /** The honour rooms: each day's top three rooms, a page of days at a time by number (a path the first commit doesn't name). */
    @GET("party/rank/honor-rooms")
    fun getHonorRooms(@Query("page") page: Int): Observable<BaseResponseBean<com.lorrenia.quasato.general.base.PagedResponse<com.lorrenia.quasato.ktv.bean.feed.PartyHonorRoomListBean>>>

    /** The star rooms of a ranking [type] and [region] as room [roomId] sees them, in the same form (a path the first commit doesn't name). */
    @GET("party/rank/star-rooms")
    fun getStarRooms(@Query("type") type: String, @Query("room_id") roomId: Long, @Query("region") region: String,
                     @Query("page") page: Int): Observable<BaseResponseBean<com.lorrenia.quasato.general.base.PagedResponse<com.lorrenia.quasato.ktv.bean.feed.PartyHonorRoomListBean>>>

    /** Room [roomId]'s PK season records and the seasons' info link (a path the first commit doesn't name). */
    @GET("party/room/{room_id}/pk/season-records")
    fun getRoomPkSeasonRecords(@Path("room_id") roomId: Long): Observable<BaseResponseBean<com.lorrenia.quasato.ktv.bean.KtvRoomPkSeasonRecordListBean>>

    /** What room [roomId]'s family recruit costs (a path the first commit doesn't name). */
    @GET("party/room/{room_id}/family-recruit/limit")
    fun getFamilyRecruitLimit(@Path("room_id") roomId: Long): Observable<BaseResponseBean<com.lorrenia.ktvlib.bean.FamilyRecruitLimitRes>>

    /** Family names recommended for room [roomId]'s recruit (a path the first commit doesn't name). */
    @GET("party/room/{room_id}/family-recruit/names")
    fun getFamilyRecruitRecommendNames(@Path("room_id") roomId: Long): Observable<BaseResponseBean<com.lorrenia.ktvlib.bean.FamilyRecruitRecommendNameRes>>

    /** Sends room [roomId]'s family recruit; the answer's check says whether it passed (a path the first commit doesn't name). */
    @FormUrlEncoded
    @POST("party/room/{room_id}/family-recruit")
    fun startFamilyRecruit(@Path("room_id") roomId: Long, @Field("type") type: Int, @Field("name") name: String,
                           @Field("welcome_message") welcome: String): Observable<BaseResponseBean<com.lorrenia.ktvlib.bean.FamilyRecruitCheckRes>>

    /** Room [roomId]'s exp today and its rewards (a path the first commit doesn't name). */
    @GET("party/room/{room_id}/today-exp")
    fun getRoomTodayExp(@Path("room_id") roomId: Long): Observable<BaseResponseBean<com.lorrenia.quasato.ktv.bean.KtvRoomTodayExpInfoBean>>

    /** Page [page] (from 1) of room [roomId]'s exp today of a [type], free or gold (a path the first commit doesn't name). */
    @GET("party/room/{room_id}/today-exp/{type}")
    fun getRoomTodayExpList(@Path("room_id") roomId: Long, @Path("type") type: String, @Query("page") page: Int):
        Observable<BaseResponseBean<com.lorrenia.quasato.general.base.PagedResponse<com.lorrenia.quasato.ktv.bean.KtvRoomTodayExpDetailBean>>>

    /** Room [roomId]'s party task: the level's progress and the top contributors (a path the first commit doesn't name). */
    @GET("party/room/{room_id}/task")
    fun getPartyTaskInfo(@Path("room_id") roomId: Long): Observable<BaseResponseBean<com.lorrenia.quasato.ktv.bean.TaskInfoBean>>

    /** Takes the room reward that a reward popup's [rewardData] stands for; the answer is its result (a path the first commit doesn't name). */
    @FormUrlEncoded
    @POST("party/room/reward")
    fun receiveRoomReward(@Field("reward_data") rewardData: String): Observable<BaseResponseBean<com.lorrenia.quasato.online.bean.RewardResultPopupConfig>>
}

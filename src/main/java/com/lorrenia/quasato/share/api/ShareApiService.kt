/*
 * Declares the Retrofit contract for share, like, favorite, dislike, privacy, comment-status and
 * delete calls on recordings, tweets (the sm endpoints) and pictures, plus friend-list and related
 * lookups. Retrofit builds the implementation from the annotations, and each method maps its
 * arguments onto path segments, query parameters or the request body, then decodes the reply into
 * the declared type. Nearly every method returns o_2 around that type; getARecording alone returns
 * a plain Call. Every fixed path shares the v17 prefix with {flavor}, {language} and {density}; no
 * method binds {flavor}, and only five bind {language} and {density}. The interface holds no
 * state, so calls can be made in any order.
 */
package com.lorrenia.quasato.share.api

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

import com.lorrenia.quasato.chatinterfacelib.bean.GameShareModel
import com.lorrenia.quasato.general.base.PaginationModel
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.bean.SongPartyRecommendBean
import com.lorrenia.quasato.general.bean.tweet.TweetContainerBean
import com.lorrenia.quasato.general.bean.tweet.TweetDetailRequest
import com.lorrenia.quasato.online.bean.BaseResponseBean
import com.lorrenia.quasato.share.bean.LikeBean
import com.lorrenia.quasato.share.entity.CoinTraderReq
import com.lorrenia.quasato.share.model.DislikeRequest
import com.lorrenia.quasato.share.model.DownloadReportBodyParams
import com.lorrenia.quasato.share.model.DownloadReportResult
import com.lorrenia.quasato.share.model.FriendModel
import com.lorrenia.quasato.share.model.GiftHistoryUserModel
import com.lorrenia.quasato.share.model.PictureDetailRequest
import com.lorrenia.quasato.share.model.PlaylistShareRequest
import com.lorrenia.quasato.share.model.RecordingPrivacyRequest
import com.lorrenia.quasato.share.model.ShareCallbackReq
import com.lorrenia.quasato.share.model.ShareCallbackResp
import com.lorrenia.quasato.share.model.ShareDataModel
import com.lorrenia.quasato.share.model.ShareInfoModel
import com.lorrenia.quasato.share.model.ShareLongLink
import com.lorrenia.quasato.share.model.ShareRecordingResultModel
import com.lorrenia.quasato.share.model.ShareSMModel
import com.lorrenia.quasato.share.model.ShareShortLink
import com.lorrenia.quasato.share.model.ShareTweetResultModel
import com.lorrenia.quasato.share.model.SongEditModifyModel
import com.lorrenia.quasato.share.model.SongEditModifyResultModel
import com.lorrenia.quasato.share.model.SongLiveRecommendResponse
import com.lorrenia.quasato.share.model.TweetShareInfoModel
import com.lorrenia.quasato.share.picture.PictureShareInfoModel
import com.lorrenia.quasato.share.pro.bean.ProDownloadCheckResult
import com.lorrenia.quasato.share.pro.bean.ProSubscribeGoldInfoResult
import com.lorrenia.quasato.share.LoginUserHelper
import com.lorrenia.quasato.share.trial.TrialBdParams
import com.lorrenia.quasato.share.trial.TrialBdResult
import com.lorrenia.quasato.shared.models.bean.FamilyMomentTopRequest
import com.lorrenia.quasato.shared.models.bean.FavoriteBean
import com.lorrenia.quasato.shared.models.bean.RecordingActivityBean
import com.lorrenia.quasato.shared.models.bean.StickyBean
import com.lorrenia.quasato.shared.models.event.RecordingIsPublic
import com.lorrenia.quasato.user.model.FriendListModel

import shared.FriendRelationFormatter
import shared.InviteBean
import shared.SvgaCallback

import okhttp3.ResponseBody

import retrofit2.Call

import n71.o_2
import network.ApiResponse

/**
 * Three names are overloaded (getShareFriendList, likeWithResponse, getFriendList), so the
 * argument list alone decides which endpoint a call reaches.
 */
interface ShareApiService {

    /**
     * Same resource as getARecording, but only recording_id comes from a parameter and the result
     * is o_2 rather than Call.
     */
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/recordings/{recording_id}")
    fun getARecordingRx(@Path("recording_id") id: String?): o_2<Recordings>

    /**
     * The returned Call is not started here; the caller must execute or enqueue it. Language and
     * density fill their path segments directly, so language "en" yields a path segment of /en/.
     */
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/recordings/{recording_id}")
    fun getARecording(
            @Path("language") language: String?,
            @Path("density") density: String?,
            @Path("recording_id") id: String?): Call<Recordings>

    /**
     * Adds the favorite with POST; deleteFavorite below removes it with DELETE on the identical
     * URL. Only this one declares a nullable element type.
     */
    @POST("/api/v17/android/{flavor}/{language}/phone/{density}/recordings/{recording_id}/favorite")
    fun postFavorite(@Path("recording_id") recordingId: String?): o_2<FavoriteBean?>

    @DELETE("/api/v17/android/{flavor}/{language}/phone/{density}/recordings/{recording_id}/favorite")
    fun deleteFavorite(@Path("recording_id") recordingId: String?): o_2<FavoriteBean>

    /**
     * PUT on the recording resource itself, with a RecordingIsPublic body; updateRecordingPrivacy
     * instead POSTs a RecordingPrivacyRequest to the /privacy sub-path.
     */
    @PUT("/api/v17/android/{flavor}/{language}/phone/{density}/recordings/{recording_id}")
    fun publicRecording(
            @Path("recording_id") id: String?,
            @Body recordingIsPublic: RecordingIsPublic?): o_2<ApiResponse?>

    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/h5/recording/activity-share")
    fun getRecordingActivity(
            @Query("recording_id") recordingId: String?,
            @Query("from") from: String? = null,
            @Query("share_channel") shareChannel: String? = null
    ): o_2<RecordingActivityBean?>

    /**
     * 实际分享的原数据
     */
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/app/contents")
    fun getShareData(@Query("sm_id") smId: String?): o_2<ShareDataModel?>

    /**
     * 设置Tweet隐私
     */
    @POST("/api/v17/android/{flavor}/{language}/phone/{density}/sm/set_private")
    fun setPublicWithTweet(@Body request: TweetDetailRequest?): o_2<ApiResponse?>

    /**
     * Recording share info takes the id as a path segment, whereas the tweet and picture
     * counterparts below pass it as a query parameter.
     */
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/recordings/{recording_id}/share")
    fun getShareContentRx(@Path("recording_id") id: String?): o_2<ShareInfoModel?>

    /**
     * Both sm_id and sm_type go in the query; a null value drops its parameter rather than sending
     * an empty one.
     */
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/sm/share-info")
    fun getTweetShareContent(
            @Query("sm_id") id: String?,
            @Query("sm_type") type: String?): o_2<TweetShareInfoModel>

    /**
     * tweet点赞
     */
    @POST("/api/v17/android/{flavor}/{language}/phone/{density}/sm/favor")
    fun favoriteTweet(@Body request: TweetDetailRequest?): o_2<ApiResponse?>

    /**
     * 图片收藏
     */
    @POST("/api/v17/android/{flavor}/{language}/phone/{density}/image/favorite")
    fun favoritePicture(@Body request: PictureDetailRequest?): o_2<ApiResponse?>

    /**
     * 对tweet点踩
     */
    @POST("/api/v17/android/{flavor}/{language}/phone/{density}/feeds/dislike")
    fun dislike(@Body request: DislikeRequest?): o_2<ApiResponse?>

    /**
     * Distinct from dislike above: this posts a TweetDetailRequest to sm/dislike, while that one
     * posts a DislikeRequest to feeds/dislike.
     */
    @POST("/api/v17/android/{flavor}/{language}/phone/{density}/sm/dislike")
    fun dislikeTweet(@Body dislike: TweetDetailRequest?): o_2<ApiResponse?>

    /**
     * 上传分享到STAR MAKER
     */
    @POST("/api/v17/android/{flavor}/{language}/phone/{density}/image/share-sm")
    fun shareToQuasaTo(@Body shareSMModel: ShareSMModel?): o_2<ApiResponse?>

    /**
     * 删除Tweet
     */
    @POST("/api/v17/android/{flavor}/{language}/phone/{density}/sm/delete")
    fun deleteTweet(@Body request: TweetDetailRequest?): o_2<ApiResponse>

    /**
     * Same URL as getARecording and publicRecording; only the HTTP method (DELETE) selects
     * removal.
     */
    @DELETE("/api/v17/android/{flavor}/{language}/phone/{density}/recordings/{recording_id}")
    fun deleteRecording(@Path("recording_id") id: String?): o_2<ApiResponse?>

    /**
     * 取消图片点赞
     */
    @POST("/api/v17/android/{flavor}/{language}/phone/{density}/image/like")
    fun unlikeWithPictureResponse(@Body likeBody: PictureDetailRequest?): o_2<ApiResponse>

    @GET
    fun getFriendList(@Url callback: String?): o_2<FriendListModel?>

    /**
     * avatar_gender is a non-null Int and is therefore always sent, while a null key is omitted.
     */
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/friending/list")
    fun getInviteFriendsList(
            @Query("key") key: String?,
            @Query("avatar_gender") queryAvatarGender: Int
    ): o_2<FriendListModel?>

    /**
     * 礼物列表
     */
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/gift/get-shop-send-history")
    fun getLastGiftSendFriendsList(@Query("avatar_gender") queryAvatarGender: Int)
            : o_2<BaseResponseBean<List<GiftHistoryUserModel>>>

    @GET
    fun getShareFriendList(@Url url: String?): o_2<FriendListModel>

    /**
     * All four query values are nullable; page 2 with page size 20 and the rest null sends only
     * page=2&page_size=20.
     */
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/users/mutual-followers-v2")
    fun getShareFriendList(
            @Query("scene") scene: String?,
            @Query("page") page: Int?,
            @Query("page_size") pageSize: Int?,
            @Query("search") key: String?
    ): o_2<FriendListModel>

    /**
     * Share content for a promotion, keyed by activity_id in the path and decoded as
     * FriendRelationFormatter.
     */
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/promotions/{activity_id}/share")
    fun getShareContentByActivityId(@Path("activity_id") id: String?): o_2<FriendRelationFormatter>

    /**
     * Posts to share/{recording_id}; reportShareChannel and shareToFriends use the same path with
     * /to-channel and /to-friends appended.
     */
    @POST("/api/v17/android/{flavor}/{language}/phone/{density}/share/{recording_id}")
    fun shareRx(
            @Path("recording_id") id: String?,
            @Body shareBean: SvgaCallback?): o_2<ApiResponse?>

    /**
     * Reports a completed share through the h5 share-callback endpoint and returns a
     * ShareCallbackResp.
     */
    @POST("/api/v17/android/{flavor}/{language}/phone/{density}/h5/recording/share-callback")
    fun shareSuccess(@Body bean: ShareCallbackReq?): o_2<ShareCallbackResp>

    /**
     * channel is a non-null Int and always appears in the query; the recording id fills the path.
     */
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/share/{recording_id}/to-channel")
    fun reportShareChannel(
            @Path("recording_id")
            recId: String?,
            @Query("channel")
            channel: Int
    ): o_2<ShareRecordingResultModel>

    /**
     * The list of ids is the whole request body, while type travels in the query string.
     */
    @POST("/api/v17/android/{flavor}/{language}/phone/{density}/share/{recording_id}/to-friends")
    fun shareToFriends(
            @Path("recording_id") recordingID: String?,
            @Query("type") type: String?,
            @Body ids: List<String?>?): o_2<ApiResponse?>

    /**
     * Reports a playlist share with a PlaylistShareRequest body.
     */
    @POST("/api/v17/android/{flavor}/{language}/phone/{density}/playlist/share")
    fun shareReportPlayListList(@Body likeBody: PlaylistShareRequest?): o_2<ApiResponse?>

    /**
     * The non-null array of ids is sent as the body.
     */
    @POST("/api/v17/android/{flavor}/{language}/phone/{density}/vip/share-friends")
    fun shareVipFriends(@Body ids: Array<String>): o_2<ApiResponse?>

    /**
     * Posts a CoinTraderReq body to the chat share-card endpoint.
     */
    @POST("/api/v17/android/{flavor}/{language}/phone/{density}/chat/share-card")
    fun postCoinTraderShareCard(@Body body: CoinTraderReq): o_2<ApiResponse?>

    /**
     * One of the few methods that fill language and density from arguments; the image id and other
     * data travel in the PictureDetailRequest body.
     */
    @POST("/api/v17/android/{flavor}/{language}/phone/{density}/image/reportshare")
    fun reportShare(
            @Path("language") language: String?,
            @Path("density") density: String?,
            @Body request: PictureDetailRequest?): o_2<ApiResponse>

    /**
     * Picture share info keyed by the image_id query parameter.
     */
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/image/share")
    fun getPicShareContent(@Query("image_id") id: String?): o_2<PictureShareInfoModel>

    /**
     * The comment setting travels in the PictureDetailRequest body, since the path only receives
     * language and density.
     */
    @POST("/api/v17/android/{flavor}/{language}/phone/{density}/image/comment_status")
    fun setPictureCommentStatus(
            @Path("language") language: String?,
            @Path("density") density: String?,
            @Body request: PictureDetailRequest?): o_2<ApiResponse>

    /**
     * Unlike the other sm POSTs here, this decodes a ShareTweetResultModel instead of ApiResponse.
     */
    @POST("/api/v17/android/{flavor}/{language}/phone/{density}/sm/share")
    fun reportTweetShare(@Body request: TweetDetailRequest?): o_2<ShareTweetResultModel>

    @POST("/api/v17/android/{flavor}/{language}/phone/{density}/recording/invite/message")
    fun recordingInvite(@Body inviteBean: InviteBean?): o_2<ApiResponse?>

    /**
     * V17 用户绑定
     */
    @POST("/api/v17/android/{flavor}/{language}/phone/{density}/users/trial")
    fun bindUsersTrial(@Body params: TrialBdParams): o_2<TrialBdResult>

    /**
     * Takes no arguments; the request is fixed apart from the shared prefix.
     */
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/live/get-recording-recommend-live")
    fun getRecordRecommendLive(): o_2<SongLiveRecommendResponse>

    /**
     * Both source and sku_day are non-null, so both are always present in the query.
     */
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/shop/pro/gold-sku")
    fun getProSubscribeInfo(@Query("source") source: String, @Query("sku_day") skuDay: Int): o_2<ProSubscribeGoldInfoResult>

    /**
     * Non-null uid, always sent as a query parameter.
     */
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/shop/prop/download-count")
    fun checkProDownload(@Query("uid") uid: String): o_2<ProDownloadCheckResult>

    /**
     * The DownloadReportBodyParams body decides whether this reports or checks the download
     * status.
     */
    @POST("/api/v17/android/{flavor}/{language}/phone/{density}/shop/prop/download-report")
    fun reportOrCheckDownloadStatus(@Body params: DownloadReportBodyParams): o_2<DownloadReportResult>

    /**
     * 获取分享短链
     */
    @POST("/api/v17/android/{flavor}/{language}/phone/{density}/short-link")
    fun getShareShortLinkByLongLink(@Body url: ShareLongLink?): o_2<ShareShortLink>

    /**
     * Both the id and the edit model are non-null, unlike most methods here, so the caller must
     * supply them.
     */
    @POST("/api/v17/android/{flavor}/{language}/phone/{density}/recordings/{recording_id}/content")
    fun modifyRecording(
            @Path("recording_id") id: String,
            @Body songEditModify: SongEditModifyModel
    ): o_2<SongEditModifyResultModel?>

    /**
     * 删除图片
     */
    @POST("/api/v17/android/{flavor}/{language}/phone/{density}/image/delete")
    fun deleteAPicture(
            @Path("language")
            language: String?,
            @Path("density")
            density: String?,
            @Body
            request: PictureDetailRequest?): o_2<ApiResponse>

    /**
     * Returns the raw OkHttp ResponseBody undecoded, so the caller has to read it and close it.
     */
    @POST("/api/v17/android/{flavor}/{language}/phone/{density}/image/public")
    fun patchAPicture(@Body request: PictureDetailRequest?): o_2<ResponseBody>

    /**
     * Tweet comment switch: the TweetDetailRequest body carries the target and setting.
     */
    @POST("/api/v17/android/{flavor}/{language}/phone/{density}/comment/open")
    fun setCommentStatus(@Body request: TweetDetailRequest?): o_2<ApiResponse?>


    /**
     * status fills the last path segment, so its value picks the endpoint; with id "123" and some
     * status s the POST goes to recordings/123/s. Path values are percent-encoded, so a slash
     * inside status cannot add segments.
     */
    @POST("/api/v17/android/{flavor}/{language}/phone/{density}/recordings/{recording_id}/{status}")
    fun setRecodingCommentStatus(
            @Path("language")
            language: String?,
            @Path("density")
            density: String?,
            @Path("recording_id")
            id: String?,
            @Path("status")
            status: String?
    ): o_2<ApiResponse>


    /**
     * One endpoint both pins and unpins; the TweetDetailRequest contents choose which.
     */
    @POST("/api/v17/android/{flavor}/{language}/phone/{density}/sm/user/feeds/top")
    fun pinOrUnpinWithTweetResponse(@Body request: TweetDetailRequest?): o_2<ApiResponse>

    /**
     * Decodes to a nullable StickyBean, so callers must handle a null result.
     */
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/sm/detail/sticky")
    fun getTweetSticky(
            @Query("sm_id")
            id: String?): o_2<StickyBean?>

    /**
     * 获取tweet详情
     */
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/sm/detail")
    fun getTweet(@Query("sm_id") id: String?): o_2<TweetContainerBean>

    /**
     * 获取tweet详情
     */
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/sm/detail")
    fun getSmDetailByShareVideo(
            @Query("sm_id") smId: String?,
            @Query("record_id") recordingId: String?,
            @Query("is_share_audio") isShareAudio: Int?): o_2<TweetContainerBean?>;

    /**
     * 录音被喜欢
     */
    @POST("/api/v17/android/{flavor}/{language}/phone/{density}/likes/{recording_id}")
    fun likeWithResponse(@Path("recording_id") id: String?): o_2<retrofit2.Response<LikeBean>>

    /**
     * 录音被喜欢
     */
    @POST("/api/v17/android/{flavor}/{language}/phone/{density}/likes/{recording_id}")
    fun likeWithResponse(@Path("recording_id") id: String?, @Body likeBody: MutableMap<String, Any>?): o_2<retrofit2.Response<LikeBean>>


    /**
     * 取消录音喜欢
     */
    @DELETE("/api/v17/android/{flavor}/{language}/phone/{density}/likes/{recording_id}")
    fun unlikeWithResponse(@Path("recording_id") id: String?): o_2<retrofit2.Response<LikeBean>>


    /**
     * 下载信息
     */
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/mission/download")
    fun missionDownloadApk(): o_2<LoginUserHelper>


    /**
     * 增加转盘次数
     */
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/user/publish-user-reward")
    fun increasePublishTurntableTimes(): o_2<BaseResponseBean<Unit>>

    /**
     * Body and reply are untyped maps, so the keys and value types are entirely the caller's
     * responsibility.
     */
    @POST("/api/v17/android/{flavor}/{language}/phone/{density}/recordings/collab-group/close")
    fun changeChorusStatus(@Body map: Map<String, Any>): o_2<Map<String, Any>>

    /**
     * 获取合唱加入房间在线用户列表
     */
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/ktv/singuserinfos")
    fun songLivePeople(@Query("song_id") mSongId: String?, @Query("scene_type") scene_type: String?): o_2<SongPartyRecommendBean>

    /**
     * ## 家族置顶
     */
    @POST("/api/v17/android/{flavor}/{language}/phone/{density}/family/moment/top")
    fun setFamilyMomentTop(@Body topRequest: FamilyMomentTopRequest?): o_2<ApiResponse?>

    /**
     * 直播间内获取游戏分享需要的信息
     */
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/live/get-h5-game-share-info")
    fun getLiveGameShareData(
            @Query("game_key") gameKey: String?,
            @Query("share") shareUid: String?,
    ): o_2<BaseResponseBean<GameShareModel>>


    /**
     * Fetches the whole friend list at once, as a nullable List, with no paging parameters.
     */
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/friends/all")
    fun getAllFriends(): o_2<List<FriendModel>?>

    /**
     * The no-argument getFriendList overload; it returns a PaginationModel, while the one-argument
     * version fetches a caller-supplied URL.
     */
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/friends/page")
    fun getFriendList(): o_2<PaginationModel<FriendModel>?>

    /**
     * Both the id and the RecordingPrivacyRequest body are non-null; compare publicRecording,
     * which PUTs to the recording path without /privacy.
     */
    @POST("/api/v17/android/{flavor}/{language}/phone/{density}/recordings/{recording_id}/privacy")
    fun updateRecordingPrivacy(
        @Path("recording_id") id: String,
        @Body body: RecordingPrivacyRequest,
    ): o_2<ApiResponse?>

}

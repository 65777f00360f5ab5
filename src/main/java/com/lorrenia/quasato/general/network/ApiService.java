/*
 * Declares HTTP endpoints for Retrofit, which builds the implementation from the annotations and
 * fills the @Query, @Path and @Body arguments into each request. Most methods return an RxJava
 * Observable, which needs an RxJava call adapter on the Retrofit instance and sends nothing until
 * subscribed. The chat GIF calls and the task reward call return a retrofit2.Call, run by execute
 * or enqueue. Every fixed path shares the {flavor}/{language}/{density} prefix; most methods bind
 * none of these placeholders, and the photo methods bind language and density but not flavor.
 * Three methods take a whole @Url instead.
 */
package com.lorrenia.quasato.general.network;

import com.lorrenia.quasato.general.bean.CollabGuideRecommendRes;
import com.lorrenia.quasato.general.bean.CollabGiftRules;
import com.lorrenia.quasato.general.bean.CollabJoinStatus;
import com.lorrenia.quasato.general.bean.DeleteSongResponse;
import com.lorrenia.quasato.online.HorseInfosBean;
import com.lorrenia.quasato.general.bean.LatencyResponse;
import com.lorrenia.quasato.general.bean.PhotoUploadResponse;
import com.lorrenia.quasato.general.bean.RecordConfigBean;
import com.lorrenia.quasato.shared.models.requestbean.CollectionMySongRequest;
import com.lorrenia.quasato.shared.models.requestbean.DeleteMySongRequest;
import com.lorrenia.quasato.shared.models.requestbean.LatencyRequest;
import com.lorrenia.quasato.general.bean.SMAudioEffectResp;
import com.lorrenia.quasato.general.bean.TaskPendingRewardBean;
import com.lorrenia.quasato.shared.models.UserAlbum;
import com.lorrenia.quasato.online.UserHorseBean;
import com.lorrenia.quasato.general.bean.VideoFiltersResp;
import com.lorrenia.quasato.general.comment.bean.GetChatBottomGifResponse;
import com.lorrenia.quasato.general.contentlanguage.ContentLanguageResp;
import com.lorrenia.quasato.general.comment.gif.ChatGameResourceResp;
import com.lorrenia.quasato.general.network.multicdn.model.CdnConfig;
import com.lorrenia.quasato.general.props.model.PropsList;
import com.lorrenia.quasato.feature.sing.bean.LibraryBean;
import com.lorrenia.quasato.user.model.PostMsgSourceReq;
import com.lorrenia.quasato.user.model.UpdateContentLanguageReq;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import io.reactivex.Observable;

import emoji.ChatEmojiConfig;

import model.ContestResponse;

/**
 * 网络请求接口
 */

public interface ApiService {

    /**
     * 获取 cdn 域名配置
     */
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/cdn-config")
    Observable<List<CdnConfig>> cdnConfig();

    /**
     * 删除乐库歌曲
     */
    @POST("/api/v17/android/{flavor}/{language}/phone/{density}/songs/favor")
    Observable<DeleteSongResponse> deleteMySongs(@Body DeleteMySongRequest request);

    /**
     * 用于下载文件
     *
     * @param fileUrl 文件下载地址
     */
    @Streaming
    @GET
    Observable<ResponseBody> download(@Url String fileUrl);

    /**
     * 获取所有的音效列表
     *
     * @return 音效列表
     */
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/audio/effects")
    Observable<SMAudioEffectResp> getAudioEffectList();

    /**
     * 获取聊天底部表情列表
     *
     * @return 表情列表
     */
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/chat/gif-trending")
    retrofit2.Call<GetChatBottomGifResponse> getChatBottomGif();

    /**
     * 获取合唱推荐列表
     */
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/sm/publish/guide/collab")
    Observable<CollabGuideRecommendRes> getCollabRecommendList();

    /**
     * 获取内容语言设置
     */
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/users/multi-languages")
    Observable<ContentLanguageResp> getContentLanguage(@Query("type") String type);

    /**
     * 上报手机的延时信息
     */
    @POST("/api/v17/android/{flavor}/{language}/phone/{density}/android/latency")
    Observable<LatencyResponse> getDeviceLatency(@Body LatencyRequest postInfo);

    /**
     * 获取游戏资源列表
     */
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/chat-resource")
    Observable<ChatGameResourceResp> getGameResource();

    /**
     * Asks for the HorseInfosBean of one scene, sent as the scene query. Retrofit drops a query
     * parameter whose value is null, so a null scene requests the path with no scene at all.
     */
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/money/horse/horse-infos")
    Observable<HorseInfosBean> getHorseInfos(@Query("scene") String scene);

    /**
     * Returns the same ContentLanguageResp type as getContentLanguage, but from users/language
     * rather than users/multi-languages; both send their argument as the type query.
     * updateContentLanguage posts to users/language/update, next to this path.
     */
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/users/language")
    Observable<ContentLanguageResp> getKTVContentLanguage(@Query("type") String type);

    /**
     * 获取乐库首页
     */
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/library/index")
    Observable<List<LibraryBean>> getLibraryIndex();

    /**
     * 获取活动挂件信息
     */
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/promotions/{promotion_id}/pendant")
    Observable<Object> getPendantActivityInfo(@Path("promotion_id") int promotionId,
                                       @Query("category") String category,
                                       @Query("rank") String rank,
                                       @Query("time") String date,
                                       @Query("recording_id") long recordingId,
                                       @Query("room_id") long roomID,
                                       @Query("user_id") long userID);

    /**
     * The type query carries the Long passed as propsName, written as its decimal string, so 42 is
     * sent as type=42; scene goes as the scene query. A null for either leaves that parameter out
     * of the URL rather than sending an empty value.
     */
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/app/config/props")
    Observable<PropsList> getProps(@Query("type") Long propsName,
                            @Query("scene") String scene);


    /**
     * Sends the given id as the user_id query string and parses the reply into RecordConfigBean. A
     * null id omits the parameter, so the request then carries no user at all.
     */
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/audio/config")
    Observable<RecordConfigBean> getRecordConfig(@Query("user_id") String mUserId);


    /**
     * 获取推荐的合唱
     */
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/library/recommend/collab?page=1")
    Observable<LibraryBean> getSingCollab();

    /**
     * Whether the inviting singer (userId) still takes joins to the collab recording smId: err_code
     * 0 when it does, else the code and message of the refusal.
     */
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/sm/collab/join/status")
    Observable<CollabJoinStatus> getCollabJoinStatus(@Query("user_id") String userId, @Query("sm_id") String smId);

    /** The rules of the collab gifts (a title and, per rule, its title and lines), shown from the collab list. */
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/sm/collab/gift/rules")
    Observable<CollabGiftRules> getCollabGiftRules();

    /**
     * Puts the user id into the {user_id} path segment. Retrofit URL-encodes it because the
     * parameter is not marked encoded, so a slash in it is escaped rather than splitting the path.
     * A null id makes Retrofit throw instead of building the request; getSingMySongsCollected uses
     * the same segment and LibraryBean type.
     */
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/users/{user_id}/songs")
    Observable<LibraryBean> getSingMySongs(@Path("user_id") String mUserId);

    /**
     * Fetches a LibraryBean from a URL supplied at run time. Retrofit uses an absolute URL as it
     * is and resolves a relative one against the base URL, and none of the prefix placeholders
     * apply; photoUserAlbumMore follows the same pattern for UserAlbum.
     */
    @GET
    Observable<LibraryBean> getSingSubpage(@Url String url);

    /** The songs the user collected (the my songs page's collected tab). */
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/users/{user_id}/songs/collected")
    Observable<LibraryBean> getSingMySongsCollected(@Path("user_id") String mUserId);

    /** Collects a song for the user, or takes it out of the collected songs. */
    @POST("/api/v17/android/{flavor}/{language}/phone/{density}/users/{user_id}/songs/collect")
    Observable<network.ApiResponse> collectionSong(@Path("user_id") String mUserId, @Body CollectionMySongRequest request);


    /**
     * 获取当前任务奖励
     */
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/user/not-finished-task-info")
    retrofit2.Call<TaskPendingRewardBean> getTaskRewardData();

    /**
     * Takes no arguments, so nothing here chooses whose horse comes back; getHorseInfos, on the
     * same money/horse prefix, needs a scene instead. Subscribing twice sends two requests, since
     * each subscription to a Retrofit Observable runs its own call.
     */
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/money/horse/user-horse")
    Observable<UserHorseBean> getUserHorse();

    /**
     * 请求视频滤镜列表
     *
     * @return 滤镜列表
     */
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/video/video-filters")
    Observable<VideoFiltersResp> getVideoFilters(@Query("type") String type);

    /**
     * 按场景获取视频滤镜列表
     *
     * @return 当前场景的滤镜列表
     */
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/video/video-filters")
    Observable<VideoFiltersResp> getVideoFiltersByScene(@Query("scene") String scene);


    //照片删除 返回值的body为空
    @DELETE("/api/v17/android/{flavor}/{language}/phone/{density}/photos/{photo_id_list}")
    Observable<Response<Void>> photoDelete(@Path("language") String mLanguage,
                                    @Path("density") String mDensity,
                                    @Path("photo_id_list") String photoIDs);

    //照片录音合集
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/recordings/{recording_id}/photos")
    Observable<UserAlbum> photoRecordingAlbum(@Path("language") String mLanguage,
                                       @Path("density") String mDensity,
                                       @Path("recording_id") String recordingID);


    //照片上传
    @Headers("supportQUIC:false")
    @Multipart
    @POST("/api/v17/android/{flavor}/{language}/phone/{density}/photo/upload")
    Observable<PhotoUploadResponse> photoUpload(@Part MultipartBody.Part logo);


    //照片用户合集
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/users/{user_id}/photos")
    Observable<UserAlbum> photoUserAlbum(@Path("language") String mLanguage,
                                  @Path("density") String mDensity,
                                  @Path("user_id") String userID);

    //照片用户合集更多
    @GET
    Observable<UserAlbum> photoUserAlbumMore(@Url String url);


    /**
     * 发送消息来源
     * @param param 请求
     */
    @POST("/api/v17/android/{flavor}/{language}/phone/{density}/chat/msg-source")
    Observable<ContestResponse>  postMsgSource(@Body PostMsgSourceReq param);

    /**
     * 获取聊天搜索gif列表
     * @param q 搜索关键词
     * @return 表情列表
     */
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/chat/gif-search")
    retrofit2.Call<GetChatBottomGifResponse> searchGif(@Query("q") String q);

    /** The GIF search's next page: [callback] is the cursor the last page gave (its `callback`). */
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/chat/gif-search")
    retrofit2.Call<GetChatBottomGifResponse> searchGif(@Query("q") String q, @Query("callback") String callback);

    /** The user's collected GIFs (the expression panel's collection; a path no file names). */
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/chat/gif-collection")
    retrofit2.Call<GetChatBottomGifResponse> getCollectedGifs();

    /** Deletes GIFs from the user's collection, by their ids at the GIF service. */
    @POST("/api/v17/android/{flavor}/{language}/phone/{density}/chat/gif-collection/delete")
    retrofit2.Call<ResponseBody> deleteCollectedGifs(@Body com.lorrenia.quasato.general.expression.bean.ExpressionTenorIdListParams params);

    /** Adds a GIF to the user's collection, by its id at the GIF service. */
    @POST("/api/v17/android/{flavor}/{language}/phone/{density}/chat/gif-collection/add")
    retrofit2.Call<ResponseBody> collectGif(@Body com.lorrenia.quasato.general.expression.bean.ExpressionTenorIdParams params);

    /** Moves a collected GIF to the top of the user's collection. */
    @POST("/api/v17/android/{flavor}/{language}/phone/{density}/chat/gif-collection/top")
    retrofit2.Call<ResponseBody> toppingCollectedGif(@Body com.lorrenia.quasato.general.expression.bean.ExpressionTenorIdParams params);


    /**
     * 更新内容语言设置
     */

    @POST("/api/v17/android/{flavor}/{language}/phone/{density}/users/language/update")
    Observable<ContestResponse>  updateContentLanguage(@Body UpdateContentLanguageReq param);

    /**
     * 更新显示语言设置
     */

    @POST("/api/v17/android/{flavor}/{language}/phone/{density}/app/set")
    Observable<ContestResponse>  updateDisplayLanguage();

    /**
     * 获取聊天底部表情配置是否变动
     */
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/chat/emoji-config")
    Observable<ChatEmojiConfig> checkEmojiConfigUpdate();
}

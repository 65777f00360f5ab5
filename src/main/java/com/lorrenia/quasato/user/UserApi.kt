package com.lorrenia.quasato.user

import com.lorrenia.quasato.user.model.AdvanceUserModel
import com.lorrenia.quasato.user.model.FollowResponseBean
import com.lorrenia.quasato.user.model.RecommendFriendModel
import com.lorrenia.quasato.user.model.UserModel
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import response.BaseResponse

/** The server calls UserManager makes: a user's profile and the current user's relation to other users. */
interface UserApi {
    @GET("/api/v17/users/{user_id}")
    fun getUser(@Path("user_id") userId: String): Observable<AdvanceUserModel>

    /** The same profile read as the plain UserModel that a login result carries. */
    @GET("/api/v17/users/{user_id}")
    fun getUserModel(@Path("user_id") userId: String): Observable<UserModel>

    @FormUrlEncoded
    @POST("/api/v17/users/{user_id}/follow")
    fun follow(@Path("user_id") userId: String, @Field("source") source: String, @Field("event") event: String?): Observable<FollowResponseBean>

    @FormUrlEncoded
    @POST("/api/v17/users/{user_id}/unfollow")
    fun unfollow(@Path("user_id") userId: String, @Field("source") source: String): Observable<FollowResponseBean>

    @FormUrlEncoded
    @POST("/api/v17/users/{user_id}/block")
    fun block(@Path("user_id") userId: String, @Field("source") source: String): Observable<FollowResponseBean>

    @FormUrlEncoded
    @POST("/api/v17/users/{user_id}/unblock")
    fun unblock(@Path("user_id") userId: String, @Field("source") source: String): Observable<FollowResponseBean>

    /** People the user may know, for a new user's friend step ([scene] "nux"), with families to join when [withFamily]. */
    @GET("/api/v17/users/pymk")
    fun getPYMKList(@Query("scene") scene: String, @Query("page") page: Int, @Query("region") region: String, @Query("launch_source") launchSource: Int, @Query("with_family") withFamily: Boolean): Observable<RecommendFriendModel>

    /** Follows all [targetIds] at once for [userId]. */
    @FormUrlEncoded
    @POST("/api/v17/users/{user_id}/multi_follow")
    fun multiFollow(@Path("user_id") userId: String, @Field("target_ids[]") targetIds: List<String>): Observable<BaseResponse>
}

package com.lorrenia.quasato.user

import com.lorrenia.quasato.user.guide.modle.CheckInviteCodeResp
import com.lorrenia.quasato.user.model.AdvanceUserModel
import com.lorrenia.quasato.user.model.AvatarModel
import com.lorrenia.quasato.user.model.CheckAgeModel
import com.lorrenia.quasato.user.model.EditProfileModel
import com.lorrenia.quasato.user.model.EmailModel
import com.lorrenia.quasato.user.model.EighteenPlusSettingConfigModel
import com.lorrenia.quasato.user.model.FollowListModel
import com.lorrenia.quasato.user.model.FollowResponseBean
import com.lorrenia.quasato.user.model.FriendListModel
import com.lorrenia.quasato.user.model.NuxRegisterUserModel
import com.lorrenia.quasato.user.model.NuxStep
import com.lorrenia.quasato.user.model.RecommendFriendModel
import com.lorrenia.quasato.user.model.SuggestStageNameModel
import com.lorrenia.quasato.user.model.TeenagerDescriptionModel
import com.lorrenia.quasato.user.model.UserModel
import invite.InviteCodeCheckRequest
import io.reactivex.Observable
import model.ContestResponse
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url
import response.BaseResponse

/** The server calls UserManager makes: a user's profile and the current user's relation to other users. */
interface UserApi {
    @GET("/api/v17/users/{user_id}")
    fun getUser(@Path("user_id") userId: String): Observable<AdvanceUserModel>

    /** The current user's task guides: the profile tasks and the chat guides. */
    @GET("/api/v17/users/task-guides")
    fun getTaskGuides(): Observable<UserManager.TaskGuideModel>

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

    /** Checks the invite code a new user enters. */
    @POST("/api/v17/pullnew/receive/register")
    fun checkInviteCode(@Body request: InviteCodeCheckRequest): Observable<CheckInviteCodeResp>

    /** Saves the fields set in [model] on the current user's profile. */
    @POST("/api/v17/users/profile")
    fun editProfile(@Body model: EditProfileModel): Observable<ContestResponse>

    /** The app's settings for adult content. */
    @GET("/api/v17/app/setting/config")
    fun getEighteenPlusSetting(): Observable<EighteenPlusSettingConfigModel>

    /** The new-user guide's step after the one [steps] names. */
    @POST("/api/v17/nux")
    fun postNextStepRequest(@Body steps: NuxStep.SupportSteps): Observable<NuxStep>

    /** What the new user gave at sign-up (name, avatar, gender), for the profile step. */
    @GET("/api/v17/nux/register_user")
    fun getRegisterUserInfo(): Observable<NuxRegisterUserModel>

    /** Stage names like [stageName] that are still free. */
    @GET("/api/v17/users/stage_name/suggest")
    fun getSuggestStageName(@Query("stage_name") stageName: String): Observable<SuggestStageNameModel>

    /** Sets the current user's avatar from the image in [avatar]. */
    @POST("/api/v17/users/avatar")
    fun uploadAvatar(@Header("token") token: String, @Body avatar: AvatarModel): Observable<BaseResponse>

    /** Whether a user born at [birthday] (ms since 1970) is a teenager, and where to verify the age. */
    @GET("/api/v17/users/check_age")
    fun checkAge(@Query("birthday") birthday: Long): Observable<CheckAgeModel>

    /** The text of a teenager's verification page of the given [type] ("email": the parental consent page). */
    @GET("/api/v17/users/teenager/description")
    fun getTeenagerDescription(@Query("type") type: String): Observable<TeenagerDescriptionModel>

    /** Sends a parent's e-mail address, to which the consent request goes. */
    @POST("/api/v17/users/teenager/parent_email")
    fun uploadEmailAddress(@Body email: EmailModel): Observable<ContestResponse>

    /** Tells the server a teenager's parental purchase is done; the answer names where the app goes on. */
    @POST("/api/v17/users/teenager/buy_status")
    fun buyStatus(@Body status: com.lorrenia.quasato.user.model.ChildProtectBuyStatusModel): Observable<com.lorrenia.quasato.user.model.ParentalPurchaseStateModel>

    /** The first page of the users [userId] follows. */
    @GET("/api/v17/users/{user_id}/followees")
    fun getFollowees(@Path("user_id") userId: String): Observable<FollowListModel>

    /** A next page of a followee list, at the link the page before gave. */
    @GET
    fun getMoreFollowees(@Url url: String): Observable<FollowListModel>

    /** The first page of [userId]'s followers. */
    @GET("/api/v17/users/{user_id}/followers")
    fun getFollowers(@Path("user_id") userId: String): Observable<FollowListModel>

    /** A next page of a follower list, at the link the page before gave. */
    @GET
    fun getMoreFollowers(@Url url: String): Observable<FollowListModel>

    /** The first page of the signed-in user's friends whose names hold [key] (all of them for ""). */
    @GET("/api/v17/friends/page")
    fun getFriends(@Query("key") key: String): Observable<FriendListModel>

    /** A next page of the friend list, at the link the page before gave. */
    @GET
    fun getMoreFriends(@Url url: String): Observable<FriendListModel>

    /** The daily check-in page: the week's awards and whether today is checked in. */
    @GET("/api/v17/user/check-in")
    fun getCheckInPageData(): Observable<com.lorrenia.quasato.user.model.CheckInPageModel>

    /** Checks the user in for today. */
    @POST("/api/v17/user/check-in")
    fun checkIn(): Observable<com.lorrenia.quasato.user.model.CheckInResultModel>

    /** Unlinks a third party's account (its app's name, lower case) from the user's. */
    @POST("/api/v17/android/{flavor}/{language}/phone/{density}/disconnect/{type}")
    fun disconnect(@Path("type") type: String): Observable<response.ApiResponse>

    /** The content languages a newcomer picks from ([type] "install": the first start's). */
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/users/multi-languages")
    fun getContentLanguage(@Query("type") type: String): Observable<com.lorrenia.quasato.user.guide.ContentLangModel>

    /** Keeps the user's content languages (their codes). */
    @POST("/api/v17/android/{flavor}/{language}/phone/{density}/users/language/update")
    fun updateContentLanguage(@Body param: com.lorrenia.quasato.user.model.UpdateContentLanguageReq): Observable<ContestResponse>

    companion object {
        /** [disconnect], answered on the main thread (the account security page's unlink). */
        fun unbindThirdParty(type: String): Observable<response.ApiResponse> =
            app.network.RetrofitProvider.ServiceBuilder(com.lorrenia.quasato.core.toolkit.App.INSTANCE).create(UserApi::class.java)
                .disconnect(type).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
    }
}

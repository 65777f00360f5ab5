package api

import com.lorrenia.chatlib.bean.GroupMemberDetailBean
import com.lorrenia.chatlib.bean.request.CreateGroupRequest
import com.lorrenia.chatlib.bean.request.FamilyMemberRole
import com.lorrenia.chatlib.bean.request.InviteGroupRequest
import com.lorrenia.quasato.chatinterfacelib.bean.ChatUserBean
import com.lorrenia.quasato.chatinterfacelib.bean.CouldChatBean
import com.lorrenia.quasato.chatinterfacelib.bean.GroupDetailBean
import com.lorrenia.quasato.general.bean.SearchPeopleBean
import com.lorrenia.quasato.core.toolkit.App
import io.reactivex.Observable
import network.ServiceBuilder
import response.ContestResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Multipart
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.Url

/** The chat module's server calls on a group's members, through its API client. */
object ChatApi {

    interface Service {
        /** The first page of a (not family) group's members. */
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/chat/group/{group_id}/members")
        fun getNoFamilyGroupMember(@Path("group_id") groupId: Long): Observable<GroupMemberDetailBean>

        /** The next page, by the link the last page gave. */
        @GET
        fun getNoFamilyGroupMemberMore(@Url callback: String?): Observable<GroupMemberDetailBean>

        /** Takes the members named in the body ("members": their ids) out of the group; answers the ids taken out. */
        @POST("/api/v17/android/{flavor}/{language}/phone/{density}/chat/group/{group_id}/leave")
        fun leaveGroup(@Path("group_id") groupId: String, @Body body: Map<String, @JvmSuppressWildcards Any>): Observable<List<String>>

        /** Changes the family role of the members a family group's member page picked. */
        @POST("/api/v17/android/{flavor}/{language}/phone/{density}/family/member/role")
        fun changeMembersRole(@Body role: FamilyMemberRole): Observable<ContestResponse>

        /** The conversation picker's list: the current user's mutual followers (with whether each is in the group, if one is named). */
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/chat/mutual-followers")
        fun getMutualFollowers(@Query("group_id") groupId: String?): Observable<List<ChatUserBean>>

        /** The picker's search among the user's friends, a page at a time. */
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/chat/search/friends")
        fun searchFriends(@Query("keyword") keyword: String, @Query("page") page: Int, @Query("group_id") groupId: String?): Observable<SearchPeopleBean>

        /** The picker's search among all users (a topic group's share). */
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/chat/search/users")
        fun searchUserNew(@Query("keyword") keyword: String, @Query("page") page: Int, @Query("group_id") groupId: String?): Observable<SearchPeopleBean>

        /** Creates a group chat with the picked members; answers the new group. */
        @POST("/api/v17/android/{flavor}/{language}/phone/{density}/chat/group/create")
        fun createGroup(@Body request: CreateGroupRequest): Observable<GroupDetailBean>

        /** Invites the picked users into a group (or sends it to them as a share). */
        @POST("/api/v17/android/{flavor}/{language}/phone/{density}/chat/group/{group_id}/invite")
        fun inviteGroup(@Path("group_id") groupId: String, @Body request: InviteGroupRequest): Observable<ContestResponse>

        /** Whether the current user may chat with the user freely. */
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/chat/user/{user_id}/could-chat")
        fun checkCouldChat(@Path("user_id") userId: String): Observable<CouldChatBean>

        /** A group's new picture; answers the group. */
        @Multipart
        @POST("/api/v17/android/{flavor}/{language}/phone/{density}/chat/group/{group_id}/avatar")
        fun uploadGroupAvatar(@Path("group_id") groupId: String, @Part image: okhttp3.MultipartBody.Part): Observable<GroupDetailBean>
    }

    object Client {
        private val service: Service by lazy { ServiceBuilder.Builder(App).create(Service::class.java) }

        fun service(): Service = service
    }

    @JvmStatic
    val apiClient: Client get() = Client

    /** The service itself, under the name the conversation picker calls. */
    @JvmStatic
    fun instance(): Service = Client.service()
}

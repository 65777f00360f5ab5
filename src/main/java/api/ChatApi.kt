package api

import com.lorrenia.chatlib.bean.GroupMemberDetailBean
import com.lorrenia.chatlib.bean.request.FamilyMemberRole
import com.lorrenia.quasato.core.toolkit.App
import io.reactivex.Observable
import network.ServiceBuilder
import response.ContestResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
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
    }

    object Client {
        private val service: Service by lazy { ServiceBuilder.Builder(App).create(Service::class.java) }

        fun service(): Service = service
    }

    @JvmStatic
    val apiClient: Client get() = Client
}

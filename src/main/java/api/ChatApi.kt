package api

import com.lorrenia.chatlib.bean.GroupMemberDetailBean
import com.lorrenia.quasato.core.toolkit.App
import io.reactivex.Observable
import network.ServiceBuilder
import retrofit2.http.GET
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
    }

    object Client {
        private val service: Service by lazy { ServiceBuilder.Builder(App).create(Service::class.java) }

        fun service(): Service = service
    }

    @JvmStatic
    val apiClient: Client get() = Client
}

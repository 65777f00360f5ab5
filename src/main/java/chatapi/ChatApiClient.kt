package chatapi

import com.lorrenia.chatlib.bean.request.UpdateGroupInfoRequest
import com.lorrenia.chatlib.chat.model.GroupRuleResq
import com.lorrenia.quasato.chatinterfacelib.bean.GroupDetailBean
import com.lorrenia.quasato.core.toolkit.App
import io.reactivex.Observable
import network.ServiceBuilder
import com.lorrenia.quasato.chatinterfacelib.bean.ChatUserBean
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** The chat module's server calls on its groups. */
object ChatApiClient {

    interface ChatApi {
        /** Changes the group's details that the request names; the group comes back as it now stands. */
        @POST("/api/v17/android/{flavor}/{language}/phone/{density}/chat/group/{group_id}/update")
        fun updateGroupDetail(@Path("group_id") groupId: String?, @Body request: UpdateGroupInfoRequest): Observable<GroupDetailBean>

        /** A group's details as the server keeps them. */
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/chat/group/{group_id}")
        fun getGroupDetail(@Path("group_id") groupId: String?): Observable<GroupDetailBean>

        /** The rules that group chats keep. */
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/chat/group/rules")
        fun getGroupRules(): Observable<GroupRuleResq>

        /** A user's chat profile: name, avatar and relation to the current user. */
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/chat/user/{user_id}")
        fun getChatUser(@Path("user_id") userId: String?): Observable<ChatUserBean>
    }

    private val api: ChatApi by lazy { ServiceBuilder.Builder(App).create(ChatApi::class.java) }

    @JvmStatic
    fun getService(): ChatApi = api

    @JvmStatic
    fun get(): ChatApi = api
}

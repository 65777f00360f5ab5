package chatapi

import com.lorrenia.chatlib.bean.ChatAnswerQuestionBean
import com.lorrenia.chatlib.bean.ChatPrivateSayHelloBean
import com.lorrenia.chatlib.bean.ChatPrivateUserCardBean
import com.lorrenia.chatlib.bean.ChatPrivateUserFamilyResponse
import com.lorrenia.chatlib.bean.ChatQuestionResp
import com.lorrenia.chatlib.bean.RelationshipBean
import com.lorrenia.chatlib.bean.RelationshipEarnsResult
import com.lorrenia.chatlib.bean.ReplyTextRobotReq
import com.lorrenia.chatlib.bean.ReplyTextRobotResp
import com.lorrenia.chatlib.bean.SayHiResult
import com.lorrenia.chatlib.bean.invite.ChatRequestMessageList
import com.lorrenia.chatlib.bean.message.OfficialTipsBean
import response.BaseResult
import com.lorrenia.chatlib.bean.request.RefreshConversationInfoResponseModel
import com.lorrenia.chatlib.bean.request.RefreshGroupInfoRequestModel
import com.lorrenia.chatlib.bean.request.UpdateGroupInfoRequest
import com.lorrenia.chatlib.chat.model.GetChatBottomGifResponse
import com.lorrenia.chatlib.familyinvite.model.FamilyInviteInfoBean
import com.lorrenia.quasato.general.base.PagedResponse
import model.ContestResponse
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
import retrofit2.http.Query
import retrofit2.http.Url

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

        /** The chat requests (strangers' messages, group invites) waiting for the current user. */
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/chat/request-messages")
        fun requestChatRequestMessage(): Observable<ChatRequestMessageList>

        /** The names and pictures of the conversations asked for. */
        @POST("/api/v17/android/{flavor}/{language}/phone/{density}/chat/conversation-info")
        fun getConversationInfo(@Body request: List<RefreshGroupInfoRequestModel>): Observable<List<RefreshConversationInfoResponseModel>>

        /** Marks a family invite read (invite_id -1: all of them). */
        @POST("/api/v17/android/{flavor}/{language}/phone/{density}/family/invite/read")
        fun markFamilyInviteRead(@Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<ContestResponse>

        /** Ignores the family invite that invite_id names. */
        @POST("/api/v17/android/{flavor}/{language}/phone/{density}/family/invite/ignore")
        fun ignoreFamilyInvite(@Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<ContestResponse>

        /** Opens a chat with the user (user_id) who sent a family invite; the welcome text to send comes back. */
        @POST("/api/v17/android/{flavor}/{language}/phone/{density}/family/invite/chat")
        fun chatFamilyInvite(@Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<com.lorrenia.chatlib.inbox.ChatWelcomeModel>

        /** The first page of the family invites the current user received. */
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/family/invite/list")
        fun getInviteListFirst(@Query("count") count: Int): Observable<PagedResponse<FamilyInviteInfoBean>>

        /** A further page of the family invites, at the callback the last page gave. */
        @GET
        fun getInviteListPage(@Url url: String?): Observable<PagedResponse<FamilyInviteInfoBean>>

        /** The trending GIFs of the chat input's GIF row. */
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/chat/gif-trending")
        fun getChatBottomGif(): Observable<GetChatBottomGifResponse>

        /** The other user of a private chat as its header and card show them (with the last post not seen, [lastSmId]). */
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/chat/private/{user_id}/card")
        fun getChatPrivateUserCardInfo(@Path("user_id") userId: String?, @Query("last_sm_id") lastSmId: Long?): Observable<ChatPrivateUserCardBean>

        /** The current user's relationship with the chat's other user. */
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/chat/private/{user_id}/relationship")
        fun getRelationship(@Path("user_id") userId: String?): Observable<RelationshipBean>

        /** The family join guide for a private chat with the user. */
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/chat/private/{user_id}/family-guide")
        fun getChatPrivateUserFamilyGuide(@Path("user_id") userId: String?): Observable<ChatPrivateUserFamilyResponse>

        /** The relationship the user earned with the chat's other user, to show once. */
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/chat/private/{user_id}/relationship-earns")
        fun popupResultRelationshipEarns(@Path("user_id") userId: String?): Observable<RelationshipEarnsResult>

        /** The hello GIFs a chat with no messages yet offers. */
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/chat/private/say-hello")
        fun getPrivateSayHelloWords(): Observable<ChatPrivateSayHelloBean>

        /** The hello texts offered for a chat with the user. */
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/chat/private/say-hi")
        fun getSayHiListContent(@Query("target_id") targetId: Long): Observable<SayHiResult>

        /** The replies the robot suggests to a received message. */
        @POST("/api/v17/android/{flavor}/{language}/phone/{density}/chat/private/robot-reply")
        fun getReplyMessageForRobot(@Body request: ReplyTextRobotReq): Observable<ReplyTextRobotResp>

        /** The questions a private chat offers to ask. */
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/chat/private/questions")
        fun getChatQuestionList(): Observable<ChatQuestionResp>

        /** Sends the question chosen to ask the other user. */
        @POST("/api/v17/android/{flavor}/{language}/phone/{density}/chat/private/questions/answer")
        fun answerChatQuestion(@Body answer: ChatAnswerQuestionBean): Observable<BaseResult>

        /** Sends a message of the IM store's to a conversation of the type given (single, group), in the IM API's message form. */
        @POST("/api/v17/android/{flavor}/{language}/phone/{density}/im/messages")
        fun sendMissive(@Query("type") type: String, @Body missive: com.lorrenia.imsdk.api.model.MissiveModel): Observable<okhttp3.ResponseBody>

        /** Mutes the group's notifications for the current user. */
        @POST("/api/v17/android/{flavor}/{language}/phone/{density}/chat/group/{group_id}/silent")
        fun setSilentGroup(@Path("group_id") groupId: String): Observable<ContestResponse>

        /** Turns the group's notifications back on for the current user. */
        @retrofit2.http.DELETE("/api/v17/android/{flavor}/{language}/phone/{density}/chat/group/{group_id}/silent")
        fun delSilentGroup(@Path("group_id") groupId: String): Observable<ContestResponse>

        /** Dissolves the group (its owner only). */
        @POST("/api/v17/android/{flavor}/{language}/phone/{density}/chat/group/{group_id}/dissolve")
        fun dissolveGroup(@Path("group_id") groupId: String): Observable<ContestResponse>

        /** Takes the members listed under "members" out of the group; the ids taken out come back. */
        @POST("/api/v17/android/{flavor}/{language}/phone/{density}/chat/group/{group_id}/leave")
        fun leaveGroup(@Path("group_id") groupId: String, @Body body: Map<String, @JvmSuppressWildcards Any>): Observable<List<String>>

        /** Reports the group. */
        @POST("/api/v17/android/{flavor}/{language}/phone/{density}/chat/group/{group_id}/report")
        fun reportGroup(@Path("group_id") groupId: String): Observable<ContestResponse>

        /** Sets a topic group's daily open time. */
        @POST("/api/v17/android/{flavor}/{language}/phone/{density}/chat/group/topic/open-time")
        fun modifyTopicGroupOpenTime(@Body request: com.lorrenia.quasato.chatinterfacelib.bean.GroupTopicOpenTimeRequest): Observable<ContestResponse>

        /** Sets who may speak in a topic group (one of the group's speech restrictions). */
        @POST("/api/v17/android/{flavor}/{language}/phone/{density}/chat/group/topic/speech-restriction")
        fun modifyTopicGroupSpeechRestriction(@Body request: com.lorrenia.quasato.chatinterfacelib.bean.GroupTopicSpeechRequest): Observable<ContestResponse>

        /** A family's group chats: the user's groups, the tip, the groups offered and the info popup. */
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/family/{family_id}/chat-groups")
        fun getFamilyGroups(@Path("family_id") familyId: String): Observable<com.lorrenia.chatlib.bean.FamilyGroupListBean>

        /** Joins the group (a family's group the list offers). */
        @POST("/api/v17/android/{flavor}/{language}/phone/{density}/chat/group/{group_id}/join")
        fun joinGroup(@Path("group_id") groupId: String): Observable<ContestResponse>

        /** The kinds of promotion message, each with whether the user silenced it. */
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/chat/promotion-message/settings")
        fun getPromotionMessageSettings(): Observable<List<com.lorrenia.chatlib.setting.bean.PromotionMessageSettingItem>>

        /** Saves the kinds of promotion message as the user set them. */
        @POST("/api/v17/android/{flavor}/{language}/phone/{density}/chat/promotion-message/settings")
        fun setPromotionMessageSettings(@Body settings: List<com.lorrenia.chatlib.setting.bean.PromotionMessageSettingItem>): Observable<ContestResponse>

        /** A group member's user, with their family role and title (a family group's member whose role changed). */
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/chat/group/member/{user_id}")
        fun groupMemberUserInfo(@Path("user_id") userId: String): Observable<ChatUserBean>

        /** The buttons the group chat offers above its input. */
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/chat/group/{group_id}/buttons")
        fun requestGroupChatButtons(@Path("group_id") groupId: String): Observable<com.lorrenia.quasato.chatinterfacelib.bean.GroupChatButtonBean>

        /** The user is on the topic group's page. */
        @POST("/api/v17/android/{flavor}/{language}/phone/{density}/chat/group/topic/{group_id}/page-in")
        fun getTopicGroupPageIn(@Path("group_id") groupId: Long): Observable<ContestResponse>

        /** The user left the topic group's page. */
        @POST("/api/v17/android/{flavor}/{language}/phone/{density}/chat/group/topic/{group_id}/page-out")
        fun deleteTopicGroupPageOut(@Path("group_id") groupId: Long): Observable<ContestResponse>

        /** Joins the topic group, with the invitation it was opened from. */
        @POST("/api/v17/android/{flavor}/{language}/phone/{density}/chat/group/topic/join")
        fun applyJoinTopicGroup(@Body param: com.lorrenia.quasato.chatinterfacelib.bean.ChatJoinTopicGroupParam): Observable<com.lorrenia.quasato.chatinterfacelib.bean.ChatJoinTopicGroupBean>

        /** A topic group's latest messages, for a user who hasn't joined it. */
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/chat/group/topic/{group_id}/records")
        fun getChatTopicGroupRecordList(@Path("group_id") groupId: Long): Observable<PagedResponse<com.lorrenia.imsdk.api.model.MissiveModel>>

        /** The group's exclusive gift. */
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/chat/group/exclusive-gift/{gift_id}")
        fun getGroupExclusiveGif(@Path("gift_id") giftId: Long): Observable<com.lorrenia.chatlib.chat.model.GetExclusiveGiftResponse>

        /** The family's greeting text for its group [groupId]. */
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/chat/group/{group_id}/family-chat-text")
        fun getFamilyChatText(@Path("group_id") groupId: String): Observable<com.lorrenia.quasato.chatinterfacelib.bean.FamilyChatTextBean>

        /** The family group's online members. */
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/family/{family_id}/chat/online-users")
        fun getOnlineUsers(@Path("family_id") familyId: String?): Observable<com.lorrenia.chatlib.bean.ChatOnlineUsersResponse>

        /** The welcome texts of family groups. */
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/chat/group/welcome-text")
        fun getWelcomeText(): Observable<com.lorrenia.chatlib.bean.WelcomeTextBean>

        /** The say-hello words offered in the family's group. */
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/family/{family_id}/chat/say-hello")
        fun getSayHelloWords(@Path("family_id") familyId: String?): Observable<List<String>>

        /** The family group's history kept by the server. */
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/family/{family_id}/chat/group/{group_id}/history")
        fun getFamilyGroupChatHistory(@Path("group_id") groupId: String?, @Path("family_id") familyId: String?): Observable<PagedResponse<com.lorrenia.imsdk.api.model.MissiveModel>>

        /** The owner's notification to the family group. */
        @POST("/api/v17/android/{flavor}/{language}/phone/{density}/chat/group/notify")
        fun sendGroupNotify(@Body request: com.lorrenia.chatlib.bean.request.SendGroupNotifyReq): Observable<ContestResponse>

        /** The official tips of private chats. */
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/chat/private/official-tips")
        fun imOfficialTip(): Observable<PagedResponse<OfficialTipsBean?>>

        /** A family's members, a page at a time (the family group's member picker). */
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/family/members")
        fun getFamilyMembers(@Query("family_id") familyId: String?): Observable<model.FamilyMemberParams.MembersPage>

        @GET
        fun getFamilyMembersMore(@Url url: String): Observable<model.FamilyMemberParams.MembersPage>

        /**
         * Creates a family's group from its member picker: mode 1 names the members left out (all
         * the others join), mode 2 the members picked; group_type 1 an admins' group, 2 a chat group.
         */
        @POST("/api/v17/android/{flavor}/{language}/phone/{density}/family/{family_id}/chat-groups/create")
        fun createFamilyGroup(@Path("family_id") familyId: String?, @Body body: Map<String, @JvmSuppressWildcards Any>): Observable<GroupDetailBean>
    }

    /** The service and the API address setting it was made at. */
    private var made: Pair<String?, ChatApi>? = null

    /** The service at the API's address as it is now (the melodi.api.url setting), made again when the setting changes. */
    private val client: ChatApi
        @Synchronized get() = System.getProperty("melodi.api.url").let { url ->
            made?.takeIf { it.first == url }?.second ?: ServiceBuilder.Builder(App).create(ChatApi::class.java).also { made = url to it }
        }

    @JvmStatic
    fun getService(): ChatApi = client

    @JvmStatic
    fun get(): ChatApi = client

    @JvmStatic
    fun getApi(): ChatApi = client
}

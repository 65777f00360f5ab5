package chatuser

import chatapi.ChatApiClient
import com.lorrenia.quasato.chatinterfacelib.bean.ChatUserBean
import com.lorrenia.quasato.chatinterfacelib.bean.GroupDetailBean
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.ConcurrentHashMap

/**
 * The chat pages' cache of the users and groups they show: users by user id or IM id, groups by
 * group id. Filled as profiles and group details load from the server (or are saved by the pages
 * that get them), read when cells draw a sender or a group. The chat module's other packages import
 * this repository under their own names.
 */
object ChatUserRepository {

    private val users = ConcurrentHashMap<String, ChatUserBean>()
    private val groups = ConcurrentHashMap<String, GroupDetailBean>()
    private val groupList = BehaviorSubject.createDefault<List<GroupDetailBean>>(emptyList())

    @get:JvmName("instanceValue")
    @JvmStatic
    val instance: ChatUserRepository
        get() = this

    @JvmStatic
    fun instance(): ChatUserRepository = this

    @JvmStatic
    fun getInstance(): ChatUserRepository = this

    @JvmStatic
    fun get(): ChatUserRepository = this

    @JvmStatic
    fun getService(): ChatUserRepository = this

    fun saveUser(user: ChatUserBean) {
        user.id?.let { users[it] = user }
        user.imId?.let { users[it] = user }
    }

    fun getUser(id: String?): ChatUserBean? = id?.let { users[it] }

    fun getCachedUser(id: String?): ChatUserBean? = getUser(id)

    fun findUser(id: String?): ChatUserBean? = getUser(id)

    fun findUserBean(id: String?): ChatUserBean? = getUser(id)

    fun getChatUser(id: String?): ChatUserBean? = getUser(id)

    fun getUserBean(id: String?): ChatUserBean? = getUser(id)

    fun getUserById(id: String?): ChatUserBean? = getUser(id)

    /** A user's chat profile from the server, kept in the cache as it arrives. */
    fun loadUser(userId: String?): Observable<ChatUserBean> =
        ChatApiClient.getService().getChatUser(userId).doOnNext { saveUser(it) }

    fun fetchUser(userId: String?): Observable<ChatUserBean> = loadUser(userId)

    fun getUserInfo(userId: String?): Observable<ChatUserBean> = loadUser(userId)

    fun saveGroup(group: GroupDetailBean) {
        val id = group.groupId ?: return
        groups[id] = group
        groupList.onNext(groups.values.toList())
    }

    fun saveGroupDetail(group: GroupDetailBean) = saveGroup(group)

    fun getGroupBean(groupId: String?): GroupDetailBean? = groupId?.let { groups[it] }

    fun getCachedGroupDetail(groupId: String?): GroupDetailBean? = getGroupBean(groupId)

    fun getChatGroupById(groupId: String?): GroupDetailBean? = getGroupBean(groupId)

    /** The groups kept, again each time one is saved. */
    fun observeGroupList(): Observable<List<GroupDetailBean>> = groupList

    /** A group's details from the server, kept in the cache as they arrive. */
    fun fetchGroupDetail(groupId: String?): Observable<GroupDetailBean> =
        ChatApiClient.getService().getGroupDetail(groupId).doOnNext { saveGroup(it) }

    fun loadGroupDetail(groupId: String?): Observable<GroupDetailBean?> = fetchGroupDetail(groupId).map<GroupDetailBean?> { it }

    fun getGroupDetail(groupId: String?): Observable<GroupDetailBean> = fetchGroupDetail(groupId)

    fun clear() {
        users.clear()
        groups.clear()
        groupList.onNext(emptyList())
    }
}

package com.lorrenia.quasato.user

import com.lorrenia.quasato.user.model.AdvanceUserModel
import com.lorrenia.quasato.user.model.FollowEvent
import com.lorrenia.quasato.user.model.FollowResponseBean
import com.lorrenia.quasato.user.model.LoginCancelEvent
import com.lorrenia.quasato.user.model.LoginEvent
import com.lorrenia.quasato.user.model.LogoutEvent
import com.lorrenia.quasato.user.model.UserModel
import io.reactivex.Observable
import api.ApiClientHolder
import io.reactivex.subjects.PublishSubject
import com.google.gson.Gson
import retrofit2.Retrofit
import app.network.RetrofitProvider
import com.lorrenia.quasato.core.toolkit.App

/**
 * The current user (null when logged out) and the current user's actions on other users: follow,
 * unfollow, block. A logged-in user whose model says tourist is a guest. The code calls the same
 * facts under several names (getUserId, currentUserId, uid, ...): each is one line over the state.
 * The server calls go through [UserApi], made from the app's Retrofit once [attach] has been given it.
 */
object UserManager {
    @Volatile
    private var current: AdvanceUserModel? = null
    @Volatile
    private var token: String? = null
    private var api: UserApi? = null
    private val gson = Gson()

    private val followSubject = PublishSubject.create<FollowEvent>()
    private val loginSubject = PublishSubject.create<LoginEvent>()
    private val logoutSubject = PublishSubject.create<LogoutEvent>()
    private val loginCancelSubject = PublishSubject.create<LoginCancelEvent>()
    /** The users the server has said are friends (mutual follows) of the current user. */
    private val friends = java.util.Collections.synchronizedSet(HashSet<String>())

    /** Gives UserManager the app's HTTP client for its server calls. */
    @JvmStatic
    fun attach(retrofit: Retrofit) {
        api = retrofit.create(UserApi::class.java)
    }

    /** The attached client, else one for the app's API address as it is set now. */
    private fun api(): UserApi = api ?: RetrofitProvider.ServiceBuilder(App.INSTANCE).create(UserApi::class.java)

    // ---- the current user ----

    @JvmStatic fun getCurrentUser(): AdvanceUserModel? = current
    @JvmStatic fun currentUser(): AdvanceUserModel? = current
    @JvmStatic fun getUser(): AdvanceUserModel? = current
    @JvmStatic fun getUserModel(): AdvanceUserModel? = current
    @JvmStatic fun currentUserModel(): AdvanceUserModel? = current
    @JvmStatic fun getAdvanceUserModel(): AdvanceUserModel? = current
    @JvmStatic fun getLoginUser(): AdvanceUserModel? = current

    /** The current user's profile task guides, as the last answer that carried them gave them; null until one did. */
    @JvmStatic @get:JvmName("taskGuidesValue") @set:JvmName("taskGuidesSet") var taskGuides: TaskGuideModel? = null
    @JvmStatic fun getUserInfo(): TaskGuideModel? = taskGuides

    /** Keeps the task guides an answer carried. */
    @JvmStatic fun saveTaskGuides(guides: TaskGuideModel?) {
        taskGuides = guides
    }

    /** Asks the server for the current user's task guides (profile tasks, the chat guides) and keeps them. */
    @JvmStatic fun getTaskGuides(): Observable<TaskGuideModel> =
        api().getTaskGuides().doOnNext { taskGuides = it }

    /** The guides of a new user's profile tasks: the texts that ask for an avatar, a birthday, a gender and a nickname, whether to ask for an invitation code, and the reminder of the task left undone. */
    class TaskGuideModel {
        @com.google.gson.annotations.SerializedName("newer_task")
        var newerTask: NewerTask? = null

        class NewerTask {
            @com.google.gson.annotations.SerializedName("advar_guide")
            var advarGuide: String? = null

            @com.google.gson.annotations.SerializedName("birth_guide")
            var birthGuide: String? = null

            @com.google.gson.annotations.SerializedName("gender_guide")
            var genderGuide: String? = null

            @com.google.gson.annotations.SerializedName("nickname_guide")
            var nicknameGuide: String? = null

            @com.google.gson.annotations.SerializedName("show_invite")
            var showInvite: Boolean = false
        }

        @com.google.gson.annotations.SerializedName("task_undo")
        var taskUndo: TaskUndo? = null

        @com.google.gson.annotations.SerializedName("im_guide")
        var imGuide: ImGuide? = null

        /** The chat's guides: the text that guides a user's first chat, and a group chat's. */
        class ImGuide {
            @com.google.gson.annotations.SerializedName("guide_text")
            var guideText: String? = null

            @com.google.gson.annotations.SerializedName("group_text")
            var groupText: String? = null
        }

        /** The reminder of the profile task left undone, and how often its bubble may show: a day and in all. */
        class TaskUndo {
            @com.google.gson.annotations.SerializedName("text")
            var text: String? = null

            @com.google.gson.annotations.SerializedName("daily_limit")
            var dailyLimit: Int = 0

            @com.google.gson.annotations.SerializedName("total_limit")
            var totalLimit: Int = 0

            /** No reminder to show. */
            fun isEmpty(): Boolean = text.isNullOrEmpty()

            /** The bubble has shown as many times in all as it may. */
            fun isExceedLimitAll(): Boolean = app.prefs.AppPrefs.getBubbleTotalCount() >= totalLimit
        }
    }

    /** The profile task bubble's reminder and limits; null until an answer carried the task guides. */
    @JvmStatic fun getBubbleConfig(): TaskGuideModel.TaskUndo? = taskGuides?.taskUndo

    /** How many times a day the profile task bubble may show. */
    @JvmStatic fun getBubbleDailyLimit(): Int = taskGuides?.taskUndo?.dailyLimit ?: 0

    /** Whether the app's main page (the launcher) is open under the screen the user is on. */
    @JvmStatic fun isMainPageAlive(): Boolean =
        com.lorrenia.quasato.core.toolkit.ActivityLifecycleTracker.isAlive("com.lorrenia.quasato.activity.MainActivity")

    @get:JvmName("currentUserValue") val currentUser: AdvanceUserModel? get() = current
    @get:JvmName("userValue") val user: AdvanceUserModel? get() = current
    @get:JvmName("userModelValue") val userModel: AdvanceUserModel? get() = current

    @JvmStatic fun getUserId(): String? = current?.userID

    /** The live category the user's lists default to, from the remote settings ("live_default_category"); "" when unset. */
    @JvmStatic fun getDefaultCategory(): String = app.config.RemoteConfigCenter.getConfig("live_default_category", String::class.java) ?: ""

    /** The signed-in user's request parameters (the live's requests carry them). */
    @JvmStatic fun getUserParams(): Map<String, Any?> = mapOf("user_id" to getUserId())

    /** A gift's popup is open over the page (a room then holds back its recharge offer). */
    @JvmStatic var giftPopupOpen = false

    @JvmStatic fun isGiftPopupOpen(): Boolean = giftPopupOpen
    @JvmStatic fun getCurrentUserId(): String? = current?.userID
    @JvmStatic fun currentUserId(): String? = current?.userID
    @JvmStatic fun userId(): String? = current?.userID
    @JvmStatic fun getUid(): String? = current?.userID
    @JvmStatic fun currentUid(): String? = current?.userID
    @JvmStatic fun getCurrentUid(): String? = current?.userID
    @JvmStatic fun currentUserIdLong(): Long = current?.userID?.toLongOrNull() ?: 0L
    /** The user's short id (sid), the number shown on the profile. */
    @JvmStatic fun currentStarId(): String? = current?.sid

    @get:JvmName("userIdValue") val userId: String? get() = current?.userID
    @get:JvmName("userIDValue") val userID: String? get() = current?.userID
    @get:JvmName("uidValue") val uid: String? get() = current?.userID
    @get:JvmName("currentUserIdValue") val currentUserId: String? get() = current?.userID
    @get:JvmName("currentIdValue") val currentId: String? get() = current?.userID

    @JvmStatic fun getUserName(): String? = current?.stageName ?: current?.name
    @JvmStatic fun getStageName(): String? = current?.stageName
    @JvmStatic fun currentNickName(): String? = getUserName()
    @JvmStatic fun getCurrentNickName(): String? = getUserName()
    @JvmStatic fun getNickname(): String? = getUserName()
    @JvmStatic fun getCurrentUserName(): String? = getUserName()
    @get:JvmName("userNameValue") val userName: String? get() = getUserName()
    @JvmStatic fun getToken(): String? = token

    @JvmField val instance: UserManager = this
    /** The manager under the holder name its callers reach it by. */
    @JvmField val RxEventBusHolder: UserManager = this

    @JvmField val UserManager: UserManager = this

    /** The source of the page on top, which a request made from it is tagged with. */
    @JvmStatic fun getSourceTag(): String = account.AccountManager2.getInstance().getSource()
    @JvmStatic fun getInstance(): UserManager = this

    /** The bus that tells the holders of the current user of its changes. */
    @JvmStatic fun eventBus(): bus.EventBus = bus.EventBus.getDefault()

    // ---- who is the current user ----

    /** Taking a seat in a party room asks for a verified account (the remote switch). */
    @JvmStatic fun needsVerification(): Boolean = config.RemoteConfig.getBoolean("party_seat_need_verify")
    @JvmStatic fun isCurrentUser(userId: String?): Boolean = !userId.isNullOrEmpty() && userId == current?.userID
    @JvmStatic fun isMe(userId: String?): Boolean = isCurrentUser(userId)
    @JvmStatic fun isSelf(userId: String?): Boolean = isCurrentUser(userId)
    @JvmStatic fun isMyself(userId: String?): Boolean = isCurrentUser(userId)
    /** A friend: the current user and [userId] follow each other, as the last follow answer said. */
    @JvmStatic fun isFriend(userId: String?): Boolean = userId != null && friends.contains(userId)
    @JvmStatic fun hasSession(): Boolean = current != null && token != null
    /** A secondary agent (the system messages log it): no user field of the first commit carries it, so none is. */
    @JvmStatic fun userIsSecondary(): Boolean = false

    /** Logged in, as a member or as a guest. */
    @JvmStatic fun isLogin(): Boolean = current != null
    @JvmStatic fun isLoggedIn(): Boolean = isLogin()
    @JvmStatic fun isLogined(): Boolean = isLogin()
    @JvmStatic fun hasLogined(): Boolean = isLogin()
    @get:JvmName("isLoggedInValue") val isLoggedIn: Boolean get() = isLogin()

    /** A guest: no user, or a tourist session. */
    @JvmStatic fun isGuest(): Boolean = current?.tourist ?: true
    @JvmStatic fun isTourist(): Boolean = isGuest()

    /** The kind of user for the logs: "tourist" or "user". */
    @JvmStatic fun getUserType(): String = if (isGuest()) "tourist" else "user"
    @JvmStatic fun isAnonymous(): Boolean = isGuest()
    @JvmStatic fun isAnonymousUser(): Boolean = isGuest()
    @JvmStatic fun isGuestMode(): Boolean = isGuest()

    /** Whether the app is in its restricted mode (the social and promotional parts are off). */
    @JvmStatic fun isRestricted(): Boolean = config.ClickThrottle.isEnabled()
    @JvmStatic fun isVisitor(): Boolean = isGuest()
    /** Logged in with an account of one's own (not as a guest). */
    @JvmStatic fun isRealLogined(): Boolean = isLogin() && !isGuest()

    /** Passes at once for a logged-in user, else opens the login page and answers when it closes (LoginGuard). */
    @JvmStatic fun checkLogin(context: android.content.Context?): Observable<Boolean> =
        com.lorrenia.quasato.user.tourist.LoginGuard(context).checkLogin()

    /**
     * Whether a load may go on: always, unless [requireAccount] asks for a user logged in with an
     * account (a guest's or no session then gives false).
     */
    @JvmStatic fun ensureLogin(requireAccount: Boolean): Observable<Boolean> = Observable.just(!requireAccount || isRealLogined())
    @JvmStatic fun hasAccount(): Boolean = isRealLogined()
    /** The same check before an action that needs an account (its caller then opens the login sheet). */
    @JvmStatic fun isLoginedWithToast(): Boolean = isRealLogined()

    @JvmStatic fun isVip(): Boolean = (current?.getVipLevelValue() ?: 0) > 0
    @JvmStatic fun isVipUser(): Boolean = isVip()
    @get:JvmName("isVipUserValue") val isVipUser: Boolean get() = isVip()
    @JvmStatic fun getVipLevel(): Int = current?.getVipLevelValue() ?: 0
    /** A VIP who hides the VIP tag. */
    @JvmStatic fun isVipHided(): Boolean = isVip() && current?.isHideVipTag == true
    @JvmStatic fun isHideVip(): Boolean = isVipHided()
    @JvmStatic fun isPro(): Boolean = current?.isPro == true
    @JvmStatic fun isProUser(): Boolean = isPro()
    /** VIPs see no ads. */
    @JvmStatic fun isAdFree(): Boolean = isVip()

    // ---- log in and out ----

    /** Sets the logged-in user (and its session token); posts a LoginEvent (to its listeners and on the app's bus) when no user was logged in. */
    @JvmStatic
    @JvmOverloads
    fun saveUser(user: UserModel?, sessionToken: String? = token) {
        val wasLoggedIn = current != null
        current = user?.let { toAdvance(it) }
        token = if (user == null) null else sessionToken
        if (user != null && !wasLoggedIn) {
            val event = LoginEvent(current)
            loginSubject.onNext(event)
            bus.EventBus.getDefault().post(event)
        }
    }

    @JvmStatic fun saveCurrentUser(user: UserModel?) = saveUser(user)
    @JvmStatic fun updateUserModel(user: UserModel?) = saveUser(user)

    /**
     * Signs in on the server's anonymous account (the splash does so when there is no session):
     * true once the guest is the current user, false when the server gives no account. The flag is
     * the caller's; the sign-in is the same either way.
     */
    @JvmStatic
    fun loginAnonymously(isRetry: Boolean): Observable<Boolean> =
        RetrofitProvider.ServiceBuilder(App.INSTANCE).create(com.lorrenia.quasato.feature.login.network.ApiService::class.java)
            .anonymousLogin()
            .flatMap { result ->
                val auth = result.userAuth
                val userId = auth?.userID
                if (userId.isNullOrEmpty()) {
                    Observable.just(false)
                } else {
                    api().getUserModel(userId).map { user ->
                        saveUser(user, auth.getAccessToken())
                        true
                    }
                }
            }

    @JvmStatic
    fun logout() {
        if (current == null) return
        current = null
        token = null
        friends.clear()
        logoutSubject.onNext(LogoutEvent())
    }

    /** A plain UserModel is copied into an AdvanceUserModel (its own fields left at their defaults). */
    private fun toAdvance(user: UserModel): AdvanceUserModel =
        user as? AdvanceUserModel ?: gson.fromJson(gson.toJson(user), AdvanceUserModel::class.java)

    /** Fetches the current user from the server and keeps it. */
    @JvmStatic
    fun fetchCurrentUser(): Observable<AdvanceUserModel> {
        val id = getUserId() ?: return Observable.error(IllegalStateException("not logged in"))
        return api().getUser(id).doOnNext { if (isCurrentUser(it.userID)) saveUser(it) }
    }

    @JvmStatic
    fun fetchUserInfo(tag: String, userId: String): Observable<AdvanceUserModel> =
        api().getUser(userId).doOnNext { if (isCurrentUser(it.userID)) saveUser(it) }

    // ---- follow and block ----

    /**
     * Follows [userId] for the screen named by [tag]; on success every follow listener hears a
     * FollowEvent (isFollow true).
     */
    @JvmStatic
    @JvmOverloads
    fun follow(tag: String, userId: String, event: String? = null, extra: Map<String, Any?>? = null): Observable<FollowResponseBean> =
        api().follow(userId, tag, event).doOnNext {
            if (it.isFriend) friends.add(userId)
            announceFollow(FollowEvent(userId, true, tag, it.isFriend, "", it.hasFollowed).apply { isFollowAction = true })
        }

    @JvmStatic
    @JvmOverloads
    fun followUser(tag: String, userId: String, event: String? = null, extra: Map<String, Any?>? = null): Observable<FollowResponseBean> =
        follow(tag, userId, event, extra)

    /** Unfollows [userId]; on success the listeners hear a FollowEvent with isFollow false. */
    @JvmStatic
    fun unfollow(tag: String, userId: String): Observable<FollowResponseBean> =
        api().unfollow(userId, tag).doOnNext {
            friends.remove(userId)
            announceFollow(FollowEvent(userId, false, tag).apply { isFollowAction = false })
        }

    /** Says hello to [userId] (the family members' message action; [tag] names the screen). */
    @JvmStatic
    fun sendGroupMessage(tag: String, userId: String): Observable<model.ContestResponse> =
        ApiClientHolder.get().sayHello(com.lorrenia.quasato.bean.SayHelloRequest(null, userId.toLongOrNull()))

    @JvmStatic fun unfollowUser(tag: String, userId: String): Observable<FollowResponseBean> = unfollow(tag, userId)

    /** Blocks [userId]; blocking also ends following, so the follow listeners hear an unfollow. */
    @JvmStatic
    fun block(tag: String, userId: String): Observable<FollowResponseBean> =
        api().block(userId, tag).doOnNext { friends.remove(userId); announceFollow(FollowEvent(userId, false, tag)) }

    @JvmStatic fun blockUser(tag: String, userId: String): Observable<FollowResponseBean> = block(tag, userId)

    @JvmStatic fun unblock(tag: String, userId: String): Observable<FollowResponseBean> = api().unblock(userId, tag)

    @JvmStatic fun unblockUser(tag: String, userId: String): Observable<FollowResponseBean> = unblock(tag, userId)

    // ---- events ----

    /** A follow change goes to the follow listeners and on the app's event bus, where the screens listen for it. */
    private fun announceFollow(event: FollowEvent) {
        followSubject.onNext(event)
        bus.EventBus.getDefault().post(event)
    }

    @JvmStatic fun followEvents(): Observable<FollowEvent> = followSubject
    @JvmStatic fun observeFollowEvents(): Observable<FollowEvent> = followSubject
    @JvmStatic fun followEventObservable(): Observable<FollowEvent> = followSubject
    @JvmStatic fun getFollowEventObservable(): Observable<FollowEvent> = followSubject
    @JvmStatic fun getFollowEvents(): Observable<FollowEvent> = followSubject

    @JvmStatic fun loginEvents(): Observable<LoginEvent> = loginSubject

    /** A user blocked or unblocked (posted on the app's event bus, as the chat's block does). */
    @JvmStatic fun blockEvents(): Observable<com.lorrenia.quasato.user.model.BlockEvent> =
        bus.EventBus.getDefault().toObservable(com.lorrenia.quasato.user.model.BlockEvent::class.java)

    /** A guest became a registered user: a sign-in of a user who is no guest ([RegisterEvent.userId] the new user's). */
    @JvmStatic fun registerEvents(): Observable<com.lorrenia.quasato.user.model.RegisterEvent> =
        loginSubject.filter { it.user?.tourist == false }.map { com.lorrenia.quasato.user.model.RegisterEvent(it.user?.userID ?: "") }
    @JvmStatic fun observeLogin(): Observable<LoginEvent> = loginSubject
    @JvmStatic fun loginObservable(): Observable<LoginEvent> = loginSubject
    @JvmStatic fun getLoginEventObservable(): Observable<LoginEvent> = loginSubject
    @JvmStatic fun observeLoginEvent(): Observable<LoginEvent> = loginSubject
    @JvmStatic fun getLoginEvents(): Observable<LoginEvent> = loginSubject
    @JvmStatic fun registerLoginEvent(): Observable<LoginEvent> = loginSubject

    /** Tells the login listeners that a login page was closed without a login. */
    @JvmStatic fun postLoginCancel(event: LoginCancelEvent) = loginCancelSubject.onNext(event)
    @JvmStatic fun loginCancelEvents(): Observable<LoginCancelEvent> = loginCancelSubject

    @JvmStatic fun observeLogout(): Observable<LogoutEvent> = logoutSubject
    @JvmStatic fun logoutEvents(): Observable<LogoutEvent> = logoutSubject

    /** The successful VIP recharges, as they are posted on the app's event bus. */
    @JvmStatic fun observeVipRecharge(): Observable<com.lorrenia.quasato.user.model.RechargeVIPSuccessEvent> =
        bus.EventBus.get().toObservable(com.lorrenia.quasato.user.model.RechargeVIPSuccessEvent::class.java)
    @JvmStatic fun observeRechargeVipSuccess(): Observable<com.lorrenia.quasato.user.model.RechargeVIPSuccessEvent> = observeVipRecharge()
}

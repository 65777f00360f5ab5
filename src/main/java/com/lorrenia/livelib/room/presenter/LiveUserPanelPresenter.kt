/*
 * Presents a user info panel inside a live room, holding one LiveUserPanelBean built from the
 * given UserInfo along with follow, friend and profile state for that user. attachView draws the
 * panel with a refresh and subscribes to follow events, which feed applyFollowState.
 * loadUserProfile fetches the room profile, and UserProfileCallback copies it into the bean, the
 * UserInfoCache and, when the viewer owns the room, LiveConfig.roomInfo, then redraws without a
 * refresh. setAdmin calls the add or remove admin API, updates the cached roles and broadcasts a
 * common message. Which action button is shown depends on fromSource, the viewer's admin role and
 * the global LiveConfig.roomInfo.
 */
package com.lorrenia.livelib.room.presenter

import android.text.TextUtils
import com.lorrenia.live.model.response.BaseResponse
import com.lorrenia.livelib.bean.LiveUserPanelBean
import com.lorrenia.livelib.bean.RoomUserProfileBean
import com.lorrenia.quasato.core.toolkit.GsonUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.online.bean.KTVMemberRole
import com.lorrenia.quasato.online.manager.MultiPlayerManager
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.commonmsg.CommonBean
import com.lorrenia.quasato.online.smgateway.bean.commonmsg.CommonMessage
import com.lorrenia.quasato.user.model.FollowResponseBean
import com.lorrenia.quasato.user.model.UserModel
import fz.RxSchedulers
import ly.ContestResponse
import oq.LiveHttpClient
import app.session.UserManager
import qy.ResponseCallback
import s50.LiveConfig
import t90.UserInfoCache
import ur.LiveMessengerHolder
import v30.PanelItem
import vp.ApiCallback
import vp.ApiCallbackObserver
import yq.UserPanelBasePresenter
import yq.UserPanelView

class LiveUserPanelPresenter(userInfo: UserInfo, private var fromSource: Int) : UserPanelBasePresenter() {
    /**
     * Lazy, but init reads it straight away, so it is created when the presenter is.
     */
    private val userPanelBean by lazy {
        LiveUserPanelBean(userInfo)
    }

    override fun getViewClass(): Class<*> = UserPanelView::class.java

    private val roles: ArrayList<PanelItem> by lazy { arrayListOf<PanelItem>() }

    private var userModel: UserModel? = null

    private var followed: Boolean = false

    private var friend: Boolean = false

    private fun hasAdminRole(): Boolean {
        return userPanelBean.userInfo.getRolesFromCache()?.contains(KTVMemberRole.Admin.id) ?: false
    }

    /**
     * When the panel shows the signed-in user, the avatar, verification and pendant come from the
     * current session account rather than the passed UserInfo, until a profile response replaces
     * userInfo.
     */
    init {
        val userInfo = userPanelBean.userInfo
        if (isSelfUser()) {
            val user = UserManager.getCurrentUser()
            if (user != null) {
                userInfo.profile_image = user.avatar
                userInfo.extraBean.verifiedInfo = user.verifiedInfo
                userInfo.extraBean.portraitPendantInfo = user.portraitPendantInfo
            }
        }
    }

    private val profileCallback by lazy {
        UserProfileCallback()
    }

    /**
     * One shared instance (profileCallback) receives every profile request this presenter makes;
     * its error and completion hooks do nothing, so a failed load leaves the panel as built.
     */
    inner class UserProfileCallback : ResponseCallback<RoomUserProfileBean>() {
        override fun onNext(bean: RoomUserProfileBean?) {
            bean?.user?.let { user ->
                userModel = user
                followed = user.isFollowed
                friend = user.isFriend
                // Room follow flags are mirrored only when the current user created the room and
                // the panel target is someone else, so the room's own follow state stays in step.
                if (isViewingOtherCreatorRoom()) {
                    LiveConfig.roomInfo?.let {
                        it.isFollow = user.isFollowed
                        it.isFriend = user.isFriend
                    }
                }

                // Builds a fresh UserInfo from the server model, so it replaces the earlier one,
                // including the self-avatar values set in init.
                val userInfo = UserInfo.parseFromUserModel(user)
                userInfo.roles = MultiPlayerManager.getRoles(userInfo.uid)
                // 更新缓存中的用户信息
                UserInfoCache.getInstance().findUserInfo(user.userID?.toLong(), user.stageName)?.let {
                    it.roles = userInfo.roles
                    UserInfoCache.getInstance().putUserInfo(it.uid, it)
                }

                userPanelBean.userInfo = userInfo
                UserInfoCache.getInstance().updateFollowState(getUid().toLong(), user.isFollowed)

                userPanelBean.run {
                    followingNum = user.followeeCount.toLong()
                    followerCount = user.followerCount.toLong()
                    signature = user.signature
                    recordingCount = user.recordingCount
                    starlight = user.starlight
                    receivedGold = user.receivedGold
                    wealth = user.wealth
                    anchorLevelModel = user.anchorLevelModel
                    // A null or non-numeric sid, such as "abc", becomes 0.
                    sid = user.sid?.toLongOrNull() ?: 0L

                    this.userInfo.run {
                        followState = if (user.isFollowed) 1 else 0
                        isVip = user.isVip
                        vipLevel = user.vipLevel
                        level = user.userLevel
                        isHideVipTag = user.isHideVipTag
                        gender = user.gender
                        extraBean.run {
                            portraitPendantInfo = user.portraitPendantInfo
                            tailLightEntry = user.tailLightEntry
                            family = user.family
                            verifiedInfo = user.verifiedInfo
                            // Noble ids are copied only when the user is noble and the noble
                            // status is visible; otherwise both ids are cleared to empty strings.
                            if (user.isNoble && user.isNobleVisiable) {
                                // 贵族身份
                                nobelPrivilegeInfoId = user.nobleUserModel.nobleId
                                nameHighId = user.userNameColorModel.privilegeId
                            } else {
                                // 普通用户
                                nobelPrivilegeInfoId = ""
                                nameHighId = ""
                            }
                            superSid = user.superSid
                        }
                        // Roles from the response replace the MultiPlayerManager roles only when
                        // non-empty; an empty list keeps the cached ones.
                        bean.roles?.let { roles ->
                            if (roles.isNotEmpty()) {
                                this.roles = roles
                            }
                        }
                    }
                }
            }
            // Runs even when the response carries no user, so the panel is redrawn with whatever
            // the bean already holds.
            updateActionButtons(false)
        }

        override fun onComplete() {

        }

        override fun onError(code: Int, msg: String?) {

        }

        override fun onFailure(tr: Throwable) {

        }

    }

    private fun getUserInfo2(): UserInfo {
        return userPanelBean.userInfo
    }

    fun isCreatorTarget(): Boolean {
        return LiveConfig.roomInfo?.creator?.userID == getUid()
    }

    private fun canManageLive(): Boolean {
        return fromSource == 4 || isSelfUser()
    }

    /**
     * A liveId of 0 counts as the current live; for example, liveId 123 matches when
     * LiveConfig.getLiveId() is 123 and fails when it is 456.
     */
    private fun isSameLive(): Boolean {
        val liveId = getUserInfo2().liveId
        return liveId == 0L || liveId == LiveConfig.getLiveId()
    }

    private fun canManageRoom(): Boolean {
        return isSameLive() && (canManageViewer() || isViewingOtherCreatorRoom())
    }

    /**
     * True only when the current user created the room, the panel target is not the creator, and
     * fromSource is neither 1 nor 2.
     */
    private fun isViewingOtherCreatorRoom(): Boolean {
        val liveInfo = LiveConfig.roomInfo ?: return false
        return isLiveCreator() && getUid() != liveInfo.creator?.uid &&
                fromSource != 2 && fromSource != 1
    }

    override fun attachView(view: UserPanelView?) {
        super.attachView(view)
        updateActionButtons(true)
        addDisposable(UserManager.getFollowEvents().subscribe {
            applyFollowState(it.isFriend, it.isFollow)
        })
    }

    /**
     * Does nothing before a view is attached; attachView calls this again, so data that arrives
     * earlier is shown then. The order decides the button: a hidden button when canManageLive
     * holds, otherwise the manage title when canManageRoom holds, otherwise the report title.
     */
    private fun updateActionButtons(needRefresh: Boolean) {
        if (!isViewAttached()) {
            return
        }
        getView()?.let { view ->
            view.showPanel(userPanelBean, needRefresh)
            if (canManageLive()) {    // 管理直播
                view.hideActionButton()
            } else {
                if (canManageRoom()) { // 管理房间
                    val title = ResourceUtils.getString(R.string.live_manage)
                    view.showActionButton(title)
                } else {    // 举报
                    val title = ResourceUtils.getString(R.string.live_report)
                    view.showActionButton(title)
                }
            }
            view.updateFollowState(friend, followed)
        }

    }

    override fun reportUser(uid: String) {
        // Subscribes FollowCallback to UserManager.followUser for getUid(); the uid parameter is
        // not read.
        UserManager.followUser("live_userinfo_dialog", getUid()).subscribe(FollowCallback())
    }

    override fun getPanelData(): LiveUserPanelBean {
        return userPanelBean
    }

    override fun isLiveCreator(): Boolean {
        // Compares the room creator's userID with the signed-in user's id as a string; a null
        // roomInfo gives false.
        return LiveConfig.roomInfo?.creator?.userID == UserManager.getUserId().toString()
    }

    override fun isFollowed(): Boolean {
        return followed
    }

    override fun getUserModel(): UserModel? {
        return userModel
    }

    override fun isSelfUser(): Boolean {
        val uid = userPanelBean.userInfo.uid.toString()
        return uid == UserManager.getCurrentUser()?.userID
    }

    /**
     * For example, with the viewer an admin, the target neither admin nor creator, and fromSource
     * 3, this is true; a null user id becomes "" and gives false.
     */
    override fun canManageViewer(): Boolean {
        val myUid = UserManager.getUserId() ?: ""
        return (isAdminUid(myUid)
                && !isAdminUid(getUid())
                && !isCreatorTarget()
                && fromSource != 2 && fromSource != 1)
    }

    /**
     * For the signed-in user the answer comes from LiveConfig.role being 1; for any other
     * non-empty uid it comes from the panel user's cached roles, not from that uid.
     */
    override fun isAdminUid(uid: String): Boolean {
        return if (TextUtils.isEmpty(uid)) {
            false
        } else if (uid == UserManager.getUserId()) {    // 当前用户自己
            LiveConfig.role == 1
        } else {    // 查看其他人
            hasAdminRole()
        }
    }

    override fun setAdmin(isAdd: Boolean) {
        val call = if (isAdd) {
            object : ApiCallback<BaseResponse>() {
                override fun onSuccess(response: BaseResponse) {
                    showShortRes(com.lorrenia.quasato.onlinelib.R.string.set_admin_success)
                    // The action button is hidden after granting admin unless the current user is
                    // the room creator.
                    if (!UserManager.isCurrentUser(LiveConfig.roomInfo?.creator?.userID)) {
                        getView()?.hideActionButton()
                    }
                    MultiPlayerManager.addRoleForCache(userPanelBean.userInfo, KTVMemberRole.Admin.id)
                    getView()?.refreshUserInfo(userPanelBean)
                    val bean = CommonBean(this@LiveUserPanelPresenter.getUid(), userPanelBean.userInfo.shortNickName)
                    // Adding and removing admin send the same CommonBean of uid and short
                    // nickname, with message type 2 here and 3 on removal.
                    val msg = CommonMessage(2, GsonUtils.toJson(bean))
                    LiveMessengerHolder.getMessenger()?.sendCommonMessage(msg, null)
                }

                override fun onError(code: Int, msg: String) {
                    // Only error code 10710 shows a toast; other add-admin errors are silent.
                    if (code == 10710) {
                        showShortRes(com.lorrenia.quasato.onlinelib.R.string.set_admin_failed)
                    }
                }
            }
        } else {
            object : ApiCallback<BaseResponse>() {
                override fun onSuccess(response: BaseResponse) {
                    getView()?.onAdminRemoved(getUid())
                    val bean = CommonBean(this@LiveUserPanelPresenter.getUid(), getUserInfo2().shortNickName)
                    val msg = CommonMessage(3, GsonUtils.toJson(bean))
                    LiveMessengerHolder.getMessenger()?.sendCommonMessage(msg, null)
                    showShortRes(com.lorrenia.quasato.onlinelib.R.string.remove_admin_success)
                    removeAdminRole()
                    getView()?.refreshUserInfo(userPanelBean)
                }

                override fun onError(code: Int, msg: String) {
                    showShort(msg)
                    getView()?.onRemoveAdminFailed()
                }
            }
        }
        // One observer serves either request; a null roomInfo sends room id 0, and a non-numeric
        // uid makes toLong throw.
        val observer = ApiCallbackObserver(call)
        if (isAdd) {
            LiveHttpClient.addAdmin(LiveConfig.roomInfo?.roomId
                    ?: 0L, getUid().toLong(), observer)
        } else {
            LiveHttpClient.removeAdmin(LiveConfig.roomInfo?.roomId
                    ?: 0L, getUid().toLong(), observer)
        }
        // The observer's disposable is registered with the presenter after the request is started.
        addDisposable(observer.getDisposable())
    }

    override fun loadUserProfile(uid: String) {
        // An empty uid falls back to the panel user's uid. With no roomInfo, no request is sent.
        val realUid = if (TextUtils.isEmpty(uid)) getUid() else uid
        LiveConfig.roomInfo?.let {
            LiveHttpClient.getApiService()
                    .getRoomUserProfile(realUid, "live", it.roomId)
                    .compose(RxSchedulers.ioToMain())
                    .subscribe(profileCallback)
            addDisposable(profileCallback.getDisposable())
        }
    }

    override fun getUid(): String {
        return userPanelBean.userInfo.uid.toString()
    }

    override fun toggleFollow(uid: String) {
        // Subscribes ActionCallback to UserManager.unfollowUser for getUid(); the uid parameter is
        // not read.
        UserManager.unfollowUser("live_userinfo_dialog", getUid()).subscribe(ActionCallback())
    }

    /**
     * Shows a toast on errors only, using the server message or a default text when that is empty;
     * success needs no handling here.
     */
    inner class ActionCallback : ResponseCallback<FollowResponseBean>() {

        override fun onComplete() {

        }

        override fun onError(code: Int, msg: String?) {
            showShort(if (StringUtils.isEmpty(msg)) ResourceUtils.getString(com.lorrenia.common.R.string.error_default) else msg)
        }

        override fun onFailure(tr: Throwable) {
            showShort(ResourceUtils.getString(com.lorrenia.common.R.string.request_failed))
        }

        override fun onNext(response: FollowResponseBean?) {

        }

    }

    /**
     * Reports follow request errors with the same rules as ActionCallback.
     */
    inner class FollowCallback : ResponseCallback<FollowResponseBean>() {

        override fun onNext(bean: FollowResponseBean?) {

        }

        override fun onComplete() {

        }

        override fun onError(code: Int, msg: String?) {
            val message = if (StringUtils.isEmpty(msg)) ResourceUtils.getString(com.lorrenia.common.R.string.error_default) else msg
            showShort(message)
        }

        override fun onFailure(tr: Throwable) {
            val message = ResourceUtils.getString(com.lorrenia.common.R.string.request_failed)
            showShort(message)
        }

    }

    companion object

    /**
     * Removes at most one Admin entry from the cached role list; for example, roles [x, Admin,
     * Admin] become [x, Admin].
     */
    private fun removeAdminRole() {
        var finish = false
        getUserInfo2().getRolesFromCache().iterator().apply {
            while (hasNext() && !finish) {
                val id = next()
                if (id == KTVMemberRole.Admin.id) {
                    remove()
                    finish = true
                }
            }
        }
    }

    /**
     * Besides profile loading, this is where followed and friend change; it updates the bean, the
     * UserInfoCache and, under the same condition as profile loading, the room flags, then the
     * view.
     */
    private fun applyFollowState(isFriend: Boolean, isFollow: Boolean) {
        followed = isFollow
        friend = isFriend
        userPanelBean.userInfo.followState = if (isFollow) 1 else 0
        UserInfoCache.getInstance().updateFollowState(getUid().toLong(), isFollow)
        if (isViewingOtherCreatorRoom()) {
            LiveConfig.roomInfo?.let {
                it.isFriend = isFriend
                it.isFollow = isFollow
            }
        }
        getView()?.updateFollowState(isFriend, isFollow)
    }
}

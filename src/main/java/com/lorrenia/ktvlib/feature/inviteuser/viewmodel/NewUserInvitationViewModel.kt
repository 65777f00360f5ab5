/*
 * Room-level view model for new-user invitations: it turns incoming room messages into invitation
 * notifications, fetches invite-dialog content, and confirms, sends and claims invitations through
 * repositories, publishing results through LiveData. A room message of tiny type 21 is first
 * parsed as a base notification. Its inviteType then picks the class used to decode the data
 * payload, and the result goes either to a LiveData update or to room events sent through
 * KtvRoomManager. The invite code kept from the dialog-content response is the one
 * checkInviteCode2 later submits, so that check does nothing until a dialog response has arrived.
 * Network subscriptions are handed to addDispose.
 */
package com.lorrenia.ktvlib.feature.inviteuser.viewmodel

import account.UserManager
import analytics.AnalyticsTracker
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import callback.ResponseCallback
import com.google.gson.Gson
import com.lorrenia.ktvlib.base.viewmodel.BaseRoomViewModel
import com.lorrenia.ktvlib.feature.inviteuser.bean.BaseNewUserInviteNotify
import com.lorrenia.ktvlib.feature.inviteuser.bean.GetRewardsLimitNotify
import com.lorrenia.ktvlib.feature.inviteuser.bean.GetUserInviteDialogContentRes
import com.lorrenia.ktvlib.feature.inviteuser.bean.MessageUserJoinKtvReward
import com.lorrenia.ktvlib.feature.inviteuser.bean.MessageUserJoinReward
import com.lorrenia.ktvlib.feature.inviteuser.bean.MessageUserRequestEndRemind
import com.lorrenia.ktvlib.feature.inviteuser.bean.NewUserInvitationTask
import com.lorrenia.ktvlib.feature.inviteuser.bean.NewUserInviteDialogNotify
import com.lorrenia.ktvlib.feature.inviteuser.bean.response.JoinRoomReward
import com.lorrenia.ktvlib.feature.inviteuser.repository.ConfirmInviteRepository
import com.lorrenia.ktvlib.feature.inviteuser.repository.InviteNewUserRepository
import com.lorrenia.ktvlib.feature.inviteuser.repository.ReceiveInviteAwardRepository
import com.lorrenia.ktvlib.network.KtvBaseResponse
import com.lorrenia.ktvlib.feature.onlineuser.bean.RequestWelcomeBean
import com.lorrenia.ktvlib.utils.DebugLog
import com.lorrenia.quasato.core.toolkit.JsonUtils
import com.lorrenia.quasato.core.toolkit.RandomUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.online.bean.BaseResponseBean
import com.lorrenia.quasato.online.bean.GetRewardsBean
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.command.RoomMessageCommand
import com.lorrenia.quasato.online.smgateway.bean.request.RequestInviteRequest
import com.lorrenia.quasato.user.model.FollowResponseBean
import com.lorrenia.quasato.user.tourist.LoginGuard
import com.lorrenia.common.R as CommonR
import invitecode.CheckInviteCodeRequest
import ktvapi.KtvApiClient
import ktvroom.KtvRoomManager
import ktvroom.LoginSuccessAction
import ktvroom.PendingLoginActions
import app.prefs.AppPrefs
import rxutil.RxSchedulers
import userapi.UserApiClient

class NewUserInvitationViewModel : BaseRoomViewModel() {

    /**
     * Set only by the dialog-content success callback; while it is null or empty, checkInviteCode2
     * returns without sending a request.
     */
    private var inviteCode: String? = null
    private val inviteDialogData = MutableLiveData<GetUserInviteDialogContentRes>()
    val inviteDialogLiveData: LiveData<GetUserInviteDialogContentRes> = inviteDialogData
    private val welcomeData = MutableLiveData<RequestWelcomeBean>()
    val welcomeLiveData: LiveData<RequestWelcomeBean> = welcomeData

    private val rewardsData = MutableLiveData<GetRewardsBean>()
    val rewardsLiveData: LiveData<GetRewardsBean> = rewardsData
    private val limitData = MutableLiveData<GetRewardsLimitNotify>()
    val limitLiveData: LiveData<GetRewardsLimitNotify> = limitData
    /**
     * Set to true before the register login starts and reset to false if that login reports
     * failure, so it stays true only after an attempt that did not fail.
     */
    var loginRewardShown = false

    /**
     * Task ids accepted by isValidTask; join-reward entries with any other task id are dropped
     * when reward messages are built.
     */
    private val validTaskIds = listOf(1, 2)

    // inviteType -> data 解析类型
    private val inviteTypeClasses by lazy {
        // Types 3 and 5 both decode to GetRewardsLimitNotify, and type 4 is decoded as a list
        // rather than a single object. An inviteType missing from this map makes
        // parseNotifyPayload return null, so the notification is ignored.
        mapOf(
                1 to NewUserInviteDialogNotify::class.java,
                2 to GetRewardsBean::class.java,
                3 to GetRewardsLimitNotify::class.java,
                4 to JoinRoomReward::class.java,
                5 to GetRewardsLimitNotify::class.java
        )
    }

    fun userListUpdated(userList: List<UserInfo>) {
    }

    /**
     * Returns early when no invite code is stored; otherwise submits the stored code, not the
     * userId argument, through UserApiClient.
     */
    fun checkInviteCode2(userId: String) {
        val code = this.inviteCode
        if (code.isNullOrEmpty()) {
            return
        }
        UserApiClient.get().checkInviteCode(CheckInviteCodeRequest(code))
            .compose(RxSchedulers.switch())
            .subscribe(this::onInviteCodeChecked, this::onInviteCodeError)
            ?.let { addDispose(it) }
    }

    private fun onInviteCodeChecked(it: Any) {
    }

    private fun onInviteCodeError(it: Throwable) {
    }

    fun onRoomMessage(cmd: RoomMessageCommand) {
        // Only tiny type 21 is handled; every other room message passes through here with no
        // effect.
        when (cmd.tinyType) {
            21 -> {
                handleInviteNotify(cmd)
            }
        }
    }

    /**
     * 处理邀请相关通知
     */
    private fun handleInviteNotify(cmd: RoomMessageCommand) {
        // An exception while parsing or dispatching, such as malformed JSON in tinyContent, is
        // caught and printed, so a bad message does not escape to the caller of onRoomMessage.
        try {
            val baseNotify = Gson().fromJson(cmd.tinyContent, BaseNewUserInviteNotify::class.java)
            DebugLog.d("收到通知:${cmd.tinyContent} 随机值:${RandomUtils.nextInt(0, 100)}")
            // A null payload, from an unknown inviteType or a null decode result, ends handling
            // before any branch runs.
            val notify = parseNotifyPayload(baseNotify) ?: return

            // Each branch re-checks the payload's runtime type before acting, so a payload that
            // decoded to an unexpected type is skipped without effect.
            when (baseNotify.inviteType) {
                1 -> {
                    if (notify is NewUserInviteDialogNotify) {
                        requestInviteDialog(notify)
                    }
                }
                2 -> {
                    if (notify is GetRewardsBean) {
                        rewardsData.value = notify
                    }
                }
                3 -> {
                    if (notify is GetRewardsLimitNotify) {
                        // A missing button text is filled in with the default_button string, but
                        // missing content drops the notification. As a result, limitLiveData only
                        // receives notifications that have content.
                        if (notify.button.isNullOrEmpty()) {
                            notify.button = ResourceUtils.getString(R.string.default_button)
                        }
                        if (notify.content.isNullOrEmpty()) {
                            return
                        }

                        limitData.value = notify
                    }
                }
                4 -> {
                    // The unchecked cast relies on inviteTypeClasses mapping type 4 to
                    // JoinRoomReward and on parseNotifyPayload decoding that type with
                    // fromJsonList.
                    if (notify is List<*>) {
                        @Suppress("UNCHECKED_CAST")
                        notify as List<JoinRoomReward>
                        // Room mode 0 gets MessageUserJoinKtvReward, which also carries the title.
                        // Any other mode, including a null roomMode when there is no room bean,
                        // gets MessageUserJoinReward. Each built message is sent as a separate
                        // 810009 event. Example: of three rewards, one with null userInfo and one
                        // with taskId 3, only one event is sent.
                        if (KtvRoomManager.getRoomSession().getRoomBean()?.roomMode == 0) {
                            buildKtvRewardMessages(notify).forEach {
                                KtvRoomManager.sendEvent(810009, it)
                            }
                        } else {
                            buildRewardMessages(notify).forEach {
                                KtvRoomManager.sendEvent(810009, it)
                            }
                        }
                    }
                }
                5 -> {
                    if (notify is GetRewardsLimitNotify) {
                        // Type 5 never reaches LiveData; its button and content are copied into a
                        // request-end reminder and posted as a room event.
                        val message = MessageUserRequestEndRemind()
                        message.button = notify.button
                        message.content = notify.content
                        KtvRoomManager.sendEvent(810009, message)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 检查返回结果，失败时按需提示错误信息
     */
    private fun checkResponse(rsp: KtvBaseResponse?, toastErrMsg: Boolean = false, defaultErrMsg: String? = null): Boolean {
        // Returns true only for a non-null successful response. On failure with toastErrMsg set, a
        // non-empty server errorMsg wins over defaultErrMsg, and no toast appears when both are
        // empty. A null response returns false without any toast.
        if (rsp == null) {
            return false
        }
        if (!rsp.isSuccess()) {
            if (toastErrMsg) {
                var message = defaultErrMsg
                val errorMsg = rsp.errorMsg
                if (!errorMsg.isNullOrEmpty()) {
                    message = errorMsg
                }
                if (!message.isNullOrEmpty()) {
                    ToastUtils.show(message)
                }
            }
            return false
        }
        return true
    }

    private fun isValidTask(taskInfo: NewUserInvitationTask): Boolean {
        return validTaskIds.contains(taskInfo.taskId)
    }

    /**
     * Keeps only rewards that have both userInfo and taskInfo and whose task id passes
     * isValidTask, copying title, user and task into KTV-mode messages; input order is preserved.
     */
    private fun buildKtvRewardMessages(model: List<JoinRoomReward>): List<MessageUserJoinKtvReward> {
        return model
                .mapNotNull { reward ->
                    val taskInfo = reward.taskInfo
                    val userInfo = reward.userInfo
                    if (userInfo != null && taskInfo != null && isValidTask(taskInfo)) {
                        MessageUserJoinKtvReward().also {
                            it.title = reward.title
                            it.userInfo = reward.userInfo
                            it.taskInfo = reward.taskInfo
                        }
                    } else {
                        null
                    }
                }
    }

    /**
     * Same filter as buildKtvRewardMessages, but the messages carry only user and task info, with
     * no title.
     */
    private fun buildRewardMessages(model: List<JoinRoomReward>): List<MessageUserJoinReward> {
        return model
                .mapNotNull { reward ->
                    val taskInfo = reward.taskInfo
                    val userInfo = reward.userInfo
                    if (userInfo != null && taskInfo != null && isValidTask(taskInfo)) {
                        MessageUserJoinReward().also {
                            it.userInfo = reward.userInfo
                            it.taskInfo = reward.taskInfo
                        }
                    } else {
                        null
                    }
                }
    }


    /**
     * Looks up the decoding class for inviteType and decodes the raw data string with JsonUtils.
     * Type 4 yields a list and other mapped types yield a single object.
     */
    private fun parseNotifyPayload(baseNotify: BaseNewUserInviteNotify): Any? {
        val baseClazz = inviteTypeClasses[baseNotify.inviteType]
        return if (baseClazz != null) {
            if (baseNotify.inviteType == 4) {
                JsonUtils.fromJsonList(baseNotify.data, baseClazz)
            } else {
                JsonUtils.fromJson(baseNotify.data, baseClazz)
            }
        } else {
            null
        }
    }

    /**
     * 1.邀请对话框
     */
    private fun requestInviteDialog(notify: NewUserInviteDialogNotify) {
        // Requests dialog content for the current room id, or 0 when there is no room bean, with
        // the inviter and task from the notification. Exceptions thrown while building the request
        // are caught and printed.
        try {
            KtvApiClient.get()
                .getUserInviteDialogContent(KtvRoomManager.getRoomSession().getRoomBean()?.id
                    ?: 0L, notify.inviterId, notify.taskId)
                .compose(RxSchedulers.switch())
                .subscribeWith(object : ResponseCallback<BaseResponseBean<GetUserInviteDialogContentRes>>() {
                    override fun onSuccess(model: BaseResponseBean<GetUserInviteDialogContentRes>) {
                        // Null data leaves both the invite code and the LiveData unchanged. The
                        // code is stored before the value is set, so an observer reacting to the
                        // new dialog can already call checkInviteCode2 with it.
                        model.data?.let {
                            inviteCode = it.inviteCode
                            inviteDialogData.value = it
                        }
                    }

                    override fun onApiError(code: Int, message: String?) {

                    }

                    override fun onFinish() {

                    }

                    override fun onNetError(tr: Throwable) {

                    }
                })
                .disposable
                ?.let { addDispose(it) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Interactive tasks start a login chosen by room mode, and task 3 runs a plain login check
     * whose result is ignored. In every case the confirmation request is sent straight away,
     * without waiting for either login to finish.
     */
    fun confirmInvite(ctx: Context, inviterId: Long, taskId: Int) {
        if ((NewUserInvitationTask.isInteractiveTask(taskId))) {
            val kTvRoomBean = KtvRoomManager.getRoomSession().getRoomBean()
            val mode = kTvRoomBean?.roomMode

            // A null room bean gives a null mode, which is not 0, so that case takes the
            // tourist-login path.
            if (mode != 0) {
                startTouristLogin(ctx)
            } else {
                startRegisterLogin(ctx)
            }
        } else if (taskId == 3) {
            LoginGuard(ctx)
                .checkLogin(false, null, "new_register")
                .subscribe {}
        }

        ConfirmInviteRepository().also {
            it.req.roomId = KtvRoomManager.getRoomSession().getRoomBean()?.id ?: 0L
            it.req.inviterId = inviterId
            it.req.taskId = taskId
            // Only a non-empty errorMsg from the response is shown; the error handler shows
            // nothing.
            launch(it, error = {
                println()
            }, success = { rsp ->
                val errorMsg = rsp?.errorMsg ?: ""
                if (errorMsg.isNotEmpty()) {
                    ToastUtils.show(errorMsg)
                }
            })
        }
    }


    /**
     * The flag is set before the login guard runs, and onRegisterLoginResult clears it again if
     * the login fails.
     */
    private fun startRegisterLogin(context: Context) {
        // 标记展示过弹窗
        loginRewardShown = true
        LoginGuard(context)
            .checkLogin(false, null, "new_register")
            .subscribe { onRegisterLoginResult(it) }
    }

    private fun onRegisterLoginResult(result: Boolean) {
        if (!result) {
            // 登录失败重置标记
            loginRewardShown = false
            return
        }
        // Only a successful login posts event 810047.
        KtvRoomManager.sendEvent(810047, null)
    }


    private fun startTouristLogin(context: Context) {
        // Users who are not tourists skip login and get event 810044 at once. For tourists,
        // notifyInviteDone, which sends the same event, is registered as a pending login action
        // for the room.
        if (!UserManager.isTourist()) {
            KtvRoomManager.sendEvent(810044, null)
            return
        }
        trackNewInviter()
        val roomBean = KtvRoomManager.getRoomSession().getRoomBean()
        if (roomBean != null) {
            // Without a room bean no pending action is registered, so a later successful login
            // sends no 810044 from this flow.
            PendingLoginActions.register(roomBean.id, LoginSuccessAction(Runnable { notifyInviteDone() }))
        }
        val extra = HashMap<String, Any>()
        extra["user_id"] = UserManager.getUserId() ?: ""
        LoginGuard(context).checkLogin(false, null, "new_register", extra)
            .subscribe { onTouristLoginResult(it) }
    }

    private fun onTouristLoginResult(success: Boolean) {
        if (!success) {
            // A failed login clears the pending login actions; clear is called without a room id.
            PendingLoginActions.clear()
        }
    }

    private fun trackNewInviter() {
        val params = HashMap<String, Any>()
        params["user_type"] = UserManager.getUserId().toString()
        AnalyticsTracker.get().track("new_register", "new_inviter_register", "new_invitees", params)
    }

    private fun notifyInviteDone() {
        KtvRoomManager.sendEvent(810044, null)
    }

    /**
     * 3.邀请新用户
     */
    fun inviteUser(inviteeId: Long, taskId: Int) {
        // Nothing is sent when there is no room bean. On success, the response's errorMsg is
        // passed to a toast whatever its value.
        InviteNewUserRepository().also { task ->
            KtvRoomManager.getRoomSession().getRoomBean()?.let {
                task.req.roomId = it.id
                task.req.taskId = taskId
                task.req.inviteeId = inviteeId

                launch(task, error = {
                }, success = { result ->
                    ToastUtils.show(result?.errorMsg)
                })
            }
        }
    }

    /**
     * 领取邀请人奖励
     */
    fun receiveInviteNewUserAward(inviteeId: Long, taskId: Int) {
        val roomId = KtvRoomManager.getRoomSession().getRoomBean()?.id ?: 0L
        ReceiveInviteAwardRepository().also {
            it.req.inviteeId = inviteeId
            it.req.roomId = roomId
            it.req.taskId = taskId
            launch(it, {
            }, {
            }, { rsp ->
                if (checkResponse(rsp) && rsp != null) {
                    // rewardsLiveData changes only when checkResponse passes and data is non-null.
                    // checkResponse runs without toasting, so a failed claim shows nothing.
                    val found = rsp.data
                    if (found != null) {
                        rewardsData.value = found
                    }
                }
            })
        }
    }

    /**
     * On a successful callback, welcome data is published only if the body reports success, while
     * errorMsg is toasted in either case.
     */
    fun requestExposure(roomId: Int) {
        val request = RequestInviteRequest()
        request.roomId = roomId
        KtvApiClient.get()
            .getRequestExposure(request)
            .compose(RxSchedulers.switch())
            .subscribeWith(object : ResponseCallback<BaseResponseBean<RequestWelcomeBean>>() {
                override fun onSuccess(model: BaseResponseBean<RequestWelcomeBean>) {
                    if (model.isSuccess()) {
                        welcomeData.value = model.data
                    }
                    ToastUtils.show(model.errorMsg)
                }

                override fun onApiError(code: Int, message: String?) {

                }

                override fun onFinish() {

                }

                override fun onNetError(tr: Throwable) {

                }
            })
            .disposable
            ?.let { addDispose(it) }

    }

    /**
     * True only while in a room whose extra supports the welcome reward and the persisted count is
     * below 2. Example: after incrementWelcomeCount has run twice from 0, the count is 2 and this
     * returns false.
     */
    fun shouldShowWelcomeReward(): Boolean {
        val roomManager = KtvRoomManager
        if (!roomManager.getRoomSession().isInRoom()) {
            return false
        }
        val extra = roomManager.getRoomSession().getRoomExtra()
        return extra?.isWelcomeRewardSupport == true && AppPrefs.welcomeRewardCount < 2
    }

    fun incrementWelcomeCount() {
        AppPrefs.welcomeRewardCount = AppPrefs.welcomeRewardCount + 1
    }

    /**
     * 关注用户
     */
    fun followUser(userID: String) {
        // The subscriber's disposable is added right after subscribing, so it is registered even
        // if the call has already finished.
        val followSubscriber = FollowSubscriber()
        UserManager.follow("live_follow_guide", userID).subscribe(followSubscriber)
        addDispose(followSubscriber.disposable)
    }

    /**
     * Only failures give feedback: API errors toast follow_failed and network errors toast
     * network_error, while success shows nothing.
     */
    class FollowSubscriber : ResponseCallback<FollowResponseBean>() {
        override fun onApiError(code: Int, message: String?) {
            ToastUtils.show(ResourceUtils.getString(CommonR.string.follow_failed))
        }

        override fun onNetError(tr: Throwable) {
            ToastUtils.show(ResourceUtils.getString(CommonR.string.network_error))
        }

        override fun onFinish() {
        }

        override fun onSuccess(model: FollowResponseBean) {
        }
    }

    companion object
}

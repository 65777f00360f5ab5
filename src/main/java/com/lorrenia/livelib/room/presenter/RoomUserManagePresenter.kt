/*
 * Lets the current user manage one room member: it fetches that member's ban status, builds a menu
 * of actions from it, and runs whichever action the user picks. loadBanOptions chains
 * fetchBanStatus into buildBanOptions and hands the resulting list to the view. The admin calls go
 * through RoomApi, while kick, mute and unmute go through the gateway from SMGatewayManager. Every
 * action reports its outcome with a toast, and the admin and kick actions also post a
 * UserStateEvent on the EventBus. All actions target the same constructor-supplied userInfo.
 */
package com.lorrenia.livelib.room.presenter

import com.lorrenia.live.model.response.BaseResponse
import com.lorrenia.livelib.room.dialog.BanOptionsDialog
import com.lorrenia.quasato.core.toolkit.GsonUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.onlinelib.R
import com.lorrenia.quasato.online.bean.BanUserConfig
import com.lorrenia.quasato.online.bean.KTVMemberRole
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.commonmsg.CommonBean
import com.lorrenia.quasato.online.smgateway.bean.commonmsg.CommonMessage
import com.lorrenia.quasato.online.smgateway.bean.request.GetUserBanStatusRequest
import com.lorrenia.quasato.online.smgateway.bean.request.RoomBanActRequest
import com.lorrenia.quasato.online.smgateway.bean.response.GetUserBanStatusRes
import com.lorrenia.quasato.online.smgateway.bean.response.RoomBanActRes
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse
import userrole.UserRoleUtil
import session.UserManager
import gatewaycallback.MomentsHeaderCountViewHolder
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import eventbus.EventBus
import liveconfig.LiveConfig
import usercache.UserInfoCache
import roomapi.RoomApi
import apicallback.ApiCallback
import apicallback.ApiCallbackWrapper
import usermanage.BasePresenter
import banoption.BanOption
import userstate.UserStateEvent
import gateway.ApiException
import gatewaymanager.SMGatewayManager
import album.AlbumImageLoadUtil

/**
 * The optional callback can replace the built option list through transform before the view
 * receives it.
 */
class RoomUserManagePresenter(
    private val userInfo: UserInfo,
    private val callback: BanOptionsDialog.Callback?
) : BasePresenter() {

    override fun onDetach() {
        this.detach()
    }

    /**
     * Schedules the toast on the Android main thread, so it can be called from gateway or API
     * callbacks on any thread.
     */
    private fun showToast(message: String) {
        AndroidSchedulers.mainThread().scheduleDirect {
            ToastUtils.showShort(message)
        }
    }

    /**
     * Any event of type AlbumImageLoadUtil closes the view; the subscription is registered through
     * addDisposable.
     */
    override fun subscribeEvents() {
        addDisposable(
            EventBus.getDefault().observe(AlbumImageLoadUtil::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { view?.close() }
        )
    }

    private fun showMessage(messageResId: Int) {
        showToast(ResourceUtils.getString(messageResId))
    }

    /**
     * Error code 102003 maps to the no-permission tip, and every other code maps to the caller's
     * default string. For example, code 0 with operation_failed gives the operation_failed text.
     */
    private fun getErrorMessage(errorCode: Int, defaultTipsId: Int): String {
        return if (errorCode == 102003) {
            ResourceUtils.getString(R.string.user_no_permission_tips)
        } else {
            ResourceUtils.getString(defaultTipsId)
        }
    }

    /**
     * The gateway request starts on an io thread because of subscribeOn, and results come back on
     * the main thread. If fetchBanStatus returns Observable.empty() because there is no gateway,
     * neither handler runs.
     */
    override fun loadBanOptions() {
        view?.showLoading()
        addDisposable(fetchBanStatus(userInfo.uid)
            .map(this::buildBanOptions)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                view?.showOptions(it)
            }, {
                view?.close()
                // Only an ApiException carries a code; any other error, such as the null-response
                // Exception, falls back to code 0 and the generic failure text.
                ToastUtils.showShort(getErrorMessage((it as? ApiException)?.code ?: 0, com.lorrenia.quasato.general.R.string.operation_failed))
            }))
    }

    /**
     * Options are added in a fixed order: an admin toggle, then mute or unmute, then block
     * entries, and report always last. For example, suppose the user can manage, and the target is
     * neither owner nor self, is not muted and not kick-banned. With two muteOpt and one blockOpt
     * configs, the list is set admin, two mute entries, one block entry and report, five in all.
     */
    private fun buildBanOptions(banStatus: GetUserBanStatusRes): List<BanOption> {
        val result = mutableListOf<BanOption>()
        val canManageOperation = UserRoleUtil.canManage()
        val currentUserIsOwner = UserRoleUtil.isRoomOwner(userInfo)
        val currentUserIsMe = UserRoleUtil.isSelf(userInfo.uid)

        // 管理员操作
        if (canManageOperation) {
            // The admin entry is tagged 101 (remove admin) when the target passes isRoomOwner, and
            // 100 (set admin) otherwise.
            if (currentUserIsOwner) {
                result.add(BanOption(ResourceUtils.getString(R.string.remove_admin), 0, 101))
            } else {
                result.add(BanOption(ResourceUtils.getString(R.string.set_admin), 0, 100))
            }
        }

        val configs = LiveConfig.operateUserConfig
        // Mute options are never offered for the room owner or for yourself. A user who is already
        // muted gets a single unmute entry (105) instead of the configured mute durations.
        if (!currentUserIsOwner && !currentUserIsMe) {
            // 用户已被禁言
            if (banStatus.messageBan) {
                result.add(BanOption(ResourceUtils.getString(R.string.unmute_user), 0, 105))
            } else {
                if (configs != null) {
                    configs.muteOpt?.forEach { config ->
                        val item = BanOption(config.name, 0, 104).apply { banUserConfig = config }
                        result.add(item)
                    }
                }
            }
        }
        // Block entries (102) appear only when the target is not already kick-banned and is
        // neither owner nor self. A null configs or blockOpt adds nothing.
        if (!banStatus.kickBan && !currentUserIsOwner && !currentUserIsMe && configs != null) {
            configs.blockOpt?.forEach { config ->
                val item = BanOption(config.name, 0, 102).apply { banUserConfig = config }
                result.add(item)
            }
        }
        // 举报
        result.add(BanOption(ResourceUtils.getString(com.lorrenia.quasato.general.R.string.report), 0, 103))

        return callback?.transform(result)?.toList() ?: result
    }

    /**
     * Wraps the gateway's callback API in an Observable that emits one result and then completes,
     * or fails. Every emit is skipped once the subscriber has disposed.
     */
    private fun fetchBanStatus(targetUserId: Long): Observable<GetUserBanStatusRes> {
        val gateway = SMGatewayManager.getGateway() ?: return Observable.empty()
        val req = GetUserBanStatusRequest().apply {
            this.targetUserId = targetUserId
        }
        return Observable.create { emitter ->
            gateway.getUserBanStatus(req, object : MomentsHeaderCountViewHolder<GetUserBanStatusRes>() {
                override fun onError(code: Int, msg: String) {
                    if (!emitter.isDisposed) {
                        emitter.onError(ApiException(code, msg))
                    }
                }

                override fun onSuccess(t: GetUserBanStatusRes?) {
                    if (!emitter.isDisposed) {
                        if (t != null) {
                            emitter.onNext(t)
                            emitter.onComplete()
                        } else {
                            // A successful but null response is turned into an error, so the map
                            // to buildBanOptions never receives null.
                            emitter.onError(Exception("GetUserBanStatusRes returns null"))
                        }
                    }
                }
            })
        }
    }

    /**
     * If there is no live model, roomId falls back to 0L. On success, the event is posted before
     * the Admin role id is added to the cached target's roles. A CommonMessage of type 2 carrying
     * the target's uid and shortNickName as JSON is then broadcast.
     */
    override fun addAdmin() {
        val callback = object : ApiCallback<BaseResponse>() {
            override fun onSuccess(result: BaseResponse) {
                showMessage(R.string.set_admin_success)
                EventBus.getDefault().post(UserStateEvent(1, getUserInfo()))
                getUserInfo().roles?.add(KTVMemberRole.Admin.id)
                val userMessage = CommonMessage(2, GsonUtils.toJson(CommonBean(getUserInfo().uid.toString(), getUserInfo().shortNickName)))
                SMGatewayManager.getGateway()?.sendMessage(userMessage, null)
            }

            override fun onError(code: Int, msg: String) {
                // Code 10710 shows the set-admin-rejected text, and all other codes go through
                // getErrorMessage.
                if (code == 10710) {
                    showMessage(R.string.set_admin_rejected)
                } else {
                    showToast(getErrorMessage(code, com.lorrenia.quasato.general.R.string.operation_failed))
                }
            }
        }
        RoomApi.addAdmin(LiveConfig.getLiveModel()?.roomId
                ?: 0L, userInfo.uid, ApiCallbackWrapper(callback))
    }

    override fun removeAdmin() {
        val callback = object : ApiCallback<BaseResponse>() {
            override fun onSuccess(result: BaseResponse) {
                // Event type 2 and message type 3 mirror addAdmin's 1 and 2. removeAll drops every
                // Admin entry, so duplicate entries are also cleared. Null roles are left
                // untouched.
                EventBus.getDefault().post(UserStateEvent(2, getUserInfo()))
                val userMessage = CommonMessage(3, GsonUtils.toJson(CommonBean(getUserInfo().uid.toString(), getUserInfo().shortNickName)))
                SMGatewayManager.getGateway()?.sendMessage(userMessage, null)
                showMessage(R.string.remove_admin_success)
                getUserInfo().roles?.removeAll { it == KTVMemberRole.Admin.id }
            }

            override fun onError(code: Int, msg: String) {
                // A non-empty server message is shown as is, and getErrorMessage is used only when
                // the message is empty.
                if (msg.isNotEmpty()) {
                    showToast(msg)
                } else {
                    showToast(getErrorMessage(code, com.lorrenia.quasato.general.R.string.operation_failed))
                }
            }
        }
        RoomApi.removeAdmin(LiveConfig.getLiveModel()?.roomId
                ?: 0L, userInfo.uid, ApiCallbackWrapper(callback))
    }

    /**
     * Returns silently when no gateway exists. isForeverKick is sent as 1 or 0 alongside the
     * config's duration. Success posts event type 0 but does not change the cached roles.
     */
    override fun kickUser(cfg: BanUserConfig) {
        val api = SMGatewayManager.getGateway() ?: return
        api.kickUser(userInfo.uid, if (cfg.isForeverKick) 1 else 0, cfg.duration, object : MomentsHeaderCountViewHolder<SMGatewayResponse<*>>() {
            override fun onSuccess(t: SMGatewayResponse<*>?) {
                EventBus.getDefault().post(UserStateEvent(0, getUserInfo()))
                showMessage(R.string.kick_user_success)
            }

            override fun onError(code: Int, msg: String?) {
                // Code 102020 shows the protected-user text instead of the generic kick failure.
                if (code == 102020) {
                    showToast(ResourceUtils.getString(com.lorrenia.livelib.R.string.room_kick_user_been_protected))
                } else {
                    showToast(getErrorMessage(code, R.string.kick_user_failed))
                }
            }
        })
    }

    /**
     * Returns without any toast if there is no gateway or no current user, or if userID is null or
     * not numeric; for example, "abc" fails toLongOrNull. Op 1 mutes the target for cfg.duration.
     */
    override fun banUser(cfg: BanUserConfig) {
        val gateway = SMGatewayManager.getGateway() ?: return
        val user = UserManager.getCurrentUser() ?: return
        val selfUserId = (user.userID ?: return).toLongOrNull() ?: return
        val request = RoomBanActRequest().apply {
            op = 1
            this.opUser = UserInfoCache.getInstance().getOpUser(selfUserId, user.stageName)
            this.targetUser = userInfo
            this.banDuration = cfg.duration
        }
        gateway.roomBanAct(request, object : MomentsHeaderCountViewHolder<RoomBanActRes>() {
            override fun onSuccess(res: RoomBanActRes?) {
                showMessage(R.string.mute_user_success)
            }

            override fun onError(code: Int, msg: String?) {
                if (code == 102020) {
                    showToast(ResourceUtils.getString(R.string.mute_user_been_protected))
                } else {
                    showToast(getErrorMessage(code, R.string.mute_user_failed))
                }
            }
        })
    }

    override fun unbanUser() {
        val gateway = SMGatewayManager.getGateway() ?: return
        val user = UserManager.getCurrentUser() ?: return
        val selfUserId = (user.userID ?: return).toLongOrNull() ?: return

        // Op 2 lifts the mute, so no banDuration is set. The error path has no protected-user
        // case, unlike banUser.
        val request = RoomBanActRequest().apply {
            op = 2
            this.opUser = UserInfoCache.getInstance().getOpUser(selfUserId, user.stageName)
            this.targetUser = userInfo
        }
        gateway.roomBanAct(request, object : MomentsHeaderCountViewHolder<RoomBanActRes>() {
            override fun onSuccess(res: RoomBanActRes?) {
                showMessage(R.string.unmute_user_success)
            }

            override fun onError(code: Int, msg: String?) {
                showToast(getErrorMessage(code, R.string.unmute_user_failed))
            }
        })
    }

    /**
     * Callbacks use this getter to reach the target user; it returns the same instance whose roles
     * addAdmin and removeAdmin change.
     */
    fun getUserInfo(): UserInfo {
        return userInfo
    }

}

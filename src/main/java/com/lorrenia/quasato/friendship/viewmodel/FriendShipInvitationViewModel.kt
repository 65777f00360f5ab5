package com.lorrenia.quasato.friendship.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import bus.EventBus
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.friendship.FriendShipRelation
import com.lorrenia.quasato.friendship.bean.InvitationStatusInfoBean
import com.lorrenia.quasato.friendship.repository.FriendShipAgreeRepository
import com.lorrenia.quasato.friendship.repository.FriendShipCheckInviteStatusInfoRepository
import com.lorrenia.quasato.friendship.repository.FriendShipInviteRepository
import com.lorrenia.quasato.friendship.repository.FriendShipRefuseRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import session.UserManager

class FriendShipInvitationViewModel : BaseViewModel() {

    // 邀请状态 livedata
    private val mutableInviteStatusInfo = MutableLiveData<InvitationStatusInfoBean>()
    /**
     * This is a read-only view, so observers cannot change the value.
     */
    private val inviteStatusInfo: LiveData<InvitationStatusInfoBean> = mutableInviteStatusInfo

    /**
     * 拒绝邀请
     */
    fun refuseInvitation(id: Long) {
        // The FriendShipRelation event is posted only on success. On failure the message in
        // it.second is shown instead.
        launch(FriendShipRefuseRepository(id), error = { showShort(it.second) }, next = {
            showShortRes(R.string.friend_ship_invite_declined_success_toast)
            EventBus.getDefault().post(FriendShipRelation())
        })
    }

    /**
     * 接受邀请
     */
    fun agreeInvitation(id: Long) {
        launch(FriendShipAgreeRepository(id), error = { showShort(it.second) }, next = {
            showShortRes(R.string.friend_ship_invite_accepted_success_toast)
            EventBus.getDefault().post(FriendShipRelation())
        })

    }


    /**
     * 获取友谊邀请状态
     */
    fun getFriendShipInviteStatusInfo(inviteUserId: Long, userId: Long) {
        launch(
                FriendShipCheckInviteStatusInfoRepository(inviteUserId, userId),
                error = {
                    showShort(it.second)
                },
                next = {
                    if (it?.inviteStatus == 0 && it.userInvite?.userID.isNullOrEmpty().not() && it.userAccept?.userID.isNullOrEmpty().not()) {
                        // Only the accepting user gets the invitation info. If the current user is
                        // the inviter, nothing is posted and no toast is shown.
                        if (it.userAccept?.userID == UserManager.getUserId()) {
                            val info = InvitationStatusInfoBean()
                            // An id that is not numeric becomes 0L rather than failing. The same
                            // applies to acceptUserId below.
                            info.inviteUserId = it.userInvite?.userID?.toLongOrNull() ?: 0L
                            info.inviteUserAvatar = it.userInvite?.avatar
                            info.inviteUserName = it.userInvite?.stageName
                            info.acceptUserId = it.userAccept?.userID?.toLongOrNull() ?: 0L
                            info.acceptUserAvatar = it.userAccept?.avatar
                            info.acceptUserName = it.userAccept?.stageName
                            info.relationshipType = it?.relationshipType
                            info.inviteId = it?.inviteId
                            // postValue works from any thread. Several quick posts may collapse,
                            // so observers can see only the latest one.
                            mutableInviteStatusInfo.postValue(info)
                        }
                    } else {
                        // This toast only appears when the status is not 0 or either user id is
                        // missing, and it is skipped when the text is empty.
                        it?.inviteStatusToast?.let { it1 ->
                            if (it1.isNotEmpty()) {
                                showShort(it1)
                            }
                        }
                    }
                }
                
        )
    }

    /**
     * 获取邀请状态
     */
    fun getInviteStatusInfo(): LiveData<InvitationStatusInfoBean> {
        return inviteStatusInfo
    }

    fun inviteFriendShip(inviteUserId: Long, successRun: () -> Unit) {
        launch(FriendShipInviteRepository(inviteUserId), error = {
            showShort(it.second)
        }, next = {
            withContext(Dispatchers.Main) {
                // A null result counts as failure and shows the generic server error. successRun
                // is called only on success, and on the main thread.
                if (it != null) {
                    showShortRes(R.string.friend_ship_invite_success_toast)
                    successRun()
                } else {
                    showShort(ResourceUtils.getString(R.string.common_server_error))
                }
            }
        })
    }
}

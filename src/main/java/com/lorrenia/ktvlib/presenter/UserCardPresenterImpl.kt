/*
 * Loads a user's card profile for the room and accepts a family invite through the online user-tab
 * API, passing results to the view through ResponseCallback. It also builds the manage actions
 * from the roles that the room controller knows for the current user and for the target. Each
 * subscription's disposable is handed to addDisposable.
 */
package com.lorrenia.ktvlib.presenter

import android.app.Activity
import com.lorrenia.ktvlib.KtvUserCardPresenter
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.ktv.bean.AcceptFamilyRequestBean
import com.lorrenia.quasato.ktv.bean.RoomBean
import com.lorrenia.quasato.online.bean.FamilyUserProfileBean
import com.lorrenia.quasato.online.bean.KTVMemberRole
import com.lorrenia.quasato.online.feature.usercard.bean.UserCardOption
import com.lorrenia.quasato.user.UserManager
import http.HttpClient
import model.ContestResponse
import network.ResponseCallback
import rx.RxSchedulers

/** The user card of room [roomId]: its profile and family answers come from the server. */
class UserCardPresenterImpl(private val activity: Activity?, private val roomId: Long) : KtvUserCardPresenter() {
    private val api get() = HttpClient.Provider.getOnlineUserTabApi()

    /**
     * Every option gets the same icon, and a null list gives null.
     */
    override fun getOptions(options: List<Int>?): List<UserCardOption>? =
        options?.map { UserCardOption(it, R.drawable.user_card_option) }

    override fun loadUserProfile(userId: String) {
        api.getUserCardProfile(userId, roomId).compose(RxSchedulers.ioToMain())
            .subscribeWith(object : ResponseCallback<FamilyUserProfileBean>() {
                override fun onSuccess(result: FamilyUserProfileBean) {
                    view?.onProfileLoaded(result)
                }

                override fun onApiError(code: Int, message: String?) {
                    view?.onLoadProfileFailed(code, message ?: "")
                }
            }).let { addDisposable(it.disposable()) }
    }

    /**
     * The founder gives or takes the co-owner role; a co-owner (or the founder) the admin, broadcaster and host
     * roles; managers put the user out; anyone reports.
     */
    override fun getManageOptions(userId: Long): List<ManageOption> {
        val room = KtvRoomManager.getRoomController(roomId)
        val mine = room.getUserRoles(UserManager.currentUserIdLong())
        // The target's roles are copied onto a fresh user model so that its isCoOwner, isAdmin,
        // isBroad and isHost flags can be read.
        val target = RoomBean.RoomUserModel().also { room.updateUserRoles(it, room.getUserRoles(userId)) }
        val founder = KTVMemberRole.Founder.id in mine
        val coOwner = founder || KTVMemberRole.CoFounder.id in mine
        val manager = coOwner || KTVMemberRole.Admin.id in mine || KTVMemberRole.Host.id in mine
        val actions = ArrayList<Int>()
        if (founder) actions.add(if (target.isCoOwner) 1 else 2)
        if (coOwner) {
            actions.add(if (target.isAdmin) 4 else 3)
            actions.add(if (target.isBroad) 6 else 5)
            actions.add(if (target.isHost) 11 else 10)
        }
        if (manager) actions.addAll(listOf(7, 8))
        actions.add(9)
        val titles = ResourceUtils.getStringArray(R.array.user_card_manage_options)
        // Action n takes entry n-1 of the title array. For example, a founder looking at a plain
        // member gets 2, 3, 5, 10, 7, 8 and 9, an admin gets only 7, 8 and 9, and a user with no
        // role gets 9 alone.
        return actions.map { ManageOption(titles[it - 1], it) }
    }

    override fun acceptFamilyInvite(request: AcceptFamilyRequestBean) {
        // The type is set on the caller's own request object before sending, so the caller sees it
        // changed.
        request.type = 1
        api.acceptFamilyApply(request).compose(RxSchedulers.ioToMain())
            .subscribeWith(object : ResponseCallback<ContestResponse>() {
                override fun onSuccess(result: ContestResponse) {
                    view?.onAcceptFamilyInviteSuccess()
                }

                override fun onApiError(code: Int, message: String?) {
                    // Any API error is reported to the view as a cancelled invite.
                    view?.onInviteCancelled()
                }
            }).let { addDisposable(it.disposable()) }
    }
}

/*
 * Sends one room's member role changes, role invites and kicks to the online user tab API. Each
 * role setter and remover goes through setRole, which passes the role's id and whether to add or
 * remove it. send then subscribes with results delivered on the main thread: success runs the
 * callback, failure shows a toast with the server's message or else the error's own.
 */
package room

import com.lorrenia.quasato.core.mvvm.ext.ErrorMapper
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.ktv.bean.InviteRoleBean
import com.lorrenia.quasato.online.bean.KTVMemberRole
import http.HttpClient
import io.reactivex.Observable
import model.ContestResponse
import rx.RxSchedulers

/** A party room's role and kick commands, sent to the server; [onSuccess] runs once it agrees, a refusal shows its message. */
class KtvRoomService(val roomId: Long) {
    /**
     * Read from the provider on every use rather than kept in a field.
     */
    private val api get() = HttpClient.Provider.getOnlineUserTabApi()

    fun setCoOwner(uid: String, onSuccess: () -> Unit) = setRole(uid, KTVMemberRole.CoFounder, true, onSuccess)

    fun removeCoOwner(uid: String, onSuccess: () -> Unit) = setRole(uid, KTVMemberRole.CoFounder, false, onSuccess)

    fun setAdmin(uid: String, onSuccess: () -> Unit) = setRole(uid, KTVMemberRole.Admin, true, onSuccess)

    fun removeAdmin(uid: String, onSuccess: () -> Unit) = setRole(uid, KTVMemberRole.Admin, false, onSuccess)

    fun setBroadcaster(uid: String, onSuccess: () -> Unit) = setRole(uid, KTVMemberRole.ContractSinger, true, onSuccess)

    fun removeBroadcaster(uid: String, onSuccess: () -> Unit) = setRole(uid, KTVMemberRole.ContractSinger, false, onSuccess)

    fun setHost(uid: String, onSuccess: () -> Unit) = setRole(uid, KTVMemberRole.Host, true, onSuccess)

    fun removeHost(uid: String, onSuccess: () -> Unit) = setRole(uid, KTVMemberRole.Host, false, onSuccess)

    fun inviteRole(bean: InviteRoleBean) = send(api.inviteRoomRole(roomId, bean)) {}

    fun kickUser(uid: String?, mode: Int) {
        // A null uid sends no kick request at all.
        uid ?: return
        send(api.kickRoomUser(roomId, uid, mode)) {}
    }

    private fun setRole(uid: String, role: KTVMemberRole, add: Boolean, onSuccess: () -> Unit) =
        send(api.setRoomRole(roomId, uid, role.id, add), onSuccess)

    private fun send(call: Observable<ContestResponse>, onSuccess: () -> Unit) {
        // The subscription is not kept, so nothing here can cancel it; inviteRole and kickUser
        // pass an empty success callback, so only their failures are seen.
        call.compose(RxSchedulers.ioToMain()).subscribe({ onSuccess() }, { ToastUtils.show(ErrorMapper.serverMessage(it) ?: it.message) })
    }
}

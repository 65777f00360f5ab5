/*
 * Each load fetches the room's whole apply list once and hands the view only the parts it needs.
 * Each action sends one request. Only on success does it update the view and reload the applicants
 * without the loading state. A failed load goes to the view's error state, while a failed action
 * only shows a toast, and nothing at all when the message is empty. Every subscription is kept so
 * that release can dispose it.
 */
package applyseatimpl

import api.ApiServiceHolder
import applyseat.ApplySeatListPresenter
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.ktv.bean.ApplySeatListResponse
import com.lorrenia.quasato.ktv.bean.RoomConfigOptionItem
import com.lorrenia.quasato.online.bean.BaseResponseBean
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.notify.ApplyJoinSeatNotify
import io.reactivex.Observable
import rx.RxSchedulers

/**
 * The seat application list of room [roomId]: its settings and applicants from the room's apply
 * list, and the user's and the managers' actions on it, each followed by the list again.
 */
class ApplySeatListPresenterImpl(private val roomId: Long) : ApplySeatListPresenter() {
    private val api get() = ApiServiceHolder.apiService

    private fun load(onLoaded: (ApplySeatListResponse) -> Unit) {
        // The response needs both success and data. A success with no data still shows an error,
        // with an empty message if the server sent none.
        addDisposable(api.getApplySeatList(roomId).compose(RxSchedulers.ioToMain()).subscribe({ rsp ->
            val data = rsp.data
            if (rsp.isSuccess && data != null) onLoaded(data) else view?.showError(rsp.errorMsg.orEmpty())
        }, { e -> view?.showError(e.message.orEmpty()) }))
    }

    override fun loadSeatConfig() = load { view?.showApplySeatData(it) }

    override fun loadApplyList(showLoading: Boolean) {
        if (showLoading) view?.showLoading()
        // A missing user list is passed on as an empty list.
        load { view?.showApplyList(it.userList.orEmpty()) }
    }

    override fun refresh() {
        // One request refreshes the settings and then the applicants, in that order.
        load {
            view?.showApplySeatData(it)
            view?.showApplyList(it.userList.orEmpty())
        }
    }

    /** The room's seats changed (a user may have taken one): the list and the user's state are read again. */
    override fun updateSeatList(seats: List<Any>) = refresh()

    /**
     * A pushed application only reloads the applicants, without showing the loading state.
     */
    override fun onApplyJoinSeatNotify(notify: ApplyJoinSeatNotify) = loadApplyList(false)

    private fun act(request: Observable<BaseResponseBean<Any>>, onDone: () -> Unit) {
        addDisposable(request.compose(RxSchedulers.ioToMain()).subscribe({ rsp ->
            if (rsp.isSuccess) onDone() else rsp.errorMsg?.takeIf { it.isNotEmpty() }?.let { ToastUtils.showShort(it) }
        }, { e -> e.message?.let { ToastUtils.showShort(it) } }))
    }

    override fun applySeat(seatId: Int) = act(api.applySeat(roomId, seatId)) {
        view?.updateApplyButtons(true)
        loadApplyList(false)
    }

    override fun cancelApply() = act(api.cancelApplySeat(roomId)) {
        view?.updateApplyButtons(false)
        loadApplyList(false)
    }

    override fun agreeApply(user: UserInfo) = act(api.handleApplySeat(roomId, user.uid, true)) { loadApplyList(false) }

    override fun kickUser(user: UserInfo) = act(api.handleApplySeat(roomId, user.uid, false)) { loadApplyList(false) }

    /**
     * The type is set on the view only after the server accepts it, so a refused change leaves the
     * shown type unchanged.
     */
    override fun changeApplySeatType(option: RoomConfigOptionItem) = act(api.setApplySeatType(roomId, option.optionId)) {
        view?.setApplySeatType(option.optionId)
    }

    override fun release() = clearDisposables()
}

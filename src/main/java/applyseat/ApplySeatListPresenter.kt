/*
 * An abstract presenter for the seat application list, tied to the BucketViewModel view. Callers
 * load the room's seat settings and applicants, pass on seat and apply notifications, and send the
 * user's or a manager's actions. Release ends its pending work.
 */
package applyseat

import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.ktv.bean.RoomConfigOptionItem
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.notify.ApplyJoinSeatNotify

/** What the seat application list asks of its presenter (applyseatimpl.ApplySeatListPresenterImpl does it). */
abstract class ApplySeatListPresenter : BasePresenter<BucketViewModel>() {
    override fun getViewClass(): Class<*> = BucketViewModel::class.java

    abstract fun loadSeatConfig()

    abstract fun loadApplyList(showLoading: Boolean)

    abstract fun refresh()

    abstract fun updateSeatList(seats: List<Any>)

    abstract fun onApplyJoinSeatNotify(notify: ApplyJoinSeatNotify)

    abstract fun applySeat(seatId: Int)

    abstract fun cancelApply()

    abstract fun agreeApply(user: UserInfo)

    abstract fun kickUser(user: UserInfo)

    abstract fun changeApplySeatType(option: RoomConfigOptionItem)

    /**
     * The implementation disposes its pending requests here.
     */
    abstract fun release()
}

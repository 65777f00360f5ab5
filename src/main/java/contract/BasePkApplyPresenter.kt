package contract

import android.os.Message
import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.online.smgateway.bean.roompk.KtvRoomPkApplyInfo

/** The PK invites this room got: their list, the room's notifies about them, and accepting or refusing one. */
abstract class BasePkApplyPresenter : BasePresenter<PkInvitedView>() {
    abstract fun loadApplyList()
    abstract fun handleMessage(msg: Message)
    abstract fun refuse(apply: KtvRoomPkApplyInfo)
    abstract fun accept(apply: KtvRoomPkApplyInfo)
    abstract fun removeApply(info: KtvRoomPkApplyInfo)
    abstract fun isSameRoomPk(pke1: KtvRoomPkApplyInfo?, pke2: KtvRoomPkApplyInfo?): Boolean
    abstract fun updateRoomPkSwitch(checked: Boolean)
    abstract fun onDestroy()

    override fun getViewClass(): Class<*> = PkInvitedView::class.java
}

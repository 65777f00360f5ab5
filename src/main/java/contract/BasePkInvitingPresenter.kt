package contract

import com.lorrenia.ktvlib.component.PkInvitingRoomAdapter
import com.lorrenia.quasato.core.mvp.BasePresenter

/** Loads the rooms to invite to a PK and sends an invite to one. */
abstract class BasePkInvitingPresenter : BasePresenter<PkInvitingView>() {
    abstract fun onRefresh()
    abstract fun onLoadMore()
    abstract fun onInvite(model: PkInvitingRoomAdapter.PkInvitingRoomModel)

    override fun getViewClass(): Class<*> = PkInvitingView::class.java
}

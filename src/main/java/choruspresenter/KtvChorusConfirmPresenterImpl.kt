package choruspresenter

import chorusconfirm.KtvChorusConfirmPresenter
import chorusconfirm.KtvChorusConfirmView
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.quasato.ktv.bean.ChorusSingerBean
import com.lorrenia.quasato.online.smgateway.bean.QueueExtra
import ktvroom.KtvRoomPresenter

/**
 * The chorus confirm page's list for room [roomId]: the solo row, then each user who asked to join the singer's chorus
 * (from the singer's queue extra, the room's current singer at first, then each update the room sends), numbered from 1
 * by their row's place (ChorusConfirmSingerBinder).
 */
class KtvChorusConfirmPresenterImpl(private val roomId: Long) : KtvChorusConfirmPresenter() {

    override fun getViewClass(): Class<*> = KtvChorusConfirmView::class.java

    override fun attachView(mvpView: KtvChorusConfirmView) {
        super.attachView(mvpView)
        updateQueueExtra(KtvRoomManager.getViewModel(roomId, KtvRoomPresenter::class.java).getCurrentSinger()?.queueExtra)
    }

    override fun updateQueueExtra(extra: QueueExtra?) {
        val rows = ArrayList<Any>()
        rows.add(chorus.ChorusSoloItem())
        extra?.chorus_applys_map?.forEach { (uid, apply) -> rows.add(ChorusSingerBean(uid, apply)) }
        view?.onDataChanged(rows)
    }
}

package chorusconfirm

import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.online.smgateway.bean.QueueExtra

/** The chorus confirm page's presenter: its list follows the singer's queue extra (who asked to join). */
abstract class KtvChorusConfirmPresenter : BasePresenter<KtvChorusConfirmView>() {
    abstract fun updateQueueExtra(extra: QueueExtra?)
}

package summon

import com.lorrenia.quasato.core.mvp.BasePresenter

/** The summon dialog's presenter: loads the summons left and the help, and sends a summon. */
abstract class LiveSummonPresenter : BasePresenter<LiveSummonView>() {
    override fun getViewClass(): Class<*> = LiveSummonView::class.java

    abstract fun loadSummonTimes()

    abstract fun loadSummonTips()

    abstract fun sendSummon(message: String, type: Int)
}

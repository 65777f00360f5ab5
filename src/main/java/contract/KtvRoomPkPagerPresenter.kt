package contract

import com.lorrenia.quasato.core.mvp.BasePresenter

/** Loads the room's PK settings for the pager dialog. */
abstract class KtvRoomPkPagerPresenter : BasePresenter<KtvRoomPkPagerView>() {
    abstract fun loadPkConfig()

    override fun getViewClass(): Class<*> = KtvRoomPkPagerView::class.java
}

package contract

import com.lorrenia.livelib.bean.LiveBlockUserInfo
import com.lorrenia.quasato.core.mvp.BasePresenter

/** Loads a live room's block list and takes a user off it. */
abstract class BlockUserPresenter : BasePresenter<BlockUserView>() {
    override fun getViewClass(): Class<*> = BlockUserView::class.java

    abstract fun loadBlockList()

    abstract fun unblock(info: LiveBlockUserInfo)
}

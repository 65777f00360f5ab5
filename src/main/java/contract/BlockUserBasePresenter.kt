package contract

import com.lorrenia.quasato.core.mvp.BasePresenter

/** Blocks or unblocks a user for a BlockUserViewer. */
abstract class BlockUserBasePresenter : BasePresenter<BlockUserViewer>() {
    /** true blocks the user, false unblocks them. */
    abstract fun blockUser(userId: String?, block: Boolean)

    abstract fun getViewerClass(): Class<*>

    override fun getViewClass(): Class<*> = getViewerClass()

    fun getViewer(): BlockUserViewer? = if (isViewAttached) view else null
}

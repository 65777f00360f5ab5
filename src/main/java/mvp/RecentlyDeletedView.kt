package mvp

import com.lorrenia.quasato.general.base.PageView

/** The recently deleted drafts page as its presenter drives it. */
interface RecentlyDeletedView : PageView {
    /** The draft was recovered: its row goes. */
    fun removeRecoveredItem(smId: String)

    fun showLoadingDialog()

    fun hideLoadingDialog()
}

package family

import com.lorrenia.quasato.general.base.PageView

/**
 * description:展示家族信息
 */

interface FamilyInfoView : PageView {

    /**
     * Failures arrive as a plain message string through onFail.
     */
    fun onFail(message: String)

    /** Shows the families again (a join changed one's state): [PageView.showData] under the search's name. */
    fun showList(items: List<Any>, hasMore: Boolean) = showData(items, hasMore)

}

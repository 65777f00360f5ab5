package view

import com.lorrenia.quasato.general.base.PageView

/** The practice teach page's list: a page list that tells whether it holds any recording. */
interface ProHelperListView : PageView {
    fun hasRecordItems(): Boolean
}

package contract

import com.lorrenia.quasato.general.base.PageDataSource
import com.lorrenia.quasato.general.base.PagePresenter
import view.ProHelperListView

/** The practice teach page's presenter: its rows a page at a time from [dataSource]. */
abstract class PracticeTeachContract(dataSource: PageDataSource<Any>) :
    PagePresenter<Any, ProHelperListView>(dataSource, { it })

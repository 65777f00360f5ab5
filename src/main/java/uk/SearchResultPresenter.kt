package uk

import com.lorrenia.quasato.general.base.PageDataSource
import com.lorrenia.quasato.general.base.PagePresenter

/** Loads search results a page at a time for a [SearchResultView]; [getLogParams] names the search in its events. */
abstract class SearchResultPresenter(dataSource: PageDataSource<Any>, transform: (Any) -> Any?) :
    PagePresenter<Any, SearchResultView>(dataSource, transform) {

    override fun getViewClass(): Class<*> = SearchResultView::class.java

    abstract fun getLogParams(): Map<String, Any?>
}

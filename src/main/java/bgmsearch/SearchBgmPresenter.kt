package bgmsearch

import bgmlist.BgmListPresenter
import com.lorrenia.quasato.general.base.PageDataSource

/** The music search's list: it searches the keyword set last; with none set, nothing loads. */
class SearchBgmPresenter(loader: PageDataSource<Any>) : BgmListPresenter(loader) {
    private var keyword: String? = null

    fun setKeyword(keyword: String) {
        this.keyword = keyword
    }

    fun clearKeyword() {
        keyword = null
    }

    override fun canLoad(): Boolean = !keyword.isNullOrEmpty()

    override fun loadData(isFirstPage: Boolean, vararg args: Any) {
        super.loadData(isFirstPage, keyword ?: return)
    }
}

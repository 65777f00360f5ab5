package presenter

import com.lorrenia.quasato.general.base.PageDataSource

/** The recorder's song search: it searches the keyword set last; with none set, nothing loads. */
class SearchSongPresenter(dataSource: PageDataSource<Any>) : SongPickPresenter(dataSource) {
    private var keyword: String? = null

    fun setKeyword(keyword: String) {
        this.keyword = keyword
    }

    fun clearKeyword() {
        keyword = null
    }

    override fun canLoad(): Boolean = super.canLoad() && !keyword.isNullOrEmpty()

    override fun loadData(isFirstPage: Boolean, vararg args: Any) {
        super.loadData(isFirstPage, keyword ?: return)
    }
}

package presenter

import com.lorrenia.quasato.general.base.PageDataSource
import com.lorrenia.quasato.general.base.PagePresenter
import com.lorrenia.quasato.general.base.PageView
import component.SongPickComponent
import com.lorrenia.quasato.general.bean.SongBean

/**
 * The recorder's song pickers' list: pages of songs as song rows. A load is active from its start till the page says its
 * loading is over; no second load starts meanwhile.
 */
open class SongPickPresenter(dataSource: PageDataSource<Any>) :
    PagePresenter<Any, PageView>(dataSource, { (it as? SongBean)?.let { song -> SongPickComponent.Model(song) } }) {
    private var active = false

    fun setActive(active: Boolean) {
        this.active = active
    }

    /** Forgets the pages loaded, so the next load starts from the first. */
    open fun reset() {
        getSourceItems().clear()
        getViewItems().clear()
    }

    open fun canLoad(): Boolean = !active
}

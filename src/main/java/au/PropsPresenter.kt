/*
 * Declares a presenter bound to SongListView that takes a list of props with a position and is
 * told of page changes.
 */
package au

import com.lorrenia.quasato.core.mvp.BasePresenter
import getUserBank.MomentsHeaderCountViewHolder

abstract class PropsPresenter : BasePresenter<SongListView>() {
    override fun getViewClass(): Class<*> {
        return SongListView::class.java
    }

    abstract fun showItems(props: List<MomentsHeaderCountViewHolder.DetailListener>, pos : Int)
    abstract fun onPageChanged(pos : Int)
}

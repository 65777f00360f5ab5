package contract

import com.lorrenia.livelib.bean.LiveDrawerGroupEntity
import com.lorrenia.quasato.core.mvp.MvpView

/** A live room's drawer (its tools and entries, in groups). */
interface LiveDrawerView : MvpView {
    fun showGroups(list: MutableList<LiveDrawerGroupEntity>?)

    /** The groups as the presenter hands them over. */
    fun showDrawerGroups(list: List<LiveDrawerGroupEntity>?) = showGroups(list?.toMutableList())
}

package ov0

import android.content.Context
import com.lorrenia.quasato.util.PageLauncher

/** The visitor rows' VIP button: it opens the VIP page, as the other version's row does ([PageLauncher.openVipPage]). */
object EventTracker {
    @JvmStatic
    fun openVisitorPage(context: Context, source: String?) = PageLauncher.openVipPage(context)

    /** A song category's songs, under the name the sing home's category cards call it by. */
    @JvmStatic
    fun trackClickWithType(context: Context?, name: String?, categoryId: String?, from: Int, fromCategories: Boolean, playDataSource: String?) =
        tracker.EventTracker.openCategorySongs(context, name, categoryId, from, fromCategories, playDataSource)

    /** A song list (a chart), under the name the sing home's category cards call it by. */
    @JvmStatic
    fun trackClick(context: Context?, name: String?, listId: String?, playDataSource: String?) =
        tracker.EventTracker.openSongList(context, name, listId, playDataSource)
}

package tracker

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * Opens the sing library's song lists from the song categories page: a category's (or a
 * singer's) songs on the category song list screen, with where it was opened from. The list
 * screen tells a categories page's list by its source alone, so fromCategories goes no further.
 */
object EventTracker {
    private const val CATEGORY_SONGS = "com.lorrenia.quasato.feature.sing.activity.CategorySongListActivity"

    fun openCategorySongs(context: Context?, name: String?, categoryId: String?, from: Int, fromCategories: Boolean, playDataSource: String?) {
        context ?: return
        val intent = Intent().setClassName(context, CATEGORY_SONGS)
            .putExtra("actionTitle", name)
            .putExtra("category_id", categoryId)
            .putExtra("from", from.toString())
            .putExtra("source_play_list", playDataSource)
        start(context, intent)
    }

    fun openSongList(context: Context?, name: String?, listId: String?, playDataSource: String?) {
        context ?: return
        val intent = Intent().setClassName(context, CATEGORY_SONGS)
            .putExtra("actionTitle", name)
            .putExtra("category_id", listId)
            .putExtra("source_play_list", playDataSource)
        start(context, intent)
    }

    /** Opens a song's page from a song row (its title and id); the page, source and rInfo go no further. */
    fun trackSongClick(context: Context?, title: String?, songId: String?, page: String?, source: String?, rInfo: String?) {
        app.deeplink.DeeplinkRouter.openUrl(context, app.deeplink.DeeplinkRouter.buildSongLink(title, songId))
    }

    private fun start(context: Context, intent: Intent) {
        if (context.packageManager.resolveActivity(intent, 0) == null) return
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}

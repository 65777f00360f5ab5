package feedcache

import app.prefs.AppPrefs
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.trend.mixfeed.bean.BaseFeedItemModel
import com.lorrenia.quasato.trend.mixfeed.bean.FeedCacheItemModel

/**
 * The mix feed's first card for the next visit: the card after the current one, once its play has started,
 * is kept ([markNextPlayed]) so that the feed can show it before its first page comes; once that card has
 * played as the current one ([markCurrentPlayed]) it is dropped. Kept in the app's preferences.
 */
object FeedItemCache {
    private const val KEY = "mix_feed_first_item"

    /** The kept card, or null. */
    @JvmStatic
    val firstItem: BaseFeedItemModel<*>?
        get() = read()?.data

    @JvmStatic
    fun markNextPlayed(model: BaseFeedItemModel<*>) {
        if (model.originModel == null) return
        AppPrefs.getPrefs().putString(KEY, Gsons.getGson().toJson(FeedCacheItemModel(model)))
    }

    @JvmStatic
    fun markCurrentPlayed(model: BaseFeedItemModel<*>) {
        if (read()?.isSameCache(model) == true) AppPrefs.getPrefs().putString(KEY, null)
    }

    private fun read(): FeedCacheItemModel? {
        val json = AppPrefs.getPrefs().getString(KEY, null) ?: return null
        return runCatching { Gsons.getGson().fromJson(json, FeedCacheItemModel::class.java) }.getOrNull()
    }
}

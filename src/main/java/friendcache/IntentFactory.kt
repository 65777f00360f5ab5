package friendcache

import com.lorrenia.quasato.core.toolkit.App
import org.json.JSONArray

/** The share friend picker's recent friends, kept on this device. */
object IntentFactory {
    @JvmStatic
    val friendCache = RecentFriendCache()

    /** The recent friends, each a `BaseFriendModel` as JSON, newest first (a JSON list under `recent_share_friends`). */
    class RecentFriendCache {
        fun getFriendJsonList(): List<String> {
            val kept = App.getContext().getSharedPreferences("share_friends", 0).getString("recent_share_friends", null) ?: return emptyList()
            val list = runCatching { JSONArray(kept) }.getOrNull() ?: return emptyList()
            return (0 until list.length()).map { list.get(it).toString() }
        }
    }
}

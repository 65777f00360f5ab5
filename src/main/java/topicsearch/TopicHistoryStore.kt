package topicsearch

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.general.bean.SearchHistoryBean

/**
 * The topics picked on the topic search page, newest first: a topic picked again moves to the
 * front, and only the last [MAX] are kept.
 */
object TopicHistoryStore {
    private const val PREFS = "topic_search_history"
    private const val KEY = "history"
    private const val MAX = 10

    private fun prefs() = App.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    @Synchronized
    fun getHistory(): List<SearchHistoryBean> {
        val json = prefs().getString(KEY, null) ?: return emptyList()
        return runCatching {
            Gson().fromJson<List<SearchHistoryBean>>(json, object : TypeToken<List<SearchHistoryBean>>() {}.type)
        }.getOrNull().orEmpty()
    }

    @Synchronized
    fun save(bean: SearchHistoryBean) {
        val list = ArrayList<SearchHistoryBean>()
        list.add(bean)
        getHistory().filterTo(list) { it.name != bean.name }
        prefs().edit().putString(KEY, Gson().toJson(list.take(MAX))).apply()
    }
}

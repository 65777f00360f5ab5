package tweetdraft

import android.content.Context
import com.google.gson.Gson
import com.lorrenia.quasato.core.toolkit.App

/** The tweet drafts kept on this device, one JSON entry each under the draft's id. */
object TweetDraftStore {
    private val gson = Gson()

    private fun prefs() = App.INSTANCE.getSharedPreferences("tweet_drafts", Context.MODE_PRIVATE)

    fun save(draft: TweetDraft) {
        prefs().edit().putString(draft.id.toString(), gson.toJson(draft)).apply()
    }

    fun load(id: Long): TweetDraft? =
        prefs().getString(id.toString(), null)?.let { gson.fromJson(it, TweetDraft::class.java) }

    fun delete(id: Long) {
        prefs().edit().remove(id.toString()).apply()
    }
}

/*
 * Persists the group welcome text and per-date join counters in a single MMKV store named
 * "chat_store". The welcome text lives as a JSON string in one preference and is decoded on every
 * read; its update time is a separate Long preference. Global join counts are keyed by date alone,
 * session counts by uid and date.
 */
package chat.group

import app.prefs.BasePreference
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import com.lorrenia.chatlib.bean.WelcomeTextBean
import com.lorrenia.quasato.core.store.MMKVHelper
import com.lorrenia.quasato.core.toolkit.Gsons

/**
 * 家族喜加一存取
 */
object WelcomeTextStore {
    /**
     * Created on first access, then shared by the delegated preferences and the counter methods.
     */
    private val storeLazy by lazy {
        MMKVHelper.getMmkv("chat_store")
    }

    private val store get() = storeLazy

    private val updateTimePref = MMKVPreference("group_chat_welcome_update_time", 0L)
    private val welcomeJsonPref = MMKVPreference("group_chat_welcome_json", "")

    var welcomeTextUpdateTime: Long by updateTimePref
    private var welcomeTextJson by welcomeJsonPref

    private var cachedWelcomeText: WelcomeTextBean? = null

    var welcomeText: WelcomeTextBean?
        get() {
            try {
                val textJson = welcomeTextJson
                // The getter re-parses the stored JSON on every access and overwrites
                // cachedWelcomeText each time. An empty string means no text, and any parse
                // exception also yields null.
                cachedWelcomeText = if (textJson.isEmpty()) {
                    null
                } else {
                    Gsons.defaultGson().fromJson<WelcomeTextBean>(textJson, object : TypeToken<WelcomeTextBean>() {
                    }.type)
                }
            } catch (e: Exception) {
                cachedWelcomeText = null
            }
            return cachedWelcomeText
        }
        set(value) {
            try {
                cachedWelcomeText = value
                // A null value is stored as "", which the getter reads back as null.
                welcomeTextJson = if (value == null) {
                    ""
                } else {
                    Gsons.defaultGson().toJson(value)
                }
            } catch (e: Exception) {
            }
        }

    fun getGlobalJoinCount(date: String): Int =
            store.getInt("family_join_global_count_$date", 0)

    fun setGlobalJoinCount(date: String, count: Int) {
        store.putInt("family_join_global_count_$date", count)
                .apply()
    }

    fun getSessionJoinCount(uid: String, date: String): Int =
            store.getInt("family_join_session_count_${uid}_$date", 0)

    /**
     * Keys combine uid and date, so uid "u1" with date d writes "family_join_session_count_u1_d";
     * a missing key reads back as 0.
     */
    fun setSessionJoinCount(uid: String, date: String, count: Int) {
        store.putInt("family_join_session_count_${uid}_$date", count)
                .apply()
    }

    /**
     * Supplies this object's store to BasePreference through provideMmkv, so both delegated
     * preferences read and write "chat_store".
     */
    class MMKVPreference<T>(key: String, defValue: T) : BasePreference<T>(key, defValue) {
        override fun provideMmkv(): MMKV {
            return store
        }
    }
}

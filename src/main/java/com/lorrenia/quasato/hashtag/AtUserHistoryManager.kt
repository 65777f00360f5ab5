/*
 * Keeps an in-memory list of recently mentioned users and saves it as JSON through UserStore. The
 * list loads from storage on the first call to getHistory or addOrMoveToFront, or through
 * loadHistoryAsync. Adding a user whose userId is already present moves that entry to index 0 with
 * the new time; otherwise the new user is inserted there. After each add, the list is cut to five
 * entries and written back.
 */
package com.lorrenia.quasato.hashtag

import com.google.gson.reflect.TypeToken
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.user.UserStore
import n71.b_2
import z71.a_2

object AtUserHistoryManager {


    /**
     * Null means the list has not been loaded yet; an empty list means it was loaded but nothing
     * was stored.
     */
    private var history: MutableList<AtUserModel>? = null

    /**
     * Matches on userId only. Entries with a null id are skipped, so a holder with a null id never
     * matches.
     */
    private fun findExisting(holder: AtUserModel): AtUserModel? {
        history?.forEach {
            val userId = it.userId ?: return@forEach
            if (userId == holder.userId) {
                return it
            }
        }
        return null
    }

    private fun loadHistory() {
        // Resetting the list first means a parse failure leaves an empty history instead of null.
        history = ArrayList()
        val json = UserStore.getAtUserHistory()
        if (json.isEmpty()) return
        try {
            Gsons.getGson().fromJson<MutableList<AtUserModel>>(json, object : TypeToken<MutableList<AtUserModel>>() {}.type).let {
                // Parsed entries are sorted by ascending time, oldest first.
                it.sortWith { o1, o2 -> o1.time.compareTo(o2.time) }
                history?.addAll(it)
            }
        } catch (e: Exception) {
        }
    }

    @JvmStatic
    fun addUserRecord(userName: String?, avatar: String?, userId: String?) {
        AtUserModel().apply {
            this.userName = userName
            // This timestamp is copied onto an existing entry when that entry is moved to the
            // front.
            time = System.currentTimeMillis()
            this.userId = userId
            this.avatar = avatar
        }.run {
            addOrMoveToFront(this)
        }
    }

    fun getHistory(): List<AtUserModel>? {
        if (history == null) {
            loadHistory()
        }
        return history
    }


    fun addOrMoveToFront(atUserModel: AtUserModel) {
        if (history == null) {
            loadHistory()
        }
        findExisting(atUserModel).run {
            if (this == null) {
                // 添加
                history?.add(0, atUserModel)
            } else {
                // 顶到顶部
                time = atUserModel.time
                history?.remove(this)
                history?.add(0, this)
            }
        }
        // For example, a sixth distinct user inserted at index 0 makes six entries; keeping
        // indices 0–4 drops the last one.
        if ((history?.size ?: 0) > 5) {
            history = history?.subList(0, 5)
        }
        Gsons.getGson().toJson(history).run {
            UserStore.setAtUserHistory(this)
        }

    }

    /** Loads the saved history on a background thread, ignoring any error. */
    fun loadHistoryAsync() {
        b_2.f { loadHistory() }
            .l(a_2.b())
            .j({}, {})
    }


}

package com.lorrenia.quasato.share

import com.tencent.mmkv.MMKV
import com.lorrenia.quasato.core.store.MMKVHelper
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.share.model.FriendModel
import app.session.UserPrefs

/**
 *  分享功能缓存
 */
object FriendCache {
    private const val STORED_FRIENDS_KEY = "stored_prefix"

    private const val STORED_FRIENDS_MAX_SIZE = 5

    private var mmkv: MMKV? = null

    private var currentUserId: String? = UserPrefs.getCurrentUserId()

    // Reopens the store whenever the current user changes.
    private val cacheStore: MMKV?
        get() {
            // This check is repeated under the lock so that only one thread reopens the store.
            // Keying the store by user keeps one account's friends away from another.
            if (currentUserId != UserPrefs.getCurrentUserId() || mmkv == null) {
                synchronized(FriendCache::class.java) {
                    if (currentUserId != UserPrefs.getCurrentUserId() || mmkv == null) {
                        currentUserId = UserPrefs.getCurrentUserId()
                        mmkv = MMKVHelper.getMmkv("share_cache_$currentUserId")
                    }
                }
            }
            return mmkv
        }

    private val gson = Gsons.getGson()

    /**
     * New users come before cached ones, and distinctBy keeps the first occurrence. For example,
     * cache [A,B,C,D,E] plus save [C,F] stores [C,F,A,B,D].
     */
    fun saveRecentFriends(users: List<FriendModel>) {
        val list = mutableListOf<FriendModel>()
        list.addAll(users)
        val currentCache = loadRecentFriends()
        list.addAll(currentCache)
        list.distinctBy { it.id }.take(STORED_FRIENDS_MAX_SIZE)
            .forEachIndexed { index, friendModel ->
                cacheStore?.putString("${STORED_FRIENDS_KEY}_$index", gson.toJson(friendModel))
            }
    }

    fun loadRecentFriends(): List<FriendModel> {
        val list = mutableListOf<FriendModel>()
        for (index in 0 until STORED_FRIENDS_MAX_SIZE) {
            val json = cacheStore?.getString("${STORED_FRIENDS_KEY}_$index", null)
            // A missing slot yields null. A slot that fails to parse is skipped instead of failing
            // the whole load.
            try {
                gson.fromJson(json, FriendModel::class.java)?.let { list.add(it) }
            } catch (ex: Exception) {
            }
        }
        return list.distinctBy { it.id }
    }
}

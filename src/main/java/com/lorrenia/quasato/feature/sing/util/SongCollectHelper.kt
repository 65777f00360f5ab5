/*
 * Keeps a JSON array of collected song ids in UserStore. It reads the array through
 * getUserPhotoUrl() and writes it through setCachedUserJson(). Each update parses the current
 * array, edits it in memory and writes the whole array back. If parsing fails, adding writes only
 * the given ids, and removing writes nothing.
 */
package com.lorrenia.quasato.feature.sing.util

import com.google.gson.reflect.TypeToken
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.user.UserStore

object SongCollectHelper {

    fun getCollectedSongIdList(): List<String> {
        // Any parse or cast failure gives an empty list.
        return runCatching {
            Gsons.getGson().fromJson<ArrayList<String>>(UserStore.instance.getUserPhotoUrl(), object : TypeToken<ArrayList<String>>() {}.type) as ArrayList<String>
        }.getOrElse {
            emptyList()
        }
    }

    fun optCollectedSong(songId: String?, isCollected: Boolean) {
        if (songId.isNullOrEmpty()) return
        runCatching {
            Gsons.getGson().fromJson<ArrayList<String>>(UserStore.instance.getUserPhotoUrl(), object : TypeToken<ArrayList<String>>() {}.type) as ArrayList<String>
        }.onSuccess { originList ->
            if (isCollected) {
                // A single add skips ids already present, so ["a"] plus "a" stays ["a"].
                if (!originList.contains(songId)) {
                    originList.add(songId)
                }
            } else {
                // This removes only the first occurrence of the id.
                originList.remove(songId)
            }
            UserStore.instance.setCachedUserJson(Gsons.getGson().toJson(originList))
        }.onFailure {
            // Adding replaces the unreadable stored value with a one-element array; removing
            // leaves it untouched.
            if (isCollected) {
                UserStore.instance.setCachedUserJson(Gsons.getGson().toJson(listOf(songId)))
            }
        }
    }

    fun clearCollectedSongs() {
        // This resets the stored value to an empty JSON array.
        UserStore.instance.setCachedUserJson("[]")
    }

    fun optCollectedSongList(songIdList: List<String>, isCollected: Boolean) {
        if (songIdList.isEmpty()) return
        runCatching {
            Gsons.getGson().fromJson<ArrayList<String>>(UserStore.instance.getUserPhotoUrl(), object : TypeToken<ArrayList<String>>() {}.type) as ArrayList<String>
        }.onSuccess { originList ->
            if (isCollected) {
                // The bulk add does not check for duplicates: ["a"] plus ["a","b"] gives
                // ["a","a","b"].
                originList.addAll(songIdList)
            } else {
                // The bulk remove drops every occurrence of each given id.
                originList.removeAll(songIdList.toSet())
            }
            UserStore.instance.setCachedUserJson(Gsons.getGson().toJson(originList))
        }.onFailure {
            if (isCollected) {
                UserStore.instance.setCachedUserJson(Gsons.getGson().toJson(songIdList))
            }
        }
    }
}

/*
 * Holds a game entry's id, icon, name and version, and checks it against LiveStore.
 */
package com.lorrenia.livelib.bean

import com.lorrenia.livelib.data.LiveStore
import he.c_2

class LiveGameInfoBean {
    @c_2("id")
    var id: String? = null
    @c_2("icon")
    var icon: String? = null
    @c_2("name")
    var name: String? = null
    @c_2("version")
    var version = 0

    /**
     * True only when version is positive and differs from LiveStore's stored click version for
     * this id; a null id is looked up as an empty string.
     */
    fun isNew(): Boolean {
        return version > 0 && version != LiveStore.getMiniGameClickVersion(id ?: "")
    }
}

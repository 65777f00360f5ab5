/*
 * Keeps a newest-first list of image ids as JSON in UserStore.tempImageIds; recording loads the
 * list, moves the id to the front and saves it back.
 */
package com.lorrenia.quasato.shared.publish.utils

import com.google.gson.reflect.TypeToken
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.user.UserStore

fun loadTempImageIds(): ArrayList<String> {
    return try {
        Gsons.get().fromJson<List<String>>(UserStore.tempImageIds, object : TypeToken<List<String>>() {}.type) as ArrayList<String>?
                ?: arrayListOf()
    } catch (t: Exception) {
        ArrayList()
    }
}

fun recordTempImageId(tempId: String?) {
    tempId ?: return
    val recorded = loadTempImageIds()
    // Dropping an existing copy keeps each id once, so [b, a] plus a saves [a, b].
    if (recorded.contains(tempId)) {
        recorded.remove(tempId)
    }
    recorded.add(0, tempId)
    UserStore.tempImageIds = Gsons.get().toJson(recorded)
    while (recorded.size > 10) {
        recorded.removeAt(0)
    }
}

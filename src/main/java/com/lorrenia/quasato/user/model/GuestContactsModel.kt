/*
 * Holds a nullable list of guest names and flattens it into a list of plain strings.
 */
package com.lorrenia.quasato.user.model

import androidx.annotation.Keep
import json.SerializedName

@Keep
class GuestContactsModel {
    @SerializedName("friends")
    var userList: List<GuestModel>? = null

    /**
     * Returns an empty list when userList is null, and otherwise one entry for each guest, in
     * order.
     */
    fun toStringList(): ArrayList<String> {
        val list = ArrayList<String>()
        userList?.run {
            for (model in this) {
                // The !! throws NullPointerException as soon as any guest has a null username, so
                // no partial list is returned.
                list.add(model.username!!)
            }
        }
        return list
    }

    /**
     * As an inner class, each GuestModel keeps a reference to its GuestContactsModel.
     */
    @Keep
    inner class GuestModel {
        @SerializedName("name")
        var username: String? = null
    }
}

/*
 * Stores one remembered email login entry, with its JSON names set by SerializedName.
 */
package com.lorrenia.quasato.feature.login.email.model

import he.SerializedName

class EmailHistoryModel(
    @SerializedName(value = "user_email")
    var userEmail: String,
    @SerializedName(value = "user_avatar")
    var userAvatar: String,
    @SerializedName(value = "user_password")
    var userPassword: String,
    @SerializedName(value = "user_logout_time")
    var userLogoutTime: Long = System.currentTimeMillis()
) {

    /**
     * Returns true once more than 30 days (2,592,000,000 ms) have passed since userLogoutTime; as
     * an Int this product would overflow, so 1000L keeps it Long.
     */
    fun hasOutOfDate(): Boolean {
        return (System.currentTimeMillis() - userLogoutTime) > (1000L * 60 * 60 * 24 * 30)
    }
}

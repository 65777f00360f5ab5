package com.lorrenia.quasato.general.bean

import com.lorrenia.quasato.user.model.Family
import com.lorrenia.quasato.user.model.NobleUserModel

/** A user found by search: the same shape as a found artist (the user, its badges and the search log fields). */
open class SearchUser : SearchArtist() {
    /** 1 when the user is already in the group the search was made for. */
    @com.google.gson.annotations.SerializedName("group_in") var groupIn: Int = 0

    fun setName(name: String?) {
        this.name = name
    }

    /** The user's fields as the people tab's rows read them. */
    fun getName(): String? = name

    fun isNoble(): Boolean = isNoble

    fun isNobleVisiable(): Boolean = isNobleVisiable

    fun getNobleUserModel(): NobleUserModel? = nobleUserModel

    fun getFamily(): Family? = family

    /** The user's short id as a number (0 when it has none). */
    fun getSid(): Long = sid?.toLongOrNull() ?: 0

    fun getSignature(): String? = signature

    fun getFollowState(): Boolean = isFollowed

    /** Marks the user followed or not, as the friend search's rows show it after a follow. */
    fun setFollow(follow: Boolean) {
        isFollowed = follow
    }

    companion object {
        /** The rows the people tab puts around the best match (HEADER carries its tips as name), and first when nothing matched. */
        @JvmField val HEADER = SearchUser()
        @JvmField val FOOTER = SearchUser()
        @JvmField val EMPTY = SearchUser()
    }
}

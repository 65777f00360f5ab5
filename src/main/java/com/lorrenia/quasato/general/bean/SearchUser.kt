package com.lorrenia.quasato.general.bean

/** A user found by search: the same shape as a found artist (the user, its badges and the search log fields). */
open class SearchUser : SearchArtist() {
    /** 1 when the user is already in the group the search was made for. */
    @com.google.gson.annotations.SerializedName("group_in") var groupIn: Int = 0

    fun setName(name: String?) {
        this.name = name
    }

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

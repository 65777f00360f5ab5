package com.lorrenia.quasato.sing.bean

import com.google.gson.annotations.SerializedName

/**
 * A "for you" song card and each page of a song list opened from a card (for you, a ranking, a
 * popular list): its songs, and in callback the link of the next page (blank at the end).
 */
class ForYouBean : BaseCardSongBean() {
    /** How many songs one pager page of the home card shows. */
    @SerializedName("page_size")
    var pageSize: String? = null

    /** Set by the loader, not the server: this page starts the list again rather than adding to it. */
    @Transient
    var isRefresh: Boolean = false
}

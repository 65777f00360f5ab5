package com.lorrenia.quasato.search

/**
 * The search page's entry codes ("from"), as the search presenters read them. 21 is the KTV room's
 * song search: its suggestions go with the "ktv" source, and its results come from the KTV search.
 */
object SearchTypes {

    const val KTV = 21

    @JvmStatic
    fun isKtv(type: Int): Boolean = type == KTV

    /** Whether songs found from this entry are sung in a KTV room (SearchSong.ktvFrom). */
    @JvmStatic
    fun getKtvFrom(type: Int): Boolean = isKtv(type)

    /** The room pickers' entries (the KTV picker's 2, the room song pickers' 3): a found song is chosen for the room. */
    @JvmStatic
    fun isSelectSongType(type: Int): Boolean = type == 2 || type == 3

    /** The live room's song list entry (4): a found song is added to or ordered in the live queue. */
    @JvmStatic
    fun isLiveType(type: Int): Boolean = type == 4

    /** The searches whose song rows carry add and order (the live room's song list). */
    @JvmStatic
    fun isSongSearch(type: Int): Boolean = isLiveType(type)

    /** isLiveType under the name the song results' adapter reads. */
    @JvmStatic
    fun isLiveSearch(type: Int): Boolean = isLiveType(type)

    /** The KTV (party) room's song search: a found song is queued in the room. */
    @JvmStatic
    fun isPartySearch(type: Int): Boolean = isKtv(type)
}

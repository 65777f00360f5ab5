package com.lorrenia.quasato.bean.local

/** An artist the user opened from search, kept to be recommended again: its id, avatar and name. */
class RecommendArtistBean(
    @JvmField val id: String?,
    @JvmField val profileImage: String?,
    @JvmField val name: String?
)

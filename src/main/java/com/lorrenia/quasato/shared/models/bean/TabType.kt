/*
 * Lists the kinds a TabBean key can take, each tagged with a c_2 string. Most tags are the
 * constant name in capitalised form, but some differ: FAVORITE is tagged Favorites, and several
 * tags are snake_case. TabBean parcels these values as Serializable, which enums store by constant
 * name, so renaming a constant breaks parcels written under the old name.
 */
package com.lorrenia.quasato.shared.models.bean

import he.c_2

enum class TabType {
    @c_2("Profile")
    PROFILE,

    @c_2("Moments")
    MOMENTS,

    @c_2("Posts")
    POSTS,

    @c_2("Favorites")
    FAVORITE,

    @c_2("Shares")
    SHARES,

    @c_2("Likes")
    LIKES,

    @c_2("Plays")
    PLAYS,

    @c_2("Songs")
    SONGS,

    @c_2("Photos")
    PHOTOS,

    @c_2("Collab")
    COLLAB,

    @c_2("Community")
    COMMUNITY,

    @c_2("community_group")
    COMMUNITY_GROUP,

    @c_2("community_posts")
    COMMUNITY_POSTS,

    @c_2("Vocals")
    VOCALS,

    @c_2("Recommend")
    RECOMMEND,

    @c_2("Experience")
    EXPERIENCE,

    @c_2("family_exp_rank")
    FAMILY_EXP_RANK,

    @c_2("Videos")
    VIDEOS,

    @c_2("Playlist")
    PLAYLIST,

    /**
     * Likes2 is the only constant not written in upper case, and its tag differs from the LIKES
     * tag only by the trailing 2.
     */
    @c_2("Likes2")
    Likes2,

    @c_2("my_likes")
    MY_LIKES,

    @c_2("like_playlist")
    LIKE_PLAYLIST
}

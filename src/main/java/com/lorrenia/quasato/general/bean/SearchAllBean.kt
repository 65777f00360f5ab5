package com.lorrenia.quasato.general.bean

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.search.bean.SearchFeedback
import com.lorrenia.quasato.shared.models.search.SearchRoomBean

/**
 * The answer of a search over every kind: the best match, the songs (or, with noRes, the songs
 * recommended instead), singers (and those recommended), users, tags, topics and rooms, the order of the sections, an activity
 * banner, the password banners and the feedback card. noRes is null when the server doesn't say.
 */
open class SearchAllBean {
    @SerializedName("best") var best: SearchBest? = null
    @SerializedName("songs") var songs: List<SearchSong>? = null
    @SerializedName("rec_songs") var recSongs: List<SearchSong>? = null
    @SerializedName("artists") var artists: List<SearchArtist>? = null
    @JvmField @SerializedName("rec_artists") var recArtists: MutableList<SearchArtist>? = null
    @SerializedName("users") var users: List<SearchUser>? = null
    @SerializedName("tags") var tags: List<SearchTag>? = null
    @SerializedName("rooms") var rooms: List<SearchRoomBean>? = null
    @JvmField @SerializedName("topics") var topics: List<TopicModel>? = null
    @SerializedName("order_list") var orderList: List<String>? = null
    @SerializedName("no_res") var noRes: Boolean? = null
    @SerializedName("activity_banner") var activityBanner: ActivityBanner? = null
    @SerializedName("password_infos") var searchPasswordInfos: MutableList<SearchPasswordInfo>? = null
    @SerializedName("search_feedback") var searchFeedback: SearchFeedback? = null

    /** A banner above the results; a tap opens its deeplink, or the song or singer it names. */
    class ActivityBanner {
        @SerializedName("image_path") var imagePath: String? = null
        @SerializedName("deeplink") var deeplink: String? = null
        @SerializedName("song_id") var songId: String? = null
        @SerializedName("artist_id") var artistId: String? = null
        @SerializedName("r_info") var rInfo: String? = null
    }

    fun hasBest(): Boolean = best != null
    fun hasSongs(): Boolean = !songs.isNullOrEmpty()
    fun hasRecSongs(): Boolean = !recSongs.isNullOrEmpty()
    fun hasSingers(): Boolean = !artists.isNullOrEmpty()
    fun hasRecSingers(): Boolean = !recArtists.isNullOrEmpty()
    fun hasUsers(): Boolean = !users.isNullOrEmpty()
    fun hasTags(): Boolean = !tags.isNullOrEmpty()
    fun hasRooms(): Boolean = !rooms.isNullOrEmpty()
    fun hasTopic(): Boolean = !topics.isNullOrEmpty()
    fun hasOrderList(): Boolean = !orderList.isNullOrEmpty()
    fun hasFeedback(): Boolean = searchFeedback?.experience != null
}

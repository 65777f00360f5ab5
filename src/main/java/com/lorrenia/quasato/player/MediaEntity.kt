package com.lorrenia.quasato.player

import android.net.Uri

/**
 * A media that a [MediaPlayer] plays: a file or stream at its address, as one track. Two entities
 * of the same address and [burden] are the same media (the feed's pool is handed a new one for a
 * card each time).
 */
class MediaEntity(val url: String) {

    /** What the media's holder keeps with it: for the feed's player pool, its place in the feed. */
    var burden: Any? = null

    /** [burden] under the name the music square reads it by. */
    var extra: Any?
        get() = burden
        set(value) { burden = value }

    /** Where playing starts, in milliseconds (a prelude skipped). */
    var startPosition = 0L

    /** The play's analytics params, as the card that plays it gives them. */
    var trackingParams: Map<String, Any?> = emptyMap()

    /** Where to go once loaded, in milliseconds; 0 for the start position. */
    var seekPosition = 0L

    val uri: Uri
        get() = Uri.parse(url)

    /** What tells this media from another: its address. */
    val unique: String
        get() = url

    private val trackList by lazy { listOf(TrackEntity(0, uri)) }

    fun getId(): String = url

    fun getTracks(): List<TrackEntity> = trackList

    override fun equals(other: Any?): Boolean =
        other is MediaEntity && other.url == url && other.burden == burden

    override fun hashCode(): Int = url.hashCode() * 31 + (burden?.hashCode() ?: 0)

    /** One version of the media (a quality): its address, bitrate and resolution. */
    class TrackEntity(private val id: Int, private val uri: Uri) {
        fun getId(): Int = id

        fun getUri(): Uri = uri

        /** 0 when the server gave none. */
        fun getBitrate(): Long = 0L

        fun getResolution(): String? = null

        fun isDefault(): Boolean = true
    }
}

package com.lorrenia.quasato.manager

import android.content.Intent

/**
 * What the search page was opened for: the song and the hashtag its intent names. Publishing a
 * recording of that song adds the hashtag.
 */
object SearchStatManager {
    private var songId: String? = null
    private var hashtag: String? = null
    private var keyword: String? = null

    fun parseIntent(intent: Intent?) {
        songId = intent?.getStringExtra("song_id")
        hashtag = intent?.getStringExtra("hashtag")
    }

    fun getSongId(): String? = songId

    fun getHashtag(): String? = hashtag

    /** The word searched last ("" once the recording's info page that publishes with it closes). */
    fun setKeyword(keyword: String?) {
        this.keyword = keyword
    }
}

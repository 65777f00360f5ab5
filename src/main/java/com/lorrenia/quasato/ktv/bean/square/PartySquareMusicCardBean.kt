/*
 * Groups a song list with the quick-entry shortcuts shown beside it, both read from JSON.
 */
package com.lorrenia.quasato.ktv.bean.square

import com.lorrenia.quasato.general.bean.SongList
import json.SerializedName

class PartySquareMusicCardBean {

    @SerializedName("song_list")
    var songList: SongList? = null

    @SerializedName("quick_entry_list")
    var quickEntryList: List<PartySquareQuickEntry>? = null
}

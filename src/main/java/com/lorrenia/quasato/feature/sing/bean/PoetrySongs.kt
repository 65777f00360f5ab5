/*
 * Gson-mapped page of songs from song_list, plus a callback string, both nullable.
 */
package com.lorrenia.quasato.feature.sing.bean

import com.google.gson.annotations.SerializedName

class PoetrySongs(@SerializedName("song_list") var songList: List<SongBean>?, @SerializedName("callback") var callback: String?) {
}

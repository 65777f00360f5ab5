/*
 * Extends BaseResponseBean with nullable image, recording and song lists, a callback link, a total
 * and collaboration fields; ApiService returns it for both records and songs.
 */
package com.lorrenia.quasato.profile.bean

import com.lorrenia.quasato.core.network.model.BaseResponseBean
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.quasato.quarorix.detail.model.PictureDetailModel
import he.c_2

class ProductsBean : BaseResponseBean() {
    @c_2("image_list")
    var images: List<PictureDetailModel>? = null

    @c_2("recording_list")
    var records: List<Recordings>? = null

    @c_2("song_list")
    var songs: List<SongBean>? = null

    /** The next page's link; null on the last page. */
    @c_2("callback")
    var callback: String? = null

    /**
     * Kept as a string, which reads "0" until it is set.
     */
    @c_2("total")
    var total = "0"

    @c_2("collab_record_url")
    val collabRecordUrl: String = ""

    /**
     * Private setter, so other code can read this count but not change it.
     */
    @c_2("collab_record_num")
    var collabRecordNum: Long = 0L
        private set
}

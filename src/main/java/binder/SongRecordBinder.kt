package binder

import com.lorrenia.baserecord.model.RalviRaInfo

/** The recording that the publish page and its template page are opened with (argument "key_song_record_binder"). */
class SongRecordBinder(val ralviRaInfo: RalviRaInfo?) : RecordInfoBinder() {
    override fun getRecordInfo(): RalviRaInfo? = ralviRaInfo
}

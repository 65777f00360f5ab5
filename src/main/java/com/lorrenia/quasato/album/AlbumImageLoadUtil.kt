package com.lorrenia.quasato.album

import android.os.Parcelable
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.general.bean.RecordingBean
import kotlinx.parcelize.Parcelize

/** What the album picker is opened for: a new cover for [recording], logged under [info]. */
@Parcelize
class AlbumImageLoadUtil(val recording: RecordingBean?, val info: LogRecordBean?) : Parcelable

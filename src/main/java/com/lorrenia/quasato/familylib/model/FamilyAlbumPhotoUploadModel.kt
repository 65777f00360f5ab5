package com.lorrenia.quasato.familylib.model

import android.net.Uri
import com.lorrenia.quasato.uploader.v2.model.FileInfo

/**
 * Photos being added to a family album: the album, when the upload started, the photos picked,
 * the files sent for them, the progress in percent and the [state] (1 sending, 2 sent, 3 failed).
 */
class FamilyAlbumPhotoUploadModel(
    @JvmField val albumId: Long,
    @JvmField val startTime: Long,
    @JvmField val paths: List<Uri>
) {
    @JvmField var fileInfos: List<FileInfo>? = null
    @JvmField var progress: Int = 0
    @JvmField var state: Int = 0
}

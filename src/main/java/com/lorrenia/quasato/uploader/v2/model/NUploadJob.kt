package com.lorrenia.quasato.uploader.v2.model

/**
 * One file's upload job: its [fileInfo] and route ([uploadType]), the link it is sent to once
 * prepared, the link it can be read at once sent, and its [state] (0 new, 1 preparing or sending,
 * 3 sent, 4 failed).
 */
class NUploadJob(val id: Long, val fileInfo: FileInfo) {
    val uploadType: Int get() = fileInfo.uploadType
    @Volatile var state: Int = 0
    @Volatile var uploadUrl: String? = null
    @Volatile var accessUrl: String? = null
}

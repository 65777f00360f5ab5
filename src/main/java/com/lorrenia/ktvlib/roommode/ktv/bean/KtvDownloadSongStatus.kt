/*
 * Mutable holder for one song's download state: a status taken from the companion constants, plus
 * the media bean, sing part and download progress.
 */
package com.lorrenia.ktvlib.roommode.ktv.bean

import com.lorrenia.quasato.general.bean.SMMediaBean

/**
 * 进度的实体类
 */
class KtvDownloadSongStatus {

    var status = STATUS_INIT

    var mediaBean: SMMediaBean? = null

    var singPart = 0

    var downloadProgress = 0

    /**
     * Restores all four fields to their declared initial values, including clearing the media
     * bean.
     */
    fun reset() {
        status = STATUS_INIT
        singPart = 0
        downloadProgress = 0
        mediaBean = null
    }

    companion object {
        const val STATUS_INIT = 0
        const val STATUS_DOWNLOADING = 1
        const val STATUS_DOWNLOADED = 2
    }

}

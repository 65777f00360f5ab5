/*
 * Holds one share-publish record and derives the share dialog's display name and a flag string
 * built from recordingId.
 */
package com.lorrenia.quasato.share.tiktok

import androidx.annotation.Keep

import com.lorrenia.quasato.share.ShareConstants
import com.lorrenia.quasato.user.share.ShareParams

@Keep
class SharePublishRecordInfoBean {
    var shareParams: ShareParams? = null
    var recordingId: String? = null
    var shareVideoName: String? = null
    var shareUniqueFlag: String? = null

    /**
     * Video shares use shareVideoName, others read the song name from shareParams extras; any null
     * yields an empty string.
     */
    fun getShareDialogName(isVideo: Boolean): String {
        return (if (isVideo) {
            shareVideoName
        } else {
            shareParams?.extra?.getString(ShareConstants.keySongName)
        }) ?: ""
    }

    fun getUniqueFlag(): String {
        return "key-$recordingId"
    }

}

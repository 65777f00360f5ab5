/*
 * Builds the list of share channels with their counts for one piece of content. Counts come from
 * the server-supplied common config when it has an entry for a channel, and are zero otherwise.
 * Which channels appear depends on the content flags, the media-share right, Reels support and
 * whether Twitter is hidden.
 */
package com.lorrenia.quasato.share

import app.core.MelodiApplication as BaseApplication
import com.lorrenia.quasato.common.CommonConfig
import com.lorrenia.quasato.share.model.ShareCountModel
import com.lorrenia.quasato.share.model.ShareType
import config.AppConfig
import util.AlbumImageLoadUtil

class ShareCountListProvider : ShareCountSource {
    override fun getChannelCode(): String? {
        return "PH"
    }

    override fun buildShareCounts(
        isVideo: Boolean,
        isText: Boolean,
        isPrivate: Boolean,
        isRecord: Boolean,
        isAudio: Boolean,
        isMultiImages: Boolean,
        hasMediaShareRight: Boolean
    ): ArrayList<ShareCountModel> {
        // This stays null when the config is missing or has no share counts. findOrCreate then
        // makes a zero-count entry for each channel it is asked for.
        var countsFromServer: List<ShareCountModel>? = null

        val commonConfig: CommonConfig? = BaseApplication.getApplicationComponent().getCommonConfig()
        if (commonConfig != null) {
            countsFromServer = commonConfig.shareCounts?.filterNotNull()
        }
        val result = ArrayList<ShareCountModel>()
        if (isVideo || isRecord) {
            if (hasMediaShareRight) {
                result.add(findOrCreate(countsFromServer, ShareType.TYPE_TIKTOK.type))
            }
        }

        result.add(findOrCreate(countsFromServer, ShareType.TYPE_FACEBOOK.type))

        if (isVideo && AlbumImageLoadUtil.isFacebookReelsSupported()) {
            // Reels is never looked up in the server counts and gets no channel code.
            result.add(ShareCountModel(ShareType.TYPE_FACEBOOK_REELS.type, 0))
        }

        if (isVideo) {
            result.add(findOrCreate(countsFromServer, ShareType.TYPE_FACEBOOK_VIDEO.type))
            result.add(findOrCreate(countsFromServer, ShareType.TYPE_YOUTUBE.type))
        }
        result.add(findOrCreate(countsFromServer, ShareType.TYPE_MESSAGE.type))
        if (!isText && !isMultiImages) {
            result.add(findOrCreate(countsFromServer, ShareType.TYPE_INSTAGRAM.type))
        }
        result.add(findOrCreate(countsFromServer, ShareType.TYPE_WHATSAPP.type))
        result.add(findOrCreate(countsFromServer, ShareType.TYPE_EMAIL.type))
        if (!AppConfig.DownloadConfig.isTwitterHidden()) {
            result.add(findOrCreate(countsFromServer, ShareType.TYPE_TWITTER.type))
        }
        // Channels are added from TikTok to Twitter and then reversed. For plain text with no
        // video or record flag, the result is Twitter (if shown), email, WhatsApp, message,
        // Facebook.
        result.reverse()
        return result
    }

    private fun findOrCreate(
        countsFromServer: List<ShareCountModel>?,
        type: String
    ): ShareCountModel {
        // Takes the first server entry whose shareType matches. A missing one becomes a new entry
        // with count 0 and the code from getChannelCode.
        return countsFromServer?.find { it.shareType == type } ?: ShareCountModel(
            type,
            0,
            getChannelCode()
        )
    }
}

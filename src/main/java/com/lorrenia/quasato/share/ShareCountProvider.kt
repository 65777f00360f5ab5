package com.lorrenia.quasato.share

import appconfig.AppConfig
import com.lorrenia.quasato.share.model.ShareCountModel
import com.lorrenia.quasato.share.model.ShareType
import component.AppComponent
import reels.FacebookReelsConfig

class ShareCountProvider : ShareCountSource {
    override fun buildShareCounts(
        isVideo: Boolean,
        isText: Boolean,
        isPrivate: Boolean,
        isRecord: Boolean,
        isAudio: Boolean,
        isMultiImages: Boolean,
        hasMediaShareRight: Boolean
    ): ArrayList<ShareCountModel> {
        // A null config makes every entry below fall back to a zero-count default tagged with
        // sourceTag.
        val allShareTypes = AppComponent.getWorkConfiguration().getCommonConfig()?.getShareCounts()?.asSequence()
        val shareTypes = arrayListOf<ShareCountModel>()
        // TikTok appears only for video or recordings, and only with media share rights.
        if ((isVideo || isRecord) && hasMediaShareRight) {
            shareTypes.add(
                allShareTypes?.firstOrNull { it.shareType == ShareType.TYPE_TIKTOK.type }
                    ?: ShareCountModel(ShareType.TYPE_TIKTOK.type, 0, sourceTag)
            )
        }
        shareTypes.add(
            allShareTypes?.firstOrNull { it.shareType == ShareType.TYPE_WHATSAPP.type }
                ?: ShareCountModel(ShareType.TYPE_WHATSAPP.type, 0, sourceTag)
        )
        shareTypes.add(
            allShareTypes?.firstOrNull { it.shareType == ShareType.TYPE_FACEBOOK.type }
                ?: ShareCountModel(ShareType.TYPE_FACEBOOK.type, 0, sourceTag)
        )

        if (isVideo) {
            // add returns true, so the elvis fallback runs only when no configured entry matched.
            allShareTypes?.firstOrNull { it.shareType == ShareType.TYPE_FACEBOOK_VIDEO.type }
                ?.let { shareTypes.add(it) }
                ?: shareTypes.add(
                    ShareCountModel(ShareType.TYPE_FACEBOOK_VIDEO.type, 0, sourceTag)
                )
        }

        // Reels is never taken from the config and, unlike the others, is built without sourceTag.
        if (isVideo && FacebookReelsConfig.isEnabled()) {
            shareTypes.add(
                ShareCountModel(
                    ShareType.TYPE_FACEBOOK_REELS.type,
                    0
                )
            )
        }

        // Instagram is left out for text and multi-image shares.
        if (!isText && !isMultiImages) {
            allShareTypes?.firstOrNull { it.shareType == ShareType.TYPE_INSTAGRAM.type }
                ?.let { shareTypes.add(it) }
                ?: shareTypes.add(
                    ShareCountModel(ShareType.TYPE_INSTAGRAM.type, 0, sourceTag)
                )
        }
        run {
            // This has the same effect as wrapping the block in if (isVideo).
            if (!isVideo) return@run
            allShareTypes?.firstOrNull { it.shareType == ShareType.TYPE_YOUTUBE.type }
                ?.let { shareTypes.add(it) }
                ?: shareTypes.add(ShareCountModel(ShareType.TYPE_YOUTUBE.type, 0, sourceTag))
        }
        allShareTypes?.firstOrNull { it.shareType == ShareType.TYPE_MESSAGE.type }
            ?.let { shareTypes.add(it) }
            ?: shareTypes.add(ShareCountModel(ShareType.TYPE_MESSAGE.type, 0, sourceTag))
        allShareTypes?.firstOrNull { it.shareType == ShareType.TYPE_EMAIL.type }
            ?.let { shareTypes.add(it) }
            ?: shareTypes.add(ShareCountModel(ShareType.TYPE_EMAIL.type, 0, sourceTag))
        // Twitter is left out entirely when the download config hides it.
        if (!AppConfig.DownloadConfig.isTwitterHidden()) {
            allShareTypes?.firstOrNull { it.shareType == ShareType.TYPE_TWITTER.type }
                ?.let { shareTypes.add(it) }
                ?: shareTypes.add(ShareCountModel(ShareType.TYPE_TWITTER.type, 0, sourceTag))
        }
        // The final order comes from ShareCountModel's ordering. Because the sort is stable,
        // insertion order only breaks ties.
        shareTypes.sort()
        return shareTypes
    }

    /**
     * This tag marks the zero-count defaults built here.
     */
    override val sourceTag: String
        get() = "MY"
}

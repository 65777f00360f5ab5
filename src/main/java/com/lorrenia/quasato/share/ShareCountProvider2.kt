/*
 * Builds the list of share destinations for a post, along with the country code used in default
 * entries. A few platforms always appear, while others depend on the content flags, the
 * media-share right, a Facebook Reels switch and an app-level Twitter setting. Each included
 * platform takes the first matching model from the common config, or a zero-count default when
 * none matches. The list is then sorted by ShareCountModel's own ordering.
 */
package com.lorrenia.quasato.share

import app.core.ConfigManager
import com.lorrenia.quasato.common.CommonConfig
import com.lorrenia.quasato.share.model.ShareCountModel
import com.lorrenia.quasato.share.model.ShareType
import settings.AppConfig

import feature.FacebookReelsConfig

class ShareCountProvider2 : ExhibitBaseAdapter {
    override fun getCountryCode(): String {
        // This code is used as the third argument of every zero-count default built in
        // getShareCounts.
        return "VN"
    }

    override fun getShareCounts(
        isVideo: Boolean, isText: Boolean, isPrivate: Boolean, isRecord: Boolean,
        isAudio: Boolean, isMultiImages: Boolean, hasMediaShareRight: Boolean
    ): kotlin.collections.ArrayList<ShareCountModel> {
        // A null config, or a null model list, leaves configModels null, so every included
        // platform falls back to its zero-count default.
        val commonConfig: CommonConfig? = ConfigManager.getInstance().getCommonConfig()
        // Share counts from the common config take precedence over zero-count defaults
        val configModels = commonConfig?.getShareCountModels()?.filterNotNull()
        val servers = ArrayList<ShareCountModel>()

        // Tiktok
        if ((isVideo || isRecord) && hasMediaShareRight) {
            val tiktokModel = configModels?.firstOrNull { it.shareType == ShareType.TYPE_TIKTOK.type }
                ?: ShareCountModel(ShareType.TYPE_TIKTOK.type, 0, getCountryCode())
            servers.add(tiktokModel)
        }

        // Zalo
        val zaloModel = configModels?.firstOrNull { it.shareType == ShareType.TYPE_ZALO.type }
            ?: ShareCountModel(ShareType.TYPE_ZALO.type, 0, getCountryCode())
        servers.add(zaloModel)

        // Facebook
        val facebookModel = configModels?.firstOrNull { it.shareType == ShareType.TYPE_FACEBOOK.type }
            ?: ShareCountModel(ShareType.TYPE_FACEBOOK.type, 0, getCountryCode())
        servers.add(facebookModel)

        // Facebook Reels
        if (isVideo && FacebookReelsConfig.isEnabled()) {
            // Unlike the other platforms, this entry is never looked up in the config and is built
            // with the two-argument constructor, without the country code.
            val reelsModel = ShareCountModel(ShareType.TYPE_FACEBOOK_REELS.type, 0)
            servers.add(reelsModel)
        }

        // Youtube
        if (isVideo) {
            val youtubeModel = configModels?.firstOrNull { it.shareType == ShareType.TYPE_YOUTUBE.type }
                ?: ShareCountModel(ShareType.TYPE_YOUTUBE.type, 0, getCountryCode())
            servers.add(youtubeModel)
            // Facebook Video
            val facebookVideoModel =
                configModels?.firstOrNull { it.shareType == ShareType.TYPE_FACEBOOK_VIDEO.type }
                    ?: ShareCountModel(ShareType.TYPE_FACEBOOK_VIDEO.type, 0, getCountryCode())
            servers.add(facebookVideoModel)
        }

        // Instagram
        if (!isText && !isMultiImages) {
            val instagramModel = configModels?.firstOrNull { it.shareType == ShareType.TYPE_INSTAGRAM.type }
                ?: ShareCountModel(ShareType.TYPE_INSTAGRAM.type, 0, getCountryCode())
            servers.add(instagramModel)
        }

        // Email
        val emailModel = configModels?.firstOrNull { it.shareType == ShareType.TYPE_EMAIL.type }
            ?: ShareCountModel(ShareType.TYPE_EMAIL.type, 0, getCountryCode())
        servers.add(emailModel)

        // Twitter
        if (!AppConfig.isTwitterHidden()) {
            val twitterModel = configModels?.firstOrNull { it.shareType == ShareType.TYPE_TWITTER.type }
                ?: ShareCountModel(ShareType.TYPE_TWITTER.type, 0, getCountryCode())
            servers.add(twitterModel)
        }

        // WhatsApp
        val whatsAppModel = configModels?.firstOrNull { it.shareType == ShareType.TYPE_WHATSAPP.type }
            ?: ShareCountModel(ShareType.TYPE_WHATSAPP.type, 0, getCountryCode())
        servers.add(whatsAppModel)

        // Message
        val messageModel = configModels?.firstOrNull { it.shareType == ShareType.TYPE_MESSAGE.type }
            ?: ShareCountModel(ShareType.TYPE_MESSAGE.type, 0, getCountryCode())
        servers.add(messageModel)


        // Insertion order is discarded here, so the returned order depends only on
        // ShareCountModel's comparison.
        servers.sort()
        return servers
    }

}

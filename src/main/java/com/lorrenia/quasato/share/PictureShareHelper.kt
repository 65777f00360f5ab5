/*
 * Keeps the most recently fetched picture share info as shared state and turns a picture into
 * share params. Callers build params with buildShareParams and start requestPictureInfo. That
 * request's PictureInfoCallback replaces currentPictureInfo. A later applyShareInfo then copies
 * the fetched fields over the params, but only when the stored info belongs to the same picture
 * id. Otherwise the default info is used.
 */
package com.lorrenia.quasato.share

import android.os.Bundle
import chat.ChatShareSender
import com.lorrenia.quasato.chatinterfacelib.bean.ChatShareBean
import com.lorrenia.quasato.general.bean.PictureModel
import com.lorrenia.quasato.share.model.ShareParams
import com.lorrenia.quasato.share.picture.PictureShareInfoModel
import com.lorrenia.quasato.share.ui.ShareItemModel
import com.lorrenia.quasato.user.model.UserModel
import app.deeplink.DeepLinks

object PictureShareHelper {
    /**
     * 默认的图片分享信息
     */
    @JvmStatic
    val defaultPictureInfo: PictureShareInfoModel = ShareItemProvider.buildDefaultPictureInfo()
    /**
     * 当前请求到的图片分享信息
     */
    @JvmStatic
    var currentPictureInfo: PictureShareInfoModel = defaultPictureInfo
    private var shareItems: List<ShareItemModel> = ShareItemProvider.buildShareItems()

    /**
     * When the stored info was fetched for another picture, this resets the shared state to the
     * default info. That way a previous picture's title or link is never applied to this one.
     */
    private fun resolveCurrentPictureInfo(pictureId: String): PictureShareInfoModel {
        if (currentPictureInfo.imageID != pictureId) {
            currentPictureInfo = defaultPictureInfo
        }
        return currentPictureInfo
    }

    fun buildShareParams(model: PictureModel, currentUser: UserModel?): ShareParams {
        val params = ShareParams()
        val extra = Bundle().apply {
            putString(ShareConstants.keyPictureId, model.id)
            // The chat share bean and mode are added only when chat sharing is enabled and a
            // current user is given. Otherwise the bundle carries just the picture id.
            if (ChatShareSender.isChatShareEnabled() && currentUser != null) {
                putParcelable(
                    ShareConstants.KEY_CHAT_SHARE_BEAN,
                    model.run {
                        ChatShareBean(
                            currentUser.userID,
                            currentUser.avatar,
                            currentUser.name,
                            currentUser.isBlueVerify(),
                            currentUser.verifiedInfo,
                            id,
                            "",
                            pictureDesc,
                            pictureUrl,
                            false,
                            "",
                            DeepLinks.getPlayRecordingUrl(id)
                        )
                    }
                )
                putInt(ShareConstants.KEY_CHAT_SHARE_MODE, ShareConstants.STATUS_ONE)
            }
        }

        params.extra = extra
        params.imageUrl = model.pictureUrl
        params.link = model.linkUrl
        return params
    }

    /**
     * The result arrives asynchronously in PictureInfoCallback, which updates currentPictureInfo
     * before it calls the callback.
     */
    fun requestPictureInfo(imageId: String, callback: PictureShareCallback?) {
        ShareItemProvider.requestPictureInfo(imageId)
            .subscribe(PictureInfoCallback(imageId, callback))
    }

    /**
     * Each param is overwritten only when the matching info field is non-empty. For example, a
     * null shareLink keeps the link that buildShareParams took from the picture's linkUrl.
     */
    fun applyShareInfo(pictureId: String, shareParams: ShareParams) {
        val pictureInfo = resolveCurrentPictureInfo(pictureId)
        if (!pictureInfo.shareTitle.isNullOrEmpty()) {
            shareParams.title = pictureInfo.shareTitle
        }
        if (!pictureInfo.shareDescription.isNullOrEmpty()) {
            shareParams.content = pictureInfo.shareDescription
        }
        if (!pictureInfo.shareLink.isNullOrEmpty()) {
            shareParams.link = pictureInfo.shareLink
        }
        if (!pictureInfo.shareImageUrl.isNullOrEmpty()) {
            shareParams.imageUrl = pictureInfo.shareImageUrl
        }
        if (!pictureInfo.hashTag.isNullOrEmpty()) {
            shareParams.hashTag = pictureInfo.hashTag
        }
    }

    interface PictureShareCallback {
        /**
         * result of downloading share info and image
         * @param success if it was successful
         */
        fun onResult(success: Boolean)
    }
}

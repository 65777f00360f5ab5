/*
 * Builds chat share beans and share parameters from tweets, and caches server share info for one
 * tweet at a time. buildShareBean picks a builder by tweet type. The repost builder recurses into
 * the reposted tweet, then overlays the reposter's details and a combined description.
 * requestTweetShareInfo replaces the cache on success, stamps it with the requested id and, when a
 * share image exists, watermarks it into a cache file before calling the listener. The id getters
 * answer only for the cached tweet; clear and errors restore the default info.
 */
package com.lorrenia.quasato.share

import android.os.Bundle
import app.core.MelodiApplication
import com.lorrenia.quasato.chatinterfacelib.bean.ChatShareBean
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.general.view.hashtag.HashtagTextUtils
import com.lorrenia.quasato.share.model.ShareParams
import com.lorrenia.quasato.share.model.TweetShareInfoModel
import com.lorrenia.quasato.user.model.UserModel
import app.deeplink.DeepLinks
import network.ResponseCallback
import rx.NetworkCall
import vl0.o_2
import java.io.File

object TweetShareHelper {

    interface ShareResultCallback {
        fun onResult(success: Boolean)
    }

    /**
     * Created once when the object is first used; every reset points back to this same instance.
     */
    private val defaultShareInfo = ShareItemProvider.createDefaultShareInfo()
    /**
     * Holds only the latest successful fetch, so a new request for another tweet replaces it.
     */
    private var currentShareInfo = defaultShareInfo

    /**
     * Returns null for a null tweet, a null type, an unlisted type, or a repost with no reposted
     * tweet.
     */
    fun buildShareBean(model: TweetBean?): ChatShareBean? {
        if (model == null) {
            return null
        }
        val user = model.user
        // Type names are matched exactly and are case-sensitive.
        return model.tweetType?.let { type ->
            when (type) {
                "repost" -> {
                    buildRepostShare(model, user)
                }
                "text" -> {
                    buildTextShare(model, user)
                }
                "image" -> {
                    buildImageShare(model, user)
                }
                "record" -> {
                    buildRecordShare(model, user)
                }
                "video" -> {
                    buildVideoShare(model, user)
                }
                else -> {
                    null
                }
            }
        }
    }

    fun buildShareParams(model: TweetBean): ShareParams {
        val params = ShareParams()
        val extras = Bundle()
        extras.putString(ShareConstants.keyTweetId, model.tweetId)
        extras.putParcelable(ShareConstants.keyTweetBean, model)

        val bean = buildShareBean(model)
        extras.putParcelable(ShareConstants.KEY_CHAT_SHARE_BEAN, bean)
        extras.putInt(ShareConstants.KEY_CHAT_SHARE_MODE, ShareConstants.STATUS_ONE)
        extras.putString(ShareConstants.keyStageName, model.user?.stageName)
        extras.putString(ShareConstants.keyAvatar, model.user?.avatar)
        // With a missing user or sid, the nullable toString stores the text "null" rather than
        // leaving the key absent.
        extras.putString(ShareConstants.keySid, model.user?.sid.toString())
        params.extra = extras
        return params
    }

    private fun buildRepostShare(model: TweetBean, user: UserModel?): ChatShareBean? {
        val repost = model.repost ?: return null
        // The reposted tweet's own type picks the bean's content, and the fields below then
        // overwrite its owner with the reposting user. A repost of a repost recurses again.
        return buildShareBean(repost)?.apply {
            this.ownerId = user?.userID
            this.ownerAvatar = user?.avatar
            this.ownerIsVerified = user?.isBlueVerify?:false
            this.ownerName = user?.stageName
            this.ownerVerifiedInfoModel = user?.verifiedInfo
            // The link points at the reposted tweet's recording and tweet id, not the outer tweet.
            this.shareActionLink = DeepLinks.getPlayRecordingUrl(model.repost?.recoding?.recording?.id, model.repost?.tweetId)
            // 加入被转发的用户名和文字内容
            val repostUserId = model.repost?.user?.userID
            val repostedUserName = model.repost?.user?.stageName
            val repostText = HashtagTextUtils.formatUserTag(repostUserId, repostedUserName)

            // With text "wow", tag "@Ann" and description "song" the result is "wow @Ann: song".
            // With an empty description it is "wow @Ann"; with an empty tag it is "wow song". A
            // null text prints as "null".
            this.shareDesc = if (this.shareDesc.isNullOrEmpty()) {
                "${model.text} $repostText"
            } else if (repostText.isNullOrEmpty()) {
                "${model.text} ${this.shareDesc}"
            } else {
                "${model.text} $repostText: ${this.shareDesc}"
            }

        }
    }

    private fun buildRecordShare(model: TweetBean, user: UserModel?): ChatShareBean {
        val recording = model.recoding
        val zyUserId = user?.userID
        val zyUserAvatar = user?.avatar
        val zyUserName = user?.name
        val zyUserIsBlueV = user?.isBlueVerify?:false
        val zyUserVerified = user?.verifiedInfo
        val tokenId = model.tweetId
        val shareTitle = recording?.songName
        val shareDesc = model.text
        val recordImg = recording?.recording?.cover_image
        val shareLink = DeepLinks.getPlayRecordingUrl(recording?.recording?.id)
        // A recording without a cover image gets "none" instead of "play".
        val showCtrlButton = if (recordImg.isNullOrEmpty()) "none" else "play"
        return ChatShareBean(zyUserId, zyUserAvatar, zyUserName, zyUserIsBlueV, zyUserVerified, tokenId,
                shareTitle, shareDesc, recordImg, false, null, shareLink, showCtrlButton)
    }

    private fun buildImageShare(model: TweetBean, user: UserModel?): ChatShareBean {
        // Exactly one image gives single-image; null or zero images also fall to multi-image.
        val actionType = if (model.images?.size == 1) "single-image" else "multi-image"
        val zyUserId = user?.userID
        val zyUserAvatar = user?.avatar
        val zyUserName = user?.name
        val zyUserIsBlueV = user?.isBlueVerify?:false
        val zyUserVerified = user?.verifiedInfo
        val tokenId = model.tweetId
        val shareTitle = ""
        val shareDesc = model.text
        // Takes the first image's URL. Null images give null, but an empty list throws on get(0).
        val recordImg = model.images?.get(0)?.url
        val showGoPlay = false
        val showCtrlButton = ""
        val shareLink = DeepLinks.getPlayRecordingUrl(smId = model.tweetId)
        return ChatShareBean(zyUserId, zyUserAvatar, zyUserName, zyUserIsBlueV, zyUserVerified, tokenId,
                shareTitle, shareDesc, recordImg, showGoPlay, showCtrlButton, shareLink, actionType)
    }

    private fun buildVideoShare(model: TweetBean, user: UserModel?): ChatShareBean {
        val zyUserId = user?.userID
        val zyUserAvatar = user?.avatar
        val zyUserName = user?.name
        val zyUserIsBlueV = user?.isBlueVerify?:false
        val zyUserVerified = user?.verifiedInfo
        val tokenId = model.tweetId
        val shareTitle = ""
        val shareDesc = model.text
        // Uses the first video's cover, falling back to the author's avatar when the list or that
        // cover is null. An empty list throws.
        val recordImg = model.videos?.get(0)?.coverUrl ?: model.user?.avatar
        val shareLink = DeepLinks.getPlayRecordingUrl(smId = model.tweetId)
        return ChatShareBean(zyUserId, zyUserAvatar, zyUserName, zyUserIsBlueV, zyUserVerified, tokenId,
                shareTitle, shareDesc, recordImg, false, "", shareLink, "play")
    }

    private fun buildTextShare(model: TweetBean, user: UserModel?): ChatShareBean {
        val zyUserId = user?.userID
        val zyUserAvatar = user?.avatar
        val zyUserName = user?.name
        val zyUserIsBlueV = user?.isBlueVerify?:false
        val zyUserVerified = user?.verifiedInfo
        val tokenId = model.tweetId
        val shareTitle = ""
        val shareDesc = model.text
        val recordImg = null
        val showGoPlay = false
        val showCtrlButton = ""
        val shareLink = DeepLinks.getPlayRecordingUrl(smId = model.tweetId)
        return ChatShareBean(zyUserId, zyUserAvatar, zyUserName, zyUserIsBlueV, zyUserVerified, tokenId,
                shareTitle, shareDesc, recordImg, showGoPlay, showCtrlButton, shareLink, "text")
    }

    /** Drops the last fetched info: shares use the default until the next fetch. */
    fun clear() {
        currentShareInfo = defaultShareInfo
    }

    private fun getCurrentInfo(): TweetShareInfoModel {
        return currentShareInfo
    }

    /**
     * Returns the video URL only when a non-empty id matches the cached tweet; otherwise null.
     */
    fun getShareVideoUrl(tweetId: String?):String? {
        if(!tweetId.isNullOrEmpty() && tweetId == currentShareInfo.tweetId) {
            return currentShareInfo.shareVideoUrl
        }
        return null
    }

    fun getVideoTailAndCover(tweetId: String?):Pair<String, String>? {
        // Holds the cached tweet id. On a match, a missing tail URL or cover becomes an empty
        // string in the pair.
        val videoTailUrl = currentShareInfo.tweetId
        if(!tweetId.isNullOrEmpty() && !videoTailUrl.isNullOrEmpty() && tweetId == videoTailUrl) {
            return Pair(currentShareInfo.videoTailUrl ?: "", currentShareInfo.sourceCover ?: "")
        }
        return null
    }

    fun isAudioMedia(tweetId: String?):Boolean? {
        val currentTweetId = currentShareInfo.tweetId
        if(!tweetId.isNullOrEmpty() && !currentTweetId.isNullOrEmpty() && tweetId == currentTweetId) {
            // On a match, a missing media type yields false; null means only that the ids did not
            // match.
            return (currentShareInfo.mediaType ?: "").startsWith("audio")
        }
        return null
    }

    /**
     * artistName is passed through to the watermark step; listener may be null when no result is
     * needed.
     */
    fun requestTweetShareInfo(tweetId: String, tweetType: String?, artistName:String?, listener: ShareResultCallback? = null): NetworkCall<TweetShareInfoModel> {
            return ShareItemProvider.getTweetShareInfo(tweetId, tweetType).subscribeWith(TweetShareInfoSubscriber(tweetId, listener, artistName))
    }

    class TweetShareInfoSubscriber constructor(private val tweetId: String, private val listener: ShareResultCallback?, private val artistName: String?): ResponseCallback<TweetShareInfoModel>() {

        override fun onComplete() {

        }

        /**
         * Resetting drops any older tweet's info, so the id getters return null until the next
         * successful fetch.
         */
        override fun onError(code: Int, message: String) {
            currentShareInfo = defaultShareInfo
            listener?.onResult(false)
        }

        override fun onFailure(tr: Throwable) {
            // onError already reports false, so a network failure delivers onResult(false) to the
            // listener twice.
            onError(-1, "network error")
            listener?.onResult(false)
        }

        override fun onSuccess(model: TweetShareInfoModel) {
            currentShareInfo = model
            // Stamping the requested id is what lets the id-matching getters find this entry.
            currentShareInfo.tweetId = tweetId
            if (!model.shareImageUrl.isNullOrBlank()) {
                // Every watermark writes to the same cache path, so each share image overwrites
                // the previous one.
                val shareImage = File(MelodiApplication.getAppContext().cacheDir, "/share/share.jpg")
                o_2.fromCallable {
                    ShareLinks.shareWatermarkedImage(model.shareImageUrl!!, shareImage, artistName)
                }.subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe({
                            // The remote image URL moves to sourceCover, which
                            // getVideoTailAndCover then returns, and shareImageUrl now points at
                            // the local file.
                            currentShareInfo.sourceCover = currentShareInfo.shareImageUrl
                            currentShareInfo.shareImageUrl = shareImage.absolutePath
                            listener?.onResult(true)
                        }, {
                            // On watermark failure the fetched info stays cached with the remote
                            // image URL, but the listener hears false.
                            listener?.onResult(false)
                        })
            } else {
                // With no share image there is nothing to prepare, so success is reported at once.
                listener?.onResult(true)
            }
        }
    }

    /**
     * Copies only non-empty cached fields, so params keep their own values otherwise. The cached
     * tweet id is not compared here.
     */
    fun applyShareInfo(tweetId: String, shareParams: ShareParams) {
        val shareInfo = getCurrentInfo()
        if (!shareInfo.shareTitle.isNullOrEmpty()) {
            shareParams.title = shareInfo.shareTitle
        }
        if (!shareInfo.shareLink.isNullOrEmpty()) {
            shareParams.link = shareInfo.shareLink
        }
        if (!shareInfo.shareImageUrl.isNullOrEmpty()) {
            shareParams.imageUrl = shareInfo.shareImageUrl
        }
        if (!shareInfo.shareVideoUrl.isNullOrEmpty()) {
            shareParams.videoUrl = shareInfo.shareVideoUrl
        }
        if (!shareInfo.hashTag.isNullOrEmpty()) {
            shareParams.hashTag = shareInfo.hashTag
        }
    }

}

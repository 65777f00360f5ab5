package com.lorrenia.quasato.share

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentManager
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.tweet.model.TweetTrendLogBean
import sharing.ShareCallback
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.share.Sharer
import com.facebook.share.model.SharePhoto
import com.facebook.share.model.SharePhotoContent
import com.facebook.share.widget.ShareDialog
import java.io.File

/** Hands content to the system's share sheet, or to one app. */
object ShareHelper {

    /** The share type (its name) the user last shared a recording to. */
    @JvmStatic
    var lastShareType: String? = null
        private set

    /** Keeps [type] as the last share type. */
    @JvmStatic
    fun recordShareType(type: String) {
        lastShareType = type
    }

    /** A post's share sheet (ShareDialogHelper.showTweetDetailShareDialog). */
    @JvmStatic
    fun showTweetShare(
        fragmentManager: FragmentManager?, tweetBean: TweetBean, currentPageName: String, showReport: Boolean,
        logBean: TweetTrendLogBean?, isFromPostData: Boolean
    ) = ShareDialogHelper.showTweetDetailShareDialog(fragmentManager, tweetBean, currentPageName, showReport, logBean, isFromPostData)

    /** A recording post's share sheet (ShareDialogHelper.showRecordingShareDialog). */
    @JvmStatic
    fun showRecordingShare(fragmentManager: FragmentManager?, tweetBean: TweetBean, currentPageName: String, logBean: TweetTrendLogBean?) =
        ShareDialogHelper.showRecordingShareDialog(fragmentManager, tweetBean, currentPageName, logBean)

    /** A post's share sheet with its cover (ShareDialogHelper.showSmShareDialog for the post [tweetId]). */
    @JvmStatic
    fun showShareWithCover(
        fragmentManager: FragmentManager, tweetId: String, tweetBean: TweetBean?, isShowShareRewards: Boolean,
        canForwardVideo: Boolean, trendLogBean: TweetTrendLogBean?, listener: ShareCallback?, source: String?
    ) = ShareDialogHelper.showSmShareDialog(
        fragmentManager, tweetId, tweetBean, isShowShareRewards, trendLogBean = trendLogBean, callback = listener
    )

    /**
     * Opens the share sheet for a card: [content] with [shareTitle], the picture [shareImgUrl] and the
     * link [shareJumpUrl] (the anniversary card's share). The sheet shows no button, so [shareButton] is unused.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun share(content: String?, shareTitle: String?, shareImgUrl: String?, shareJumpUrl: String?, shareButton: String?) {
        val params = com.lorrenia.quasato.share.model.ShareParams(shareTitle, shareJumpUrl, shareImgUrl, content = content)
        ShareDialogHelper.showShareSheet(params, ShareItemProvider.ShareItemFactory.getFilteredShareItems(ShareManager.getShareItems()))
    }

    /** Shares plain text; the title heads the chooser when it is not empty. */
    @JvmStatic
    fun shareText(context: Context, title: String?, text: String) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        val chooser = Intent.createChooser(send, title?.takeIf { it.isNotEmpty() })
        context.startActivity(chooser)
    }

    /**
     * Hands the picture at [path] (a file of the app's cache, shared through its file provider), with
     * [text] when there is some, to the app [packageName]: [onLaunched] when it opened, else
     * [onFailure] with why not.
     */
    private fun shareImageTo(
        context: Context, packageName: String, text: String?, path: String,
        onFailure: (String) -> Unit, onLaunched: () -> Unit
    ) {
        val file = File(path)
        if (!file.exists()) {
            onFailure("no picture at $path")
            return
        }
        val uri = FileProvider.getUriForFile(context, context.packageName + ".photos", file)
        val send = Intent(Intent.ACTION_SEND).setType("image/png").setPackage(packageName)
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        if (!text.isNullOrEmpty()) send.putExtra(Intent.EXTRA_TEXT, text)
        if (context !is Activity) send.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(send)
            onLaunched()
        } catch (e: ActivityNotFoundException) {
            onFailure("$packageName can't take the picture")
        }
    }

    @JvmStatic
    fun shareToWhatsApp(context: Context, text: String?, path: String, onFailure: (String) -> Unit, onLaunched: () -> Unit) =
        shareImageTo(context, "com.whatsapp", text, path, onFailure, onLaunched)

    @JvmStatic
    fun shareToInstagram(context: Context, path: String, onFailure: (String) -> Unit, onLaunched: () -> Unit) =
        shareImageTo(context, "com.instagram.android", null, path, onFailure, onLaunched)

    /** The tweet's [text] and [link] go with the picture. */
    @JvmStatic
    fun shareToTwitter(context: Context, text: String?, link: String?, path: String, onFailure: (String) -> Unit, onLaunched: () -> Unit) =
        shareImageTo(context, "com.twitter.android", listOfNotNull(text, link).filter { it.isNotEmpty() }.joinToString(" "),
            path, onFailure, onLaunched)

    /** Opens Facebook's share dialog with the picture at [path]; [callback] hears how it ended. */
    @JvmStatic
    fun shareToFacebook(activity: Activity, path: String, callbackManager: CallbackManager, callback: FacebookCallback<Sharer.Result>) {
        val photo = SharePhoto.Builder().setBitmap(BitmapFactory.decodeFile(path)).build()
        val content = SharePhotoContent.Builder().addPhoto(photo).build()
        val dialog = ShareDialog(activity)
        dialog.registerCallback(callbackManager, callback)
        dialog.show(content)
    }
}

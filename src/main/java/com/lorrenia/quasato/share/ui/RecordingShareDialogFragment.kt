/*
 * Shares a recording's video file to one platform picked by shareTypeId. onCreate calls
 * startSharing, which shares at once when the file is local and displayType is not 2, and
 * otherwise shows a RecordingDownloadDialogFragment whose success callback runs shareByType. Each
 * platform method builds either an Intent or a Facebook ShareDialog around the path from
 * getVideoPath. The fragment dismisses itself right after handing off for TikTok and Facebook
 * video, and in onActivityResult for the targets started with startActivityForResult. Every field
 * is set directly by create rather than read from arguments, which instead carry the caller's
 * extra bundle.
 */
package com.lorrenia.quasato.share.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.facebook.share.model.ShareVideo
import com.facebook.share.model.ShareVideoContent
import com.melodi.android.melodi.R
import com.lorrenia.quasato.common.AppContext
import com.lorrenia.quasato.core.mvp.base.BaseDialogFragment
import com.lorrenia.quasato.core.toolkit.FileUriUtils
import com.lorrenia.quasato.core.toolkit.FileUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.fragment.RecordingDownloadDialogFragment
import com.lorrenia.quasato.share.ShareFileUtils
import com.lorrenia.quasato.share.model.ShareType
import com.lorrenia.quasato.user.kit.TikTokLoginHelper
import com.lorrenia.quasato.user.tiktok.StayInDyReceiver
import kotlin.Pair as pairOf
import config.AppConfig
import com.facebook.share.widget.ShareDialog as FacebookShareDialog
import vx.AnalyticsTracker
import java.io.File

class RecordingShareDialogFragment : BaseDialogFragment() {
    /**
     * Base of the downloaded file name; create replaces a null or empty value with the current
     * epoch milliseconds as a decimal string.
     */
    private var shareId: String? = null
    /**
     * Compared with ShareType.typeId values in shareByType; a value matching none of them shares
     * nothing.
     */
    private var shareTypeId = 0
    /**
     * A local file path when isLocal is true and displayType is not 2, otherwise the URL handed to
     * the download dialog.
     */
    private var shareFileUrl: String? = null
    private var content: String? = null
    private var title: String? = null
    private var isLocal = false

    private var coverImage: String? = null
    private var avatarUrl: String? = null
    private var hashTag: String? = null
    /**
     * The value 2 sends even local recordings through the download dialog.
     */
    private var displayType: Int = 0

    /**
     * Key passed to AppConfig.DownloadConfig.tagFor for the last line of the YouTube subject.
     */
    private val shareSource = "share"

    private fun startSharing() {
        if (isLocal && displayType != 2) {
            shareNow()
            return
        }
        // Without a URL or an id nothing can be downloaded, so the fragment closes without
        // sharing.
        if (TextUtils.isEmpty(shareFileUrl) || TextUtils.isEmpty(shareId)) {
            dismiss()
            return
        }
        downloadAndShare(shareFileUrl)
    }

    /**
     * Dispatches on shareTypeId to one platform method; any other id falls into the empty else
     * branch and does nothing.
     */
    private fun shareByType() =
        when (shareTypeId) {
            ShareType.TYPE_INSTAGRAM.typeId -> {
                shareToInstagram()
            }
            ShareType.TYPE_YOUTUBE.typeId -> {
                shareToYouTube()
            }
            ShareType.TYPE_FACEBOOK_VIDEO.typeId -> {
                shareToFacebookVideo()
            }
            ShareType.TYPE_FACEBOOK_REELS.typeId -> {
                shareToFacebookReels()
            }
            ShareType.TYPE_TIKTOK.typeId -> {
                shareToTikTok()
            }
            else -> {
            }
        }

    private fun downloadAndShare(shareFileUrl: String?) {
        val fileName = buildVideoFileName()
        // Forwards this fragment's arguments and local flag to the download dialog; the video file
        // name comes from buildVideoFileName, and the flag from isNotTikTokType is false only for
        // TikTok.
        val downloadDialog = RecordingDownloadDialogFragment.newInstance(
            fileName,
            shareFileUrl ?: "",
            isNotTikTokType(),
            displayType,
            coverImage ?: "",
            avatarUrl ?: "",
            arguments,
            isLocal,
            object : RecordingDownloadDialogFragment.DownloadCallback {
                override fun success() {
                    onDownloadSuccess(this@RecordingShareDialogFragment)
                }

                override fun onError() {
                    showShortRes(R.string.failed_description)
                    // dismissAllowingStateLoss does not throw if the download fails after the host
                    // has already saved its state.
                    dismissAllowingStateLoss()
                }

                override fun cancel() {
                    dismissAllowingStateLoss()
                }
            }
        )
        downloadDialog.show(childFragmentManager, "download")
    }

    /**
     * If ShareFileUtils.baseName returns "x", the name is "x.mp4", which is both the download name
     * and the later share path.
     */
    private fun buildVideoFileName(): String {
        val base = ShareFileUtils.baseName(shareId)
        return "$base.mp4"
    }

    private fun getVideoPath(): String {
        // Uses the same condition as startSharing, so a shared file is either the caller's local
        // path or the bare downloaded file name.
        return if (isLocal && displayType != 2) {
            shareFileUrl ?: ""
        } else {
            buildVideoFileName()
        }
    }

    private fun isNotTikTokType(): Boolean {
        return shareTypeId != ShareType.TYPE_TIKTOK.typeId
    }

    private fun shareNow() {
        shareByType()
    }

    private fun shareToFacebookVideo() {
        val path = getVideoPath()
        val uri = Uri.fromFile(File(path))
        val video = ShareVideo.Builder().setLocalUrl(uri).build()
        val videoContent = ShareVideoContent.Builder().setVideo(video).build()
        // activity!! throws if the fragment is no longer attached.
        val shareDialog = FacebookShareDialog(activity!!)
        shareDialog.show(videoContent, FacebookShareDialog.Mode.AUTOMATIC)
        // Posting defers the dismissal until after show returns; it happens only when the fragment
        // has a view.
        view?.post { dismissAfterPost(this) }
    }

    private fun shareToFacebookReels() {
        val file = File(getVideoPath())
        val contentUri = FileUtils.getUriForFile(context, file)
        val shareIntent = Intent(FB_REELS_INTENT_ACTION)
        shareIntent.putExtra(
            FB_EXTRA_APPLICATION_ID,
            ResourceUtils.getString(R.string.facebook_app_id)
        )
        shareIntent.setDataAndType(contentUri, VIDEO_MP4)
        // Lets the receiving app read the content URI without holding its own file permission.
        shareIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        val mActivity = activity ?: return
        // When no installed activity handles the reels action, the method returns before starting
        // anything.
        val info = mActivity.packageManager.resolveActivity(shareIntent, 0)
        info ?: return
        // The result comes back to onActivityResult under request code 800, where it is tracked.
        startActivityForResult(shareIntent, REQ_CODE_FACEBOOK_REELS)
    }

    private fun shareToInstagram() {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "video/*"
        val file = File(getVideoPath())
        val uri = FileUtils.getUriForFile(context, file)
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // Restricts the send intent to the package name held in the share_type_instagram string
        // resource.
        intent.setPackage(ResourceUtils.getString(R.string.share_type_instagram))
        try {
            // A launch failure, such as the target app not being installed, is caught and shown as
            // a share_fail message naming Instagram.
            startActivityForResult(intent, 0)
        } catch (e: Exception) {
            AppContext.showError(
                ResourceUtils.getStringFormat(
                    R.string.share_fail,
                    ResourceUtils.getString(R.string.instagram)
                )
            )
        }
    }

    private fun shareToTikTok() {
        val uriList = ArrayList<String>()

        val file = File(getVideoPath())
        val uri: Uri? = FileUtils.getUriForFile(context, file)

        // Read access on the URI is granted to two fixed package names before the URI is handed to
        // TikTokLoginHelper.
        activity?.run {
            grantUriPermission(
                "com.ss.android.ugc.trill",
                uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
            grantUriPermission(
                "com.zhiliaoapp.musically",
                uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }

        val label = FileUriUtils.getUriLabel(context, uri)
        // Adds the URI only when it is non-null and its label is null or empty: a null label gives
        // null != false, which is true, while a label "clip" gives false != false, which is false,
        // so the URI is skipped.
        if (uri != null && label?.isEmpty() != false) {
            uriList.add(uri.toString())
        }

        val res = TikTokLoginHelper.shareVideo(activity, uriList)

        if (res) {
            // The receiver is registered only when TikTokLoginHelper reports that the share
            // started.
            StayInDyReceiver.register(activity)
        }

        // Dismisses right after the hand-off, whatever the share result was.
        dismissAllowingStateLoss()
    }

    private fun shareToYouTube() {
        if (context == null) {
            return
        }

        val intent = Intent(Intent.ACTION_SEND)
        val file = File(getVideoPath())
        val uri = FileUtils.getUriForFile(context, file)

        intent.type = "video/*"
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // Subject is empty when title is null; with title "A" and no content it is "A", the
        // default subject and the share tag joined by newlines.
        intent.putExtra(
            Intent.EXTRA_SUBJECT,
            if (title == null) "" else title + "\n" + (content
                ?: AppConfig.DownloadConfig.defaultSubject()) + "\n" + AppConfig.DownloadConfig.tagFor(
                shareSource
            )
        )
        intent.putExtra(Intent.EXTRA_TEXT, hashTag ?: "")
        intent.setPackage(ResourceUtils.getString(R.string.share_type_youtube))
        try {
            // Request code 1 only dismisses in onActivityResult and is not tracked.
            startActivityForResult(intent, 1)
        } catch (e: Exception) {
            AppContext.showError(
                ResourceUtils.getStringFormat(
                    R.string.share_fail,
                    ResourceUtils.getString(R.string.youtube)
                )
            )
        }
    }

    /**
     * Every returning request dismisses the fragment; fragmentManager!! throws once the fragment
     * is detached.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (!fragmentManager!!.isDestroyed) {
            dismiss()
        }
        if (requestCode == REQ_CODE_FACEBOOK_REELS) {
            // RESULT_OK maps to "success", RESULT_CANCELED to "cancel", and any other code to
            // "fail".
            val result: String = when (resultCode) {
                Activity.RESULT_OK -> "success"

                Activity.RESULT_CANCELED -> "cancel"

                else -> "fail"
            }
            AnalyticsTracker.getInstance().trackEvent(
                "function_panel",
                "share",
                "",
                mapOf(
                    pairOf("share_type", ShareType.TYPE_FACEBOOK_REELS.type),
                    pairOf("result", result)
                )
            )
        }
    }

    /**
     * Sharing starts during creation, before any view exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startSharing()
    }

    companion object {
        private const val FB_REELS_INTENT_ACTION = "com.facebook.reels.SHARE_TO_REEL"
        private const val FB_EXTRA_APPLICATION_ID = "com.facebook.platform.extra.APPLICATION_ID"
        private const val VIDEO_MP4 = "video/mp4"
        private const val REQ_CODE_FACEBOOK_REELS = 800

        /**
         * isLocal!! throws when the caller passes null, and extra becomes the arguments that are
         * later forwarded to the download dialog.
         */
        fun create(
            typeId: Int,
            isLocal: Boolean?,
            shareFileUrl: String?,
            shareId: String?,
            title: String?,
            content: String?,
            hashTag: String?,
            coverImage: String?,
            avatarUrl: String?,
            extra: Bundle?,
            type: Int
        ): RecordingShareDialogFragment {
            val frag = RecordingShareDialogFragment()
            frag.isLocal = isLocal!!
            frag.shareFileUrl = shareFileUrl
            frag.shareTypeId = typeId
            frag.title = title
            frag.content = content
            frag.hashTag = hashTag
            frag.coverImage = coverImage
            frag.avatarUrl = avatarUrl
            frag.arguments = extra
            frag.displayType = type
            if (TextUtils.isEmpty(shareId)) {
                frag.shareId = System.currentTimeMillis().toString()
            } else {
                frag.shareId = shareId
            }
            return frag
        }

        private fun onDownloadSuccess(fragment: RecordingShareDialogFragment) {
            // Runs the platform share once the download dialog reports success.
            fragment.shareByType()
        }

        private fun dismissAfterPost(fragment: RecordingShareDialogFragment) {
            fragment.dismissAllowingStateLoss()
        }
    }
}

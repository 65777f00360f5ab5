/*
 * Builds and launches shares for text, links, images and recordings. Most public functions either
 * fire an Android intent at a chooser or at an app package read from string resources, open a
 * Facebook or Twitter SDK composer, send an API request, or hand a list of friends to a share
 * presenter. Image shares from http(s) or android.resource paths first run saveWatermarkedImage on
 * an RxJava computation thread, which writes a cropped, marked copy into the app cache. The intent
 * is then built on the main thread with a FileUtils content URI and read permission. Recording
 * shares go through showRecordingShareDialog, and direct friend shares end with dispatchShareTask,
 * which runs and removes the pending task keyed by the activity's hash code.
 */
package com.lorrenia.quasato.share

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import android.webkit.URLUtil
import androidx.appcompat.app.AppCompatActivity
import app.core.MelodiApplication as BaseApplication
import callback.ResponseCallback
import chat.ChatShareSender
import com.facebook.share.model.ShareHashtag
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.MessageDialog
import com.facebook.share.widget.ShareDialog
import com.melodi.android.melodi.R
import com.twitter.sdk.android.tweetcomposer.TweetComposer
import com.lorrenia.quasato.bean.RequestBean.ShareBean
import com.lorrenia.quasato.chatinterfacelib.bean.ChatRecordingBean
import com.lorrenia.quasato.chatinterfacelib.bean.ChatShareBean
import com.lorrenia.quasato.common.AppContext
import com.lorrenia.quasato.core.toolkit.BitmapUtils
import com.lorrenia.quasato.core.toolkit.FileUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.WatermarkUtils
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.core.toolkit.ext.showDialogFragment
import com.lorrenia.quasato.core.toolkit.ext.toUriOrNull
import com.lorrenia.quasato.share.friend.ChatFriendShare
import com.lorrenia.quasato.share.friend.ChatRecordingShareFriendPresenter
import com.lorrenia.quasato.share.friend.ChatShareToFriendsPresenter
import com.lorrenia.quasato.share.friend.ShareSongsFriendPresenter
import com.lorrenia.quasato.share.friend.ShareToFriendsIntents
import com.lorrenia.quasato.share.friend.SongShareFriendPresenter
import com.lorrenia.quasato.share.model.FriendModel
import com.lorrenia.quasato.share.model.ShareImageResultEvent
import com.lorrenia.quasato.share.model.ShareParams
import com.lorrenia.quasato.share.model.ShareRecordingResultEvent
import com.lorrenia.quasato.share.model.ShareSMModel
import com.lorrenia.quasato.share.model.ShareSubscriberTaskModel
import com.lorrenia.quasato.share.model.ShareType
import com.lorrenia.quasato.share.ui.RecordingShareDialogFragment
import com.lorrenia.quasato.util.ImageFilterUtils
import config.AppConfig
import event.ShareTaskEvent
import image.ImageLoader
import app.prefs.AppPrefs
import response.ContestResponse
import rx.RxBus
import rx.RxSchedulers
import social.FacebookCallbackProvider
import java.io.File
import java.net.URL
import java.lang.ref.WeakReference

/**
 * Entry points for sharing content to external apps, friends and the server.
 */
class ShareLinks {

    companion object ShareActions {
        /**
         * Result handler for the recording share request sent by shareToServers; shareId is the
         * record id, echoed in the success event so listeners can tell which recording was shared.
         */
        class ShareRecordingResultCallback(private val shareId: String) :
            ResponseCallback<ContestResponse>() {

            /**
             * Posts a ShareRecordingResultEvent with true and the id on the RxBus, then shows a
             * toast built from share_success filled with the app name string.
             */
            override fun onSuccess(contestResponse: ContestResponse) {
                RxBus.getDefault().post(ShareRecordingResultEvent(true, shareId, 0))
                showShort(
                    ResourceUtils.getStringWithArgs(
                        R.string.share_success,
                        ResourceUtils.getString(org.libpag.R.string.app_name)
                    )
                )
            }

            /**
             * An API error whose code equals ShareConstants.requestCode gets the
             * share_already_to_quasato toast; any other code shows the server's message as it
             * came.
             */
            override fun onApiError(code: Int, message: String) {
                if (code == ShareConstants.requestCode) {
                    showShortRes(R.string.share_already_to_quasato)
                } else {
                    showShort(message)
                }
            }

            /**
             * Network failures show one generic message; the throwable itself is not shown.
             */
            override fun onNetError(throwable: Throwable) {
                showShortRes(R.string.network_error)
            }

            override fun onFinish() {
            }
        }

        /**
         * Same flow as ShareRecordingResultCallback for picture shares, but the success event is a
         * ShareImageResultEvent carrying only the picture id.
         */
        class ShareImageResultCallback(private val shareId: String) :
            ResponseCallback<ContestResponse>() {

            override fun onSuccess(contestResponse: ContestResponse) {
                RxBus.getDefault().post(ShareImageResultEvent(shareId))
                showShort(
                    ResourceUtils.getStringWithArgs(
                        R.string.share_success,
                        ResourceUtils.getString(org.libpag.R.string.app_name)
                    )
                )
            }

            override fun onApiError(code: Int, message: String) {
                // Here the already-shared toast is tied to ShareConstants.errorCode rather than
                // requestCode; any other code shows the server message.
                if (code == ShareConstants.errorCode) {
                    showShortRes(R.string.share_already_to_quasato)
                } else {
                    showShort(message)
                }
            }

            override fun onNetError(throwable: Throwable) {
                showShortRes(R.string.network_error)
            }

            override fun onFinish() {
            }
        }

        fun logImageUrl(context: Context, imageUrl: String) {
            "imageUrl=$imageUrl"
        }

        private fun logShareError(throwable: Throwable) {
            throwable.message
        }

        /**
         * Opens an SMS composer with no recipient through the smsto: scheme, with the text in the
         * sms_body extra. Empty text returns before anything starts, and a failure to start the
         * activity shows a share_fail toast naming the message channel.
         */
        fun shareBySms(context: Context, message: String) {
            if (TextUtils.isEmpty(message)) {
                return
            }
            val smsIntent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"))
            smsIntent.putExtra("sms_body", message)
            try {
                context.startActivity(smsIntent)
            } catch (e: Exception) {
                AppContext.showToast(
                    context,
                    ResourceUtils.getStringWithArgs(R.string.share_fail, ResourceUtils.getString(R.string.message))
                )
            }
        }

        /**
         * Same as shareBySms, but the number follows smsto: in the URI so the composer opens
         * already addressed; the number is inserted as given, without escaping.
         */
        fun shareBySmsToPhone(context: Context, message: String, phoneNumber: String) {
            if (TextUtils.isEmpty(message)) {
                return
            }
            val smsIntent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$phoneNumber"))
            smsIntent.putExtra("sms_body", message)
            try {
                context.startActivity(smsIntent)
            } catch (e: Exception) {
                AppContext.showToast(
                    context,
                    ResourceUtils.getStringWithArgs(R.string.share_fail, ResourceUtils.getString(R.string.message))
                )
            }
        }

        /**
         * The message/rfc822 type narrows the chooser to mail clients; only the body is set, with
         * no address or subject.
         */
        fun shareByEmail(context: Context, message: String) {
            if (TextUtils.isEmpty(message)) {
                return
            }
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "message/rfc822"
            shareIntent.putExtra(Intent.EXTRA_TEXT, message)
            val resultIntent = Intent.createChooser(
                shareIntent,
                ResourceUtils.getString(R.string.share_send_email)
            )
            // Starting the chooser can fail, for example when no activity matches; that case shows
            // share_fail naming email.
            try {
                context.startActivity(resultIntent)
            } catch (e: Exception) {
                AppContext.showToast(
                    context,
                    ResourceUtils.getStringWithArgs(R.string.share_fail, ResourceUtils.getString(R.string.email))
                )
            }
        }

        /**
         * Plain text chooser; empty text returns early. Unlike the other senders, startActivity is
         * not wrapped in a try here, so a failure reaches the caller.
         */
        fun shareTextChooser(context: Context, shareText: String) {
            if (TextUtils.isEmpty(shareText)) {
                return
            }
            val sendIntent = Intent(Intent.ACTION_SEND)
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareText)
            sendIntent.type = "text/plain"
            context.startActivity(
                Intent.createChooser(
                    sendIntent,
                    ResourceUtils.getString(R.string.share_to)
                )
            )
        }

        /**
         * Joins the non-null parts as title, newline, sub, newline, text; for example title A, sub
         * null and text B give A, a newline, then B. The title also goes to EXTRA_TITLE even when
         * null, and there is no empty check, so all-null input still opens the chooser with empty
         * text.
         */
        fun shareTitledText(context: Context, title: String?, sub: String?, text: String?, extras: String?) {
            val sendIntent = Intent(Intent.ACTION_SEND)
            sendIntent.type = "text/plain"
            val sb = StringBuilder()
            title?.let { sb.append(title).append("\n") }
            sub?.let { sb.append(sub).append("\n") }
            text?.let { sb.append(text) }
            sendIntent.putExtra(Intent.EXTRA_TITLE, title)
            sendIntent.putExtra(Intent.EXTRA_TEXT, sb.toString())
            val intent = Intent.createChooser(sendIntent, ResourceUtils.getString(R.string.share_to))
            // NEW_TASK lets this start from a non-activity context such as the application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * Sends plain text straight to the package named by the share_type_whatsapp resource; if
         * that app is missing, startActivity throws and a share_fail toast is shown.
         */
        fun shareTextToWhatsApp(context: Context, text: String) {
            val intent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT, text)
                type = "text/plain"
                `package` = ResourceUtils.getString(R.string.share_type_whatsapp)
            }
            try {
                context.startActivity(intent)
            } catch (e: Exception) {
                showShort(
                    ResourceUtils.getStringWithArgs(
                        R.string.share_fail,
                        ResourceUtils.getString(R.string.whatsapp)
                    )
                )
            }
        }

        /**
         * Remote or android.resource images are loaded and watermarked into
         * cacheDir/share/share.jpg on a computation thread, because the load blocks; local paths
         * are wrapped in a File unchanged. The intent is then built on the main thread. Every such
         * share writes the same cache path, so each one replaces the previous file. The returned
         * subscription is not kept, so it cannot be cancelled.
         */
        @SuppressLint("CheckResult")
        fun shareImageWithTextToWhatsApp(context: Context, text: String, imagePath: String) {
            if (TextUtils.isEmpty(imagePath)) {
                return
            }
            io.reactivex.Observable.fromCallable<File> {
                if (URLUtil.isHttpUrl(imagePath)
                    || URLUtil.isHttpsUrl(imagePath)
                    || imagePath.startsWith("android.resource")
                ) {
                    // The cache directory comes from the application, so the file location does
                    // not depend on the context that was passed in.
                    val cacheDir = BaseApplication.getApplication().cacheDir
                    val file = File(cacheDir, "/share/share.jpg")
                    saveWatermarkedImage(imagePath, file)
                    file
                } else {
                    File(imagePath)
                }
            }
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe { file ->
                    shareImageToWhatsApp(
                        text,
                        context,
                        file
                    )
                }
        }

        private fun shareImageToWhatsApp(text: String, context: Context, file: File) {
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.putExtra(Intent.EXTRA_TEXT, text)
            shareIntent.putExtra(Intent.EXTRA_STREAM, FileUtils.getUriForFile(context, file))
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            shareIntent.type = "image/*"
            shareIntent.`package` = ResourceUtils.getString(R.string.share_type_whatsapp)
            try {
                context.startActivity(shareIntent)
            } catch (e: Exception) {
                showShort(
                    ResourceUtils.getStringWithArgs(
                        R.string.share_fail,
                        ResourceUtils.getString(R.string.whatsapp)
                    )
                )
            }
        }

        /**
         * Shares an image together with the file at AppPrefs.getApkPath() as two streams.
         * TextUtils.isEmpty does not smart-cast filePath, so the callable checks it again; there
         * it returns a plain Any, which the subscriber treats as having no image.
         */
        @SuppressLint("CheckResult")
        fun shareFileToWhatsApp(context: Context, text: String, filePath: String?) {
            if (TextUtils.isEmpty(filePath)) {
                return
            }
            // The intent is created here and filled in later by the subscriber on the main thread.
            val intent = Intent()
            intent.action = Intent.ACTION_SEND_MULTIPLE
            intent.putExtra(Intent.EXTRA_TEXT, text)
            io.reactivex.Observable.fromCallable {
                if (filePath.isNullOrEmpty()) {
                    return@fromCallable Any()
                }
                if (URLUtil.isHttpUrl(filePath)
                    || URLUtil.isHttpsUrl(filePath)
                    || filePath.startsWith("android.resource")
                ) {
                    val cacheDir = BaseApplication.getApplication().cacheDir
                    val file = File(cacheDir, "/share/share.jpg")
                    saveWatermarkedImage(filePath, file)
                    file
                } else {
                    File(filePath)
                }
            }
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe { obj ->
                    val uris = ArrayList<Uri>()
                    // Only a real File yields an image URI; the Any placeholder adds nothing.
                    if (obj is File) {
                        uris.add(
                            FileUtils.getUriForFile(
                                context,
                                obj
                            )
                        )
                    }
                    // The APK path URI is appended in every case, after the image when there is
                    // one.
                    uris.add(
                        FileUtils.getUriForFile(
                            context,
                            File(AppPrefs.getApkPath())
                        )
                    )
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    // The wildcard type is used because the streams mix an image and an APK.
                    intent.type = "*/*"
                    intent.`package` = ResourceUtils.getString(R.string.share_type_whatsapp)
                    try {
                        context.startActivity(intent)
                    } catch (e: Exception) {
                        showShort(
                            ResourceUtils.getStringWithArgs(
                                R.string.share_fail,
                                ResourceUtils.getString(R.string.whatsapp)
                            )
                        )
                    }
                }
        }

        /**
         * Turns each path into a File and a content URI off the main thread. Every path is treated
         * as local, with no download or watermark. An empty list returns early. Unlike the
         * single-image senders, this subscription passes errors to ignoreShareError.
         */
        @SuppressLint("CheckResult")
        fun shareImagesToWhatsApp(context: Context, text: String, images: List<String>) {
            if (images.isEmpty()) {
                return
            }
            io.reactivex.Observable.fromCallable { images.map { imagePath -> File(imagePath) } }
                .map {
                    it.map { file ->
                        FileUtils.getUriForFile(context, file)
                    }
                }
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({
                    sendMultipleToWhatsApp(text, context, ArrayList(it))
                }, { ignoreShareError(it) })
        }

        /**
         * Multi-stream send to the whatsapp resource package; the list is passed as an ArrayList
         * because putParcelableArrayListExtra takes that type.
         */
        private fun sendMultipleToWhatsApp(text: String, context: Context, uris: ArrayList<Uri>) {
            val intent = Intent()
            intent.action = Intent.ACTION_SEND_MULTIPLE
            intent.putExtra(Intent.EXTRA_TEXT, text)
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.type = "*/*"
            intent.`package` = ResourceUtils.getString(R.string.share_type_whatsapp)
            try {
                context.startActivity(intent)
            } catch (e: Exception) {
                showShort(
                    ResourceUtils.getStringWithArgs(
                        R.string.share_fail,
                        ResourceUtils.getString(R.string.whatsapp)
                    )
                )
            }
        }

        /**
         * Text-only send to the package named by share_type_zalo, with the same failure toast
         * pattern using the zalo name.
         */
        fun shareTextToZalo(context: Context, text: String) {
            val intent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT, text)
                type = "text/plain"
                `package` = ResourceUtils.getString(R.string.share_type_zalo)
            }
            try {
                context.startActivity(intent)
            } catch (e: Exception) {
                showShort(
                    ResourceUtils.getStringWithArgs(
                        R.string.share_fail,
                        ResourceUtils.getString(R.string.zalo)
                    )
                )
            }
        }

        /**
         * Same download, watermark and shared cache-path rule as shareImageWithTextToWhatsApp,
         * with the intent built inline for the zalo resource package.
         */
        @SuppressLint("CheckResult")
        fun shareImageWithTextToZalo(context: Context, text: String, imagePath: String) {
            if (TextUtils.isEmpty(imagePath)) {
                return
            }
            io.reactivex.Observable.fromCallable<File> {
                if (URLUtil.isHttpUrl(imagePath)
                    || URLUtil.isHttpsUrl(imagePath)
                    || imagePath.startsWith("android.resource")
                ) {
                    val cacheDir = BaseApplication.getApplication().cacheDir
                    val file = File(cacheDir, "/share/share.jpg")
                    saveWatermarkedImage(imagePath, file)
                    file
                } else {
                    File(imagePath)
                }
            }
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe {
                    val shareIntent = Intent()
                    shareIntent.action = Intent.ACTION_SEND
                    shareIntent.putExtra(Intent.EXTRA_TEXT, text)
                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileUtils.getUriForFile(context, it))
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    shareIntent.type = "image/*"
                    shareIntent.`package` = ResourceUtils.getString(R.string.share_type_zalo)
                    try {
                        context.startActivity(shareIntent)
                    } catch (e: Exception) {
                        showShort(
                            ResourceUtils.getStringWithArgs(
                                R.string.share_fail,
                                ResourceUtils.getString(R.string.zalo)
                            )
                        )
                    }
                }
        }

        /**
         * Shares the configured download URL in a ShareDialog in AUTOMATIC mode, so the SDK picks
         * how to present it. When canShow is false nothing happens and no message is shown. The
         * content URL is whatever toUriOrNull returns, which may be null.
         */
        fun shareAppLinkToFacebook(context: Activity) {
            if (ShareDialog.canShow(ShareLinkContent::class.java)) {
                val content = ShareLinkContent.Builder()
                    .setContentUrl(AppConfig.getConfig().downloadUrl.toUriOrNull())
                    .build()
                ShareDialog(context).show(
                    content,
                    ShareDialog.Mode.AUTOMATIC
                )
            }
        }

        /**
         * Sends up to two requests. A non-empty record id in extra goes to shareRx with the
         * content as the body, and a non-empty picture id goes to shareToQuasaTo. If both ids are
         * present both requests run, each with its own callback; if extra is null or both ids are
         * missing or empty, nothing is sent.
         */
        fun shareToServers(user: ShareParams) {
            user.extra?.getString(ShareConstants.keyRecordId)?.let {
                if (it.isNotEmpty()) {
                    // applySchedulers sets the threads for the request and the callback; the
                    // callback receives the record id for its event.
                    BaseApplication.getAppComponent().getHttpClient().getApiService().shareRx(
                        it,
                        ShareBean(user.content)
                    )
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(
                            ShareRecordingResultCallback(
                                it
                            )
                        )
                }
            }
            user.extra?.getString(ShareConstants.keyPictureId)?.let {
                if (it.isNotEmpty()) {
                    BaseApplication.getAppComponent().getHttpClient().getApiService()
                        .shareToQuasaTo(ShareSMModel(it))
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(
                            ShareImageResultCallback(
                                it
                            )
                        )
                }
            }
        }

        /**
         * No activity is started here. The chosen presenter gets the intent it would read, the
         * EMPTY view, the users as recent friends and their non-null ids as the selection, then
         * onShare is called. VIP is checked first, then whether chat sharing is enabled, otherwise
         * the recording presenter is used. Every branch ends with dispatchShareTask for this
         * activity.
         */
        fun shareToUsers(isVip: Boolean, context: Activity, user: ShareParams, users: ArrayList<FriendModel>) {
            val recordingId = user.extra?.getString(ShareConstants.keyRecordId)
            val songId = user.extra?.getString(ShareConstants.keySongId)
            when {
                isVip -> {
                    val intent = ShareToFriendsIntents.createVipIntent(context)
                    val share = ShareSongsFriendPresenter()
                    share.setIntent(intent)
                    share.attachView(ShareToFriendsIntents.EMPTY)
                    share.recentFriends.addAll(users)
                    // Friends with a null id stay in recentFriends but are not selected.
                    users.forEach {
                        it.id?.let(share.selectedFriendIds::add)
                    }
                    share.onShare()
                }
                // With chat enabled, a chat recording bean in extra takes priority; otherwise the
                // share mode picks between the chat share presenter and the chat-share-only
                // presenter.
                ChatShareSender.isEnabled() -> {
                    val chatIntent = user.extra?.getParcelable<ChatRecordingBean>(ShareConstants.KEY_CHAT_RECORDING_BEAN)
                    if (chatIntent != null) {
                        val intent = ShareToFriendsIntents.createChatRecordingIntent(
                            context,
                            recordingId,
                            songId,
                            chatIntent
                        )
                        val share = ChatRecordingShareFriendPresenter()
                        share.setIntent(intent)
                        share.attachView(ShareToFriendsIntents.EMPTY)
                        share.recentFriends.addAll(users)
                        users.forEach {
                            it.id?.let(share.selectedFriendIds::add)
                        }
                        share.onShare()
                    } else {
                        val chatShareBean = user.extra?.getParcelable<ChatShareBean>(
                            ShareConstants.KEY_CHAT_SHARE_BEAN
                        )
                        // The DEFAULT_TYPE fallback applies only when extra is null; when extra is
                        // present, its getInt result is used as returned.
                        val shareMode = user.extra?.getInt(
                            ShareConstants.KEY_CHAT_SHARE_MODE
                        ) ?: ShareConstants.DEFAULT_TYPE
                        if (shareMode == ShareConstants.DEFAULT_TYPE) {
                            val intent =
                                ShareToFriendsIntents.createChatShareIntent(context, chatShareBean)
                            val share = ChatFriendShare()
                            share.setIntent(intent)
                            share.attachView(ShareToFriendsIntents.EMPTY)
                            share.recentFriends.addAll(users)
                            users.forEach {
                                it.id?.let(share.selectedFriendIds::add)
                            }
                            share.onShare()
                        } else {
                            val intent = ShareToFriendsIntents.createChatShareOnlyIntent(
                                context,
                                chatShareBean
                            )
                            val share = ChatShareToFriendsPresenter()
                            share.setIntent(intent)
                            share.attachView(ShareToFriendsIntents.EMPTY)
                            share.recentFriends.addAll(users)
                            users.forEach {
                                it.id?.let(share.selectedFriendIds::add)
                            }
                            share.onShare()
                        }
                    }
                }
                else -> {
                    // Default branch for plain recordings; recordingId and songId may be null if
                    // extra lacks them.
                    val intent =
                        ShareToFriendsIntents.createRecordingIntent(context, recordingId, songId)
                    val share = SongShareFriendPresenter()
                    share.setIntent(intent)
                    share.attachView(ShareToFriendsIntents.EMPTY)
                    share.recentFriends.addAll(users)
                    users.forEach {
                        it.id?.let(share.selectedFriendIds::add)
                    }
                    share.onShare()
                }
            }
            // Runs after the presenter's onShare has been called, so a task registered for this
            // activity is handled after the share is started.
            dispatchShareTask(context)
        }

        /**
         * Resolves the image with downloadShareImage on a computation thread, then sends it to the
         * Instagram package on the main thread; empty paths return early.
         */
        fun shareImageUrlToInstagram(context: Context, imagePath: String) {
            if (TextUtils.isEmpty(imagePath)) {
                return
            }
            io.reactivex.Observable.fromCallable { downloadShareImage(imagePath) }
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe { file -> shareImageToInstagram(context, file) }
        }

        /**
         * Remote http(s) and android.resource paths are saved with the watermark to
         * cacheDir/share/share.jpg, and that file is returned. Anything else is taken as a local
         * path without checking that it exists. This blocks, so it must run off the main thread.
         */
        private fun downloadShareImage(imagePath: String): File {
            return if (URLUtil.isHttpUrl(imagePath)
                || URLUtil.isHttpsUrl(imagePath)
                || imagePath.startsWith("android.resource")
            ) {
                val cacheDir = BaseApplication.getApplication().cacheDir
                val file = File(cacheDir, "/share/share.jpg")
                saveWatermarkedImage(imagePath, file)
                file
            } else {
                File(imagePath)
            }
        }

        /**
         * Image-only send: there is no text extra, the package comes from the share_type_instagram
         * string, and read permission is granted on the FileUtils URI.
         */
        private fun shareImageToInstagram(context: Context, file: File) {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "image/*" // 仅分享图片
            val uri = FileUtils.getUriForFile(context, file)
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
            shareIntent.`package` = context.resources.getString(R.string.share_type_instagram)
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            try {
                context.startActivity(shareIntent)
            } catch (e: Exception) {
                showShort(
                    ResourceUtils.getStringWithArgs(
                        R.string.share_fail,
                        ResourceUtils.getString(R.string.instagram)
                    )
                )
            }
        }

        /**
         * Opens the SDK ShareDialog for the link with the hashtag attached, which may be null.
         * When a callback provider is given, it is registered before show so that its callback
         * manager and callback are tied to this dialog's result.
         */
        fun shareLinkToFacebook(activity: Activity, link: String, hashTag: String?, callback: FacebookCallbackProvider?) {
            if (TextUtils.isEmpty(link)) {
                return
            }
            "shareLink: $link hashTag: $hashTag"
            val shareDialog = ShareDialog(activity)
            callback?.let {
                shareDialog.registerCallback(it.getCallbackManager(), it.getFacebookCallback())
            }
            shareDialog.show(
                ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(link))
                    .setShareHashtag(
                        ShareHashtag.Builder().setHashtag(hashTag).build()
                    )
                    .build()
            )
        }

        /**
         * Sends the same link content through MessageDialog, with no result callback; empty links
         * return early.
         */
        fun shareLinkViaFacebookDialog(activity: Activity, link: String, hashTag: String?) {
            if (TextUtils.isEmpty(link)) {
                return
            }
            MessageDialog.show(
                activity,
                ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(link))
                    .setShareHashtag(
                        ShareHashtag.Builder().setHashtag(hashTag).build()
                    )
                    .build()
            )
        }

        /**
         * Each of these five entry points only picks the ShareType id that it passes to
         * showRecordingShareDialog.
         */
        fun shareToFacebookReels(activity: Activity, user: ShareParams) {
            showRecordingShareDialog(ShareType.TYPE_FACEBOOK_REELS.typeId, activity, user)
        }

        fun shareToFacebookVideo(activity: Activity, user: ShareParams) {
            showRecordingShareDialog(ShareType.TYPE_FACEBOOK_VIDEO.typeId, activity, user)
        }

        fun shareToYouTube(activity: Activity, user: ShareParams) {
            showRecordingShareDialog(ShareType.TYPE_YOUTUBE.typeId, activity, user)
        }

        fun shareToInstagram(activity: Activity, user: ShareParams) {
            showRecordingShareDialog(ShareType.TYPE_INSTAGRAM.typeId, activity, user)
        }

        fun shareToTikTok(activity: Activity, user: ShareParams) {
            showRecordingShareDialog(ShareType.TYPE_TIKTOK.typeId, activity, user)
        }

        /**
         * Does nothing unless extra is present and the activity is an AppCompatActivity, since the
         * dialog needs its supportFragmentManager. The video URL is used when non-empty, otherwise
         * the audio URL. The id is the record id, or the tweet id when the record id is missing.
         */
        private fun showRecordingShareDialog(type: Int, activity: Activity, user: ShareParams) {
            if (user.extra != null && activity is AppCompatActivity) {
                val url = if (user.videoUrl.isNullOrEmpty()) {
                    user.audioUrl
                } else {
                    user.videoUrl
                }
                val dialog = RecordingShareDialogFragment.create(
                    type,
                    user.extra?.getBoolean(ShareConstants.keyIsLocal, false),
                    url,
                    user.extra?.getString(ShareConstants.keyRecordId)
                        ?: user.extra?.getString(ShareConstants.keyTweetId),
                    user.title,
                    user.content,
                    user.hashTag,
                    user.coverUrl,
                    user.avatarUrl,
                    user.extra,
                    // 2 when the audio url is shared, 0 for the video url
                    if (user.videoUrl.isNullOrEmpty()) {
                        2
                    } else {
                        0
                    }
                )
                // Shown under the tag share in the activity's fragment manager.
                dialog.showDialogFragment(
                    activity.supportFragmentManager,
                    "share"
                )
            }
        }

        /**
         * Downloads the image into the file, stamped with the app's mark (see saveWatermarkedImage),
         * for a share that sends it. The artist's name is the share's own: the image carries only the
         * mark.
         */
        fun shareWatermarkedImage(imagePath: String, file: File, artistName: String?) {
            // Blocks on the image load, so callers must run this off the main thread.
            saveWatermarkedImage(imagePath, file)
        }

        /**
         * The chain is built with just and no scheduler, so loading, filtering and saving all run
         * on the calling thread when subscribe is called, including the blocking image load. If
         * the load or the filter throws, the error goes to logShareError and the save step is
         * skipped.
         */
        fun saveFilteredImage(imagePath: String, temp: File, filterType: String?) {
            io.reactivex.Observable.just(imagePath)
                .map { loadBitmap(imagePath, it) }
                .map {
                    applyImageFilter(filterType, it)
                }
                .subscribe({ saveBitmapToFile(temp, it) }, { logShareError(it) })
        }

        /**
         * Same branch order as shareToUsers, but each branch opens the friends screen with
         * startActivity instead of sharing directly, and no share task is dispatched.
         */
        fun shareToFriendOrChat(isVip: Boolean, context: Context, user: ShareParams) {
            val recordingId = user.extra?.getString(ShareConstants.keyRecordId)
            val songId = user.extra?.getString(ShareConstants.keySongId)
            when {
                isVip -> {
                    val intent = ShareToFriendsIntents.createVipIntent(context)
                    context.startActivity(intent)
                }
                ChatShareSender.isEnabled() -> {
                    val chatIntent = user.extra?.getParcelable<ChatRecordingBean>(ShareConstants.KEY_CHAT_RECORDING_BEAN)
                    if (chatIntent != null) {
                        val intent = ShareToFriendsIntents.createChatRecordingIntent(
                            context,
                            recordingId,
                            songId,
                            chatIntent
                        )
                        context.startActivity(intent)
                    } else {
                        val chatShareBean = user.extra?.getParcelable<ChatShareBean>(
                            ShareConstants.KEY_CHAT_SHARE_BEAN
                        )
                        val shareMode = user.extra?.getInt(
                            ShareConstants.KEY_CHAT_SHARE_MODE
                        ) ?: ShareConstants.DEFAULT_TYPE
                        if (shareMode == ShareConstants.DEFAULT_TYPE) {
                            val intent =
                                ShareToFriendsIntents.createChatShareIntent(context, chatShareBean)
                            context.startActivity(intent)
                        } else {
                            val intent = ShareToFriendsIntents.createChatShareOnlyIntent(
                                context,
                                chatShareBean
                            )
                            context.startActivity(intent)
                        }
                    }
                }
                else -> {
                    val intent =
                        ShareToFriendsIntents.createRecordingIntent(context, recordingId, songId)
                    context.startActivity(intent)
                }
            }
        }

        // Runs the pending share task registered for this activity, then drops it.
        fun dispatchShareTask(share: Activity) {
            // Tasks are keyed by the activity's hashCode; when there is no entry, the function
            // returns and nothing is removed.
            val model = ShareTaskManager.getTasks()[share.hashCode()] as ShareSubscriberTaskModel? ?: return

            // Task types other than 0 to 4 run nothing, but the task is still removed below.
            when (model.taskType) {
                0 -> {
                    // Type 0 only posts an event with the activity hash and the type id for
                    // listeners to handle.
                    RxBus.getDefault().post(ShareTaskEvent(share.hashCode(), model.typeId))
                }

                1 -> {
                    val result = ShareItemProvider
                        .getShareRecordingResult(
                            model.id,
                            model.typeId
                        )
                    // The subscriber holds the activity through a WeakReference, so the pending
                    // result does not keep a finished activity reachable.
                    result.subscribe(
                        ShareTaskManager.RecordingResultSubscriber(
                            WeakReference(
                                share
                            )
                        )
                    )
                }

                2 -> {
                    ShareItemProvider.reportShareTask(model.id, model.typeId)
                }

                3 -> {
                    ShareItemProvider.reportShareTaskWithSmType(model.id, model.typeId, model.smType)
                }

                4 -> {
                    // A null id becomes 0 before toLong; a non-numeric id throws
                    // NumberFormatException here, before removeTask runs.
                    ShareItemProvider.reportShareTaskById(
                        (model.id ?: "0").toLong(),
                        model.typeId
                    )
                }
            }
            // The task is removed after dispatch, so a later call for the same activity finds
            // nothing.
            ShareTaskManager.removeTask(share)
        }

        /**
         * Example: 120 characters become the first 113 plus the ellipsis, 116 in all, while text
         * of exactly 116 characters stays whole. Empty content passes through unchanged. Any
         * failure while building, such as a linkUrl rejected by URL, drops the whole tweet with no
         * message.
         */
        fun shareToTwitter(context: Context, content: String, linkUrl: String?, imageUrl: String?) {
            // longer texts are cut to 113 characters plus an ellipsis
            val tweetMessage = if (TextUtils.isEmpty(content)) {
                content
            } else {
                if (content.length <= 116) {
                    content
                } else {
                    content.substring(
                        0,
                        113
                    ) + "..."
                }
            }

            try {
                val builder = TweetComposer.Builder(context)
                builder.text(tweetMessage)
                if (!linkUrl.isNullOrEmpty()) {
                    builder.url(URL(linkUrl))
                }
                imageUrl?.let {
                    builder.image(Uri.parse(it))
                }
                builder.show()
            } catch (e: Exception) {
                e.message
            }
        }

        /**
         * Loads the full image synchronously with get, so callers run it off the main thread.
         * Portrait images are centre-cropped to a square: 1080 by 1920 starts at y = (1920 - 1080)
         * / 2 = 420 and keeps 1080 by 1080. Landscape and square images stay as they are.
         */
        private fun saveWatermarkedImage(imagePath: String, file: File) {
            // Int.MIN_VALUE requests the original image size
            val bitmap = ImageLoader.with(AppContext.context)
                .asBitmap()
                .load(imagePath)
                .submit(Int.MIN_VALUE, Int.MIN_VALUE)
                .get()

            val b = if (bitmap.width < bitmap.height) {
                Bitmap.createBitmap(
                    bitmap,
                    0,
                    (bitmap.height - bitmap.width) / 2,
                    bitmap.width,
                    bitmap.width
                )
            } else {
                bitmap
            }
            b?.let {
                val waterMark = ResourceUtils.getBitmap(R.drawable.water_mark)!!
                // The mark is scaled to one third of the image width with its aspect ratio kept:
                // on a 1080-wide image, a 200 by 50 mark becomes 360 by 90.
                val width = (it.width / 3).toFloat()
                val drawable = Bitmap.createScaledBitmap(
                    waterMark,
                    width.toInt(),
                    (waterMark.height * (width / waterMark.width)).toInt(),
                    true
                )
                // The marked bitmap is written to the target path, then the scaled mark and the
                // marked copy are recycled, since neither is used afterwards.
                val watermarked = WatermarkUtils.addWatermark(it, drawable, 10, 16)
                WatermarkUtils.saveBitmap(watermarked, file.absolutePath)
                drawable.recycle()
                watermarked.recycle()
            }
            // Only the cropped copy is recycled here; the loaded bitmap itself is not recycled by
            // this function.
            if (b != bitmap && b != null && b.isRecycled.not()) {
                b.recycle()
            }
        }

        /**
         * Blocking load through ImageLoader at the original image size.
         */
        private fun loadBitmap(imagePath: String, it: String): Bitmap = ImageLoader.with(
            AppContext.context
        )
            .asBitmap()
            .load(imagePath)
            .submit(Int.MIN_VALUE, Int.MIN_VALUE)
            .get()

        /**
         * Recycles the bitmap after writing it, so callers must not use it again.
         */
        private fun saveBitmapToFile(file: File, it: Bitmap) {
            WatermarkUtils.saveBitmap(it, file.absolutePath)
            BitmapUtils.recycle(it)
        }

        private fun applyImageFilter(filterType: String?, it: Bitmap): Bitmap {
            val filter = ImageFilterUtils.applyFilter(
                it, if (filterType != null) {
                    "@$filterType"
                } else {
                    null
                }
            )
            return filter ?: it
        }

        private fun ignoreShareError(throwable: Throwable) {
        }
    }
}

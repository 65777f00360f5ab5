/*
 * Shows a publish guidance bottom sheet on selected screens and handles the user's response.
 * showIfAllowed checks the shared dialog flag, guest status and the "not today" preference, then
 * fetches a PublishDialogModel from the API. If the model says to show, showGuidanceDialog checks
 * the activity again and displays PublishGuidanceDialogFragment with a GuidanceClickListener. A
 * click either opens the model's deeplink or re-downloads the avatar and publishes it as an image
 * post. Both the show and the click are logged to AnalyticsTracker. Every API subscription goes
 * into one companion-level composite, which is cleared when an observed owner is destroyed.
 */
package com.lorrenia.quasato.publish.dialog

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import api.ApiClient
import com.melodi.android.melodi.R
import com.lorrenia.quasato.activity.MainActivity
import com.lorrenia.quasato.activity.MeActivity
import com.lorrenia.quasato.album.AlbumActivity
import com.lorrenia.quasato.core.toolkit.FileUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.date.DateFormatter
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.ext.showSafely
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.profile.editprofile.activity.EditProfileActivity
import com.lorrenia.quasato.shared.publish.utils.PublishUtils as PublishUploadHelper
import ei0.DisposableHub
import app.session.UserManager
import app.session.UserPrefs
import qy.ResponseCallback
import app.deeplink.DeeplinkRouter
import vx.AnalyticsTracker
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import yl.ImageLoader
import zl0.CompositeDisposable
import zl0.Disposable
import java.io.File

class PublishDialogManager : LifecycleEventObserver {

    companion object {
        /**
         * Lives in the companion, so it is shared by every PublishDialogManager instance and by
         * every request started through the static entry points.
         */
        private val disposables = CompositeDisposable()

        private fun addDisposable(d: Disposable?) {
            d?.let { disposables.add(it) }
        }
        private fun trackClick(classify: String?) {
            AnalyticsTracker.getInstance().logClick(
                "post_popup",
                "post",
                null,
                buildTrackParams(classify)
            )
        }

        /**
         * Shows the model's toast, or a default string when it is empty, then loads the avatar URL
         * as a local file and publishes a copy of it together with model.publishText.
         */
        private fun publishScreenshot(activity: Context, seniorAvatar: String?, model: PublishDialogModel) {
            showShort(if (model.toast.isNullOrEmpty()) ResourceUtils.getString(R.string.publish_screenshot_float_tip_posting) else model.toast)
            ImageLoader
                .with(activity)
                .asFile()
                .load(seniorAvatar)
                .into(object : CustomTarget<File>() {
                    override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                        // The loaded resource is copied to a fresh temp file so that publishing
                        // works on its own file. If the copy fails, nothing is published.
                        val file = File.createTempFile("download-", ".jpg").apply { deleteOnExit() }

                        if (FileUtils.copyFile(resource, file)) {
                            val uris = listOf(Uri.fromFile(file))
                            PublishUploadHelper.publishImages(
                                uris,
                                model.publishText,
                                UserManager.userId ?: "",
                                UserManager.isGuest()
                            )
                        }
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {}
                })
        }

        /**
         * Puts the same value under both keys. For example, a scene of "square" gives
         * {type=square, button=square}.
         */
        private fun buildTrackParams(classify: String?): Map<String, Any?> {
            return mapOf(
                "type" to classify,
                "button" to classify
            )
        }

        private fun fetchModelAndShow(activity: Activity?, seniorAvatar: String?, showWidgetTip: Boolean) {
            // showWidgetTip = true asks the API for the "square" guide, and false asks for
            // "change_avatar".
            val scene = if (showWidgetTip) "square" else "change_avatar"
            ApiClient
                .get()
                .getApiService()
                .getUnpublishedGuide(scene)
                .subscribeWith(object : ResponseCallback<PublishDialogModel>() {
                    override fun onFinish() {}

                    override fun onSuccess(model: PublishDialogModel) {
                        // A null isShow counts as false, so the dialog appears only when the
                        // server explicitly sets it to true.
                        if (model.isShow == true) {
                            showGuidanceDialog(activity, seniorAvatar, showWidgetTip, model)
                        }
                    }

                    // Network and API errors are ignored, so a failed request never shows a
                    // dialog.
                    override fun onNetError(tr: Throwable) {
                    }

                    override fun onApiError(code: Int, message: String) {
                    }
                })
                ?.run { addDisposable(disposable) }
        }

        private fun showGuidanceDialog(activity: Activity?, seniorAvatar: String?, showWidgetTip: Boolean, model: PublishDialogModel) {
            // Checked again because time passes during the request and another dialog may have
            // appeared since showIfAllowed ran.
            if (DisposableHub.isDialogShowing())
                return
            // A null activity fails every check and returns here, as does any screen not in this
            // list.
            if (activity !is MainActivity
                && activity !is EditProfileActivity
                && activity !is MeActivity
                && activity !is AlbumActivity
            ) {
                return
            }
            // Needed for supportFragmentManager. The four accepted screens are expected to pass,
            // and the cast is applied only after this check.
            if (activity !is AppCompatActivity) {
                return
            }
            if (!ActivityUtils.isActivityFinishing(activity)) {
                val dialog = PublishGuidanceDialogFragment.newInstance(seniorAvatar, model)
                    .apply {
                        setListener(GuidanceClickListener(model, activity, seniorAvatar))
                    }
                dialog.showSafely(activity.supportFragmentManager, "PublishGuidanceDialogFragment")
                // The flag is raised only after showSafely is called.
                // GuidanceClickListener.onDismiss is where it is released.
                DisposableHub.markDialogShowing()
                trackShow(model.scene)
            }
        }

        private fun trackShow(scene: String?) {
            AnalyticsTracker.getInstance().logShow(
                "post_popup",
                "show",
                null,
                buildTrackParams(scene)
            )
        }

        /**
         * Public entry point. It does no work for guests or while another dialog is showing, and
         * it skips the request when the "no more prompts" preference is set and its stored time
         * falls on today.
         */
        fun showIfAllowed(activity: Activity?, seniorAvatar: String?, showWidgetTip: Boolean, slient: Boolean) {
            if (DisposableHub.isDialogShowing())
                return
            if (UserManager.isGuest()) {
                return
            }
            if (UserPrefs.isShowPublishDialog2() && DateFormatter.isToday(UserPrefs.getPublishNoMorePromptTodayTime2())) {
                return
            }
            fetchModelAndShow(activity, seniorAvatar, showWidgetTip)
        }

        class GuidanceClickListener(
            private val model: PublishDialogModel,
            private val activity: Activity,
            private val seniorAvatar: String?
        ) : PublishGuidanceDialogFragment.GuidanceActionListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                // A non-empty deeplink takes priority. The screenshot publish runs only when there
                // is no deeplink and both publishText and seniorAvatar are non-empty.
                if (!model.deeplink.isNullOrEmpty())
                    DeeplinkRouter.open(activity, model.deeplink)
                else if (!model.publishText.isNullOrEmpty() && seniorAvatar.isNullOrEmpty().not()) {
                    publishScreenshot(activity, seniorAvatar, model)
                }

                // The click is logged whichever branch ran, even when neither did.
                trackClick(model.scene)
            }

            override fun onDismiss(dialog: DialogInterface) {
                DisposableHub.onDialogDismissed()
            }
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            // Cancels pending guide requests. Because the composite is static, this also cancels
            // requests started for other screens.
            disposables.clear()
        }
    }
}

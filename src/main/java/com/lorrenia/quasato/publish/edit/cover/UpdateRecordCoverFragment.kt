/*
 * Lets the user replace a recording's cover with a gallery or camera image, crops it square and
 * shows it in a cover view chosen by media type. onCreate reads the bean from the arguments,
 * onCreateView builds the matching cover view and stores it in coverView, and onViewCreated hands
 * it the bean. The change dialog starts a gallery pick or a camera capture, and onActivityResult
 * routes that result into a crop request with code 203. The crop result then sets coverPicked,
 * coverState and the custom cover. pendingRequest records which source started the crop between
 * the two activity results, and each outcome is reported to RecordingStats.
 */
package com.lorrenia.quasato.publish.edit.cover

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.theartofdev.edmodo.cropper.CropImage
import com.lorrenia.common.view.dialog.AlertDialogHelper
import com.lorrenia.quasato.core.mvp.MVPFragment
import com.lorrenia.quasato.core.toolkit.FileUtils
import com.lorrenia.quasato.core.toolkit.PhotoPicker
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.general.bean.PublishRecordBean
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.publish.ClipImageActivity
import com.melodi.android.melodi.R

import quavano.BaseCoverPresenter
import quavano.CoverHost
import quavano.CoverInteraction
import quavano.CoverPresenter
import quavano.CoverPresenterView
import quavano.EditVideoCoverView
import quavano.QuavaNoWidget as ICoverView
import quavano.JoinQuavaNoView
import quavano.SoloQuavaNoView

import stats.RecordingStats

import launcher.ActivityLauncher

/**
 * Cover selection
 */
class UpdateRecordCoverFragment : MVPFragment<BaseCoverPresenter, CoverPresenterView>(), CoverPresenterView, CoverHost, CoverInteraction {

    /**
     * Read from the arguments in onCreate. It stays null when the fragment is created with a null
     * bean, and then onCreateView falls through to the default audio view.
     */
    private var recordBean: PublishRecordBean? = null
    /**
     * True for any media type that Recordings.isAudioType rejects. Here it only decides whether
     * the change dialog gets its reset option.
     */
    private var isVideo: Boolean = false
    /**
     * Source of the crop in progress: 1 after a gallery result and 2 after a camera result. It
     * becomes 0 when a crop finishes or any screen is cancelled, and stays -1 until the first
     * result arrives.
     */
    private var pendingRequest: Int = -1
    /**
     * Returned by getCoverState and uses the same codes as the stats reports. A cropped gallery
     * image sets 2, a cropped camera image sets 1, and otherwise it stays 0.
     */
    private var coverState: Int = 0
    private var songId: String? = ""
    private var mediaType: String? = ""
    /**
     * Becomes true when a crop succeeds and false again on any reset or cancel from the change
     * dialog.
     */
    private var coverPicked: Boolean = false
    /**
     * Path obtained when the camera option is chosen. It is read back when the camera result
     * arrives to build the URI that is cropped.
     */
    private var cropSourcePath: String? = null

    /**
     * Used for both the reset and the cancel callback of the change dialog, so cancelling also
     * drops a picked cover and restores the old one.
     */
    private fun resetCover() {
        coverPicked = false
        coverView?.restoreOldCover()
    }

    /**
     * Marks the cover as picked even when the crop result has no URI; in that case a null path
     * reaches the view.
     */
    private fun applyCoverUri(imageUri: Uri?) {
        coverPicked = true
        coverView?.setCustomCover(imageUri?.path)
    }

    /**
     * Collab invites use the same solo view as plain audio. They differ only in the crop border
     * and tip that startCropActivity adds.
     */
    private fun createAudioCollabInviteView(context: Context): View {
        return SoloQuavaNoView(context).also {
            coverView = it
            it.setInteraction(this)
        }
    }

    private fun createAudioCollabJoinView(context: Context): View {
        return JoinQuavaNoView(context).also {
            coverView = it
            it.setInteraction(this)
        }
    }

    private fun createAudioView(context: Context): View {
        return SoloQuavaNoView(context).also {
            coverView = it
            it.setInteraction(this)
        }
    }

    private fun createVideoView(context: Context): View {
        return EditVideoCoverView(context).also {
            coverView = it
            it.setInteraction(this)
        }
    }
    
    /**
     * Assigned by whichever create method onCreateView runs and null before that, so the methods
     * that delegate to it fall back when it is missing.
     */
    private var coverView: ICoverView? = null

    /**
     * Does nothing when the fragment's context is not an Activity. In that case pendingRequest is
     * already set but no crop result will follow.
     */
    private fun startCropActivity(uri: Uri) {
        val context = context
        if (context !is Activity) {
            return
        }

        val intent = CropImage.activity(uri).setAspectRatio(1, 1)
            .setRequestedSize(1080, 1080)
            .setOutputCompressQuality(70)
            .setOutputCompressFormat(Bitmap.CompressFormat.PNG)
            .getIntent(context, ClipImageActivity::class.java)

        // Collab covers are cropped with a border and a tip
        val info = when (mediaType) {
            "audio_collab_invite" -> 2 to ResourceUtils.getString(R.string.clip_start_collab_cover_tips)
            "audio_collab_join" -> 2 to ResourceUtils.getString(R.string.clip_join_collab_cover_tips)
            else -> 0 to null
        }
        // Example: for audio_collab_join the extras are border mode 2 and the join tip string; for
        // any video type they are 0 and null.
        intent.putExtra("clip_image_border_mode", info.first)
        intent.putExtra("clip_image_tips", info.second)

        // Request code 203 brings the crop outcome back through onActivityResult.
        startActivityForResult(intent, 203)
    }

    /**
     * Cancelling the gallery screen (1), the camera screen (2), or a crop (203) started from
     * either reports a "none" result. The stats code is 2 for gallery and 1 for camera, and other
     * request codes report nothing.
     */
    private fun handleCropCancel(requestCode: Int) {
        when (requestCode) {
            1 -> RecordingStats.reportCoverChangeResult(null, songId, 2, "none")
            2 -> RecordingStats.reportCoverChangeResult(null, songId, 1, "none")
            203 -> {
                when (pendingRequest) {
                    1 -> RecordingStats.reportCoverChangeResult(null, songId, 2, "none")
                    2 -> RecordingStats.reportCoverChangeResult(null, songId, 1, "none")
                }
            }
        }
        // RESULT_CANCELED is 0, so a crop result arriving after a cancel leaves coverState and the
        // stats untouched.
        pendingRequest = Activity.RESULT_CANCELED
    }

    /**
     * Example: a gallery pick leaves pendingRequest at 1, so a finished crop sets coverState to 2
     * and reports code 2 "success". A camera capture leads to coverState 1 and code 1 instead.
     */
    private fun handleCropResult(intent: Intent?) {
        when (pendingRequest) {
            1 -> {
                coverState = 2
                RecordingStats.reportCoverChangeResult(null, songId, 2, "success")
            }
            2 -> {
                coverState = 1
                RecordingStats.reportCoverChangeResult(null, songId, 1, "success")
            }
        }
        val imageUri = CropImage.getActivityResult(intent)?.uri
        pendingRequest = 0
        applyCoverUri(imageUri)
    }

    /**
     * The crop starts only when the result carries a data URI. Without one, pendingRequest is
     * still set to 1 but the flow stops here.
     */
    private fun handlePickResult(intent: Intent?) {
        pendingRequest = 1
        intent?.data?.also {
            startCropActivity(it)
        }
    }

    // 1: picked from gallery, 2: taken with camera, 203: cropped
    private fun handleActivityResult(requestCode: Int, intent: Intent?) {
        when (requestCode) {
            2 -> cropFromSourcePath()
            1 -> handlePickResult(intent)
            203 -> handleCropResult(intent)
        }
    }

    /**
     * Crops the image at the path saved when the camera option was chosen. An empty path, or one
     * that FileUtils cannot turn into a URI, ends the flow with no crop.
     */
    private fun cropFromSourcePath() {
        pendingRequest = 2
        if (!cropSourcePath.isNullOrEmpty()) {
            FileUtils.pathToUri(cropSourcePath!!)?.also {
                startCropActivity(it)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Result code 204 only shows a damaged-picture message, and any other result code is
        // ignored.
        when (resultCode) {
            Activity.RESULT_CANCELED -> handleCropCancel(requestCode)
            Activity.RESULT_OK -> handleActivityResult(requestCode, intent)
            204 ->
                // 图片损坏
                showShortRes(R.string.choose_damaged_picture_tip)
        }
    }

    /**
     * Delegates to the cover view. Without one it returns an error value carrying an
     * IllegalStateException instead of throwing.
     */
    override fun getCoverPath(): vl0.o_2<String> {
        return coverView?.getCoverPath() ?: vl0.o_2.error<String>(IllegalStateException(" mICoverView is null"))
    }

    override fun createPresenter(): BaseCoverPresenter = CoverPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        recordBean = arguments?.getParcelable("publish_record_bean")
        mediaType = recordBean?.mediaType
        songId = recordBean?.songId
        isVideo = !Recordings.isAudioType(mediaType)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Returns no view when the fragment has no context, and the non-null assertions below rely
        // on this check.
        context ?: return null
        // Unknown or null media types get the audio cover view.
        return when (mediaType) {
            "audio" -> createAudioView(context!!)
            "audio_collab_invite" -> createAudioCollabInviteView(context!!)
            "audio_freestyle" -> createAudioView(context!!)
            "audio_collab_join" -> createAudioCollabJoinView(context!!)
            "video_freestyle" -> createVideoView(context!!)
            "video_native" -> createVideoView(context!!)
            "video_collab_join" -> createVideoView(context!!)
            "video_collab_invite" -> createVideoView(context!!)
            "hook" -> createVideoView(context!!)
            else -> createAudioView(context!!)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView has set coverView, so the view receives the bean read in
        // onCreate.
        coverView?.setData(recordBean)
    }

    override fun showChangeCoverDialog(show: Boolean) {
        // If the fragment has no activity, the method returns before any dialog is built.
        AlertDialogHelper(
            activity ?: return,
            ResourceUtils.getString(R.string.recording_publish_change_cover),
            if (show && !isVideo) 1 else 0,
            object : AlertDialogHelper.Callback {
                override fun onCoverReset() {
                    resetCover()
                }

                override fun onCoverCancel() {
                    resetCover()
                }

                override fun onDismissed() {}

                // needsCrop is ignored, and the capture path is stored after the camera is
                // launched so that cropFromSourcePath can read it later.
                override fun onCameraSelected(needsCrop: Boolean) {
                    ActivityLauncher.openCamera()
                    cropSourcePath = PhotoPicker.getCapturePath(this@UpdateRecordCoverFragment)
                }

                override fun onGallerySelected() {
                    PhotoPicker.startCapture(this@UpdateRecordCoverFragment)
                }
            })
    }

    /**
     * False while no cover view exists.
     */
    override fun isCoverChanged(): Boolean = coverView?.isCoverChanged() ?: false

    override fun isCoverPicked(): Boolean = coverPicked

    override fun getCoverState(): Int = coverState

    companion object FACTORY {

        /**
         * 创建封面编辑 Fragment
         */
        fun create(recordBean: PublishRecordBean?): UpdateRecordCoverFragment {
            // Stores the bean under the same key that onCreate reads back.
            val fragment = UpdateRecordCoverFragment()
            val bundle = Bundle()
            bundle.putParcelable("publish_record_bean", recordBean)
            fragment.arguments = bundle
            return fragment
        }
    }
}

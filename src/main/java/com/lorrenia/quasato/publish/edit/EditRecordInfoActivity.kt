/*
 * Hosts the screen for editing a recording's post text, location and cover before the publish
 * screen opens. onCreate reads the chorus flag and the PublishRecordBean from the intent and
 * fetches the recording's activity info. initComposer wires a text composer and a CoverPresenter
 * whose dialog passes choices to CoverDialogListener. Gallery, camera and crop results return
 * through onActivityResult, which sets coverPath, cropType and coverEnabled. Submitting turns the
 * attachment into text, may export and upload the cover, then sends the description and location
 * before navigateToPublish picks a publish screen from activityBean and isChorusInvite.
 */
package com.lorrenia.quasato.publish.edit

import analytics.AnalyticsLogger
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import attachments.AttachmentUtils
import com.melodi.android.melodi.R
import com.theartofdev.edmodo.cropper.CropImage
import com.lorrenia.common.location.LocationModel
import com.lorrenia.common.view.dialog.ChangeCoverDialog
import com.lorrenia.quasato.shared.models.bean.RecordingActivityBean
import com.lorrenia.quasato.bean.RequestBean.UpdateRecordingDescRequest
import com.lorrenia.quasato.contentclassify.atuser.ui.AtUserActivity
import com.lorrenia.quasato.contentclassify.topic.search.ui.TopicSearchActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.UriUtils
import com.lorrenia.quasato.core.toolkit.executors.TaskExecutor
import com.lorrenia.quasato.general.bean.PublishRecordBean
import com.lorrenia.quasato.quarorix.composer.base.CompositeAttachment
import com.lorrenia.quasato.quarorix.composer.record.RecordAttachment
import com.lorrenia.quasato.quarorix.post.activity.BaseTweetActivity
import com.lorrenia.quasato.publish.edit.location.UpdateRecordLocationActivity
import com.lorrenia.quasato.util.NavigationUtils
import composer.CompositeComposer
import cover.CoverPresenter
import drafts.DraftManager
import events.ContentInsertEvent
import framework.BaseObserver
import framework.RxBus
import framework.RxTransformers
import app.api.ApiClient
import keyboard.KeyboardUtils
import app.util.collections.a_2
import model.ContestResponse
import network.ApiCallback
import text.TextComposer
import upload.PublishTaskManager

class EditRecordInfoActivity : BaseTweetActivity() {

    /**
     * Read from the isChorusInvite extra in onCreate. It selects the chorus invite publish screen
     * unless the fetched activity type is 2.
     */
    private var isChorusInvite = false

    /**
     * Comes from the "bean" extra and supplies recordingId, mediaType and songId for the requests.
     * submit overwrites its coverImage with the exported cover path.
     */
    private var recordBean: PublishRecordBean? = null

    /**
     * Set only when fetchRecordingActivity succeeds. If it stays null, navigateToPublish skips the
     * activity-type branch.
     */
    private var activityBean: RecordingActivityBean? = null

    /**
     * CoverDialogListener sets this to the camera file path before cropping, and onActivityResult
     * then replaces it with the cropped or returned path. A blank value makes submit skip cover
     * export for media types outside its list.
     */
    private var coverPath: String? = null

    private var coverPresenter: CoverPresenter? = null

    /**
     * Stays 0 until a picture is chosen. onActivityResult sets 2 for a gallery pick and 1 for a
     * camera shot, and the value goes unchanged to UploadRecordingCoverService.
     */
    private var cropType = 0

    /**
     * Holds the text of the attachment read in submit, so the cover observer can send it as the
     * description after the export.
     */
    private var attachmentText: String? = null

    /**
     * Starts true. The default and remove options of the cover dialog set it to false, and picking
     * a new gallery or camera picture sets it back to true; the value is sent to the upload
     * service.
     */
    private var coverEnabled = true

    /**
     * Resolved on first access through the shared ApiComponentFactory, so the activity uses the
     * application-wide client.
     */
    private val apiComponent: ApiClient by lazy(ApiComponentFactory.instance)

    fun getCoverPresenter(): CoverPresenter? {
        return coverPresenter
    }

    override fun getPageName(): String {
        return "post_edit_recording"
    }

    override fun initComposer() {
        val composer = CompositeComposer()
        composer.add(TextComposer())
        val presenter = CoverPresenter()
        // The presenter is stored in the field before composer.add, so getCoverPresenter below
        // returns this same presenter.
        coverPresenter = presenter
        presenter.setListener(object : CoverPresenter.Listener {
            override fun showCoverDialog() {
                KeyboardUtils.hideKeyboard(this@EditRecordInfoActivity)
                // Five media types count as video here. This flag goes to the dialog and also
                // forces the preselected value to 0.
                val isVideo = recordBean?.mediaType == "video_native" ||
                    recordBean?.mediaType == "hook" ||
                    recordBean?.mediaType == "video_collab_invite" ||
                    recordBean?.mediaType == "video_collab_join" ||
                    recordBean?.mediaType == "video_freestyle"
                val handle = CoverDialogListener(this@EditRecordInfoActivity)
                val coverChanged = getCoverPresenter()?.isCoverChanged() ?: false
                // The fourth argument is 1 only when the cover was already changed on a non-video
                // recording, and 0 otherwise. For example, a changed cover on a video_native
                // recording still passes 0.
                ChangeCoverDialog(this@EditRecordInfoActivity, ResourceUtils.getString(R.string.recording_publish_change_cover), isVideo, if (coverChanged && !isVideo) 1 else 0, handle)
            }
        })
        val coverPresenter = getCoverPresenter()
        if (coverPresenter != null) {
            composer.add(coverPresenter)
        }
        val contentPanel = getContentPanel()
        if (contentPanel != null) {
            contentPanel.setComposer(composer)
        }
        // Runs the action ("@" or "#") requested by the caller once the panels are ready
        TaskExecutor.postDelayed({
            val actionText = intent?.getStringExtra("arg_action_text")
            if (actionText == "@") {
                getContentPanel()?.insertActionText(actionText)
            } else if (actionText == "#") {
                openTopicSearch()
            }
        }, 500L)
        // A missing replace flag counts as false, and the stored sticky event is removed once its
        // content has been inserted.
        addDisposable(RxBus.getInstance().observe(ContentInsertEvent::class.java).F0 { event ->
            getContentPanel()?.insertContent(event.content(), event.replace() == true)
            RxBus.getInstance().removeSticky(ContentInsertEvent::class.java)
        })
    }

    /**
     * Only a success has an effect, which is to store the result for navigateToPublish. The other
     * callbacks leave activityBean untouched.
     */
    private fun fetchRecordingActivity() {
        val simpleNetworkCall = object : ApiCallback<RecordingActivityBean>() {
            override fun onFinish() {
            }

            override fun onApiError(code: Int, message: String) {
            }

            override fun onNetError(tr: Throwable) {
            }

            override fun onSuccess(model: RecordingActivityBean) {
                activityBean = model
            }
        }
        val service = apiComponent.apiService()
        service.getRecordingActivity(recordBean?.recordingId).K0(gm0.a_2.b()).p0(yl0.a_2.a()).d(simpleNetworkCall)
        addDisposable(simpleNetworkCall.disposable())
    }

    fun getAttachmentText(): String? {
        return attachmentText
    }

    fun getCoverPath(): String? {
        return coverPath
    }

    fun getCropType(): Int {
        return cropType
    }

    fun isCoverEnabled(): Boolean {
        return coverEnabled
    }

    fun setCoverEnabled(enabled: Boolean) {
        coverEnabled = enabled
    }

    fun setCoverPath(path: String?) {
        coverPath = path
    }

    /**
     * With no attachment observable the screen simply finishes. Otherwise the steps run in this
     * order: read the text, export the cover when needed, start the cover upload, then send the
     * description.
     */
    private fun submit() {
        val contentPanel = getContentPanel()
        val attachmentObservable = contentPanel?.observeAttachment()
        if (attachmentObservable == null) {
            this.finish()
            return
        }
        AnalyticsLogger.logClick(getPageName(), getSourceName(), "send_btn", "record", null)
        val singleNetworkCall = object : BaseObserver<String>() {
            // Receives the exported cover path. It shows loading, writes the path into the bean
            // and the publish task, and starts the upload with the crop type, the cover-changed
            // state and coverEnabled.
            override fun c(path: String) {
                showLoading()
                val recordBean = recordBean
                if (recordBean != null) {
                    recordBean.coverImage = path
                }
                setTaskCover(path)
                UploadRecordingCoverService.start(this@EditRecordInfoActivity, this@EditRecordInfoActivity.recordBean?.recordingId, path, getSourceName(), this@EditRecordInfoActivity.recordBean?.songId, getCropType(), getCoverPresenter()?.isCoverChanged() ?: false, isCoverEnabled())
            }

            // This body and f are identical: hide loading, then send the text saved by
            // extractAttachmentText. As a result the description update follows the cover export
            // chain.
            override fun a(e: Throwable) {
                dismissLoading()
                updateDescription(getAttachmentText())
            }

            override fun f() {
                dismissLoading()
                updateDescription(getAttachmentText())
            }
        }
        val consumer = object : em0.a_2<String>() {
            // Receives the text produced by extractAttachmentText, which is an empty string when
            // the attachment has none.
            override fun c(text: String) {
                // Without a chosen cover only video-like recordings still export one
                if (getCoverPath()?.isNotBlank() != true) {
                    // Example: an audio recording with no chosen cover goes straight to
                    // updateDescription, while a hook recording with no chosen cover still exports
                    // the presenter's cover.
                    if (recordBean?.mediaType != "audio_collab_join" &&
                        recordBean?.mediaType != "video_collab_invite" &&
                        recordBean?.mediaType != "video_native" &&
                        recordBean?.mediaType != "hook" &&
                        recordBean?.mediaType != "video_freestyle" &&
                        recordBean?.mediaType != "video_collab_join"
                    ) {
                        updateDescription(text)
                        return
                    }
                }
                // The lambda in this chain stores each exported path as the draft's cover for this
                // recordingId.
                getCoverPresenter()?.exportCover()?.K0(gm0.a_2.b())?.J { path ->
                    DraftManager.getInstance().updateCoverPath(recordBean?.recordingId, path)
                }?.p0(yl0.a_2.a())?.d(singleNetworkCall)
                addDisposable(singleNetworkCall.disposable())
            }

            override fun a(e: Throwable) {
            }

            override fun f() {
            }
        }
        // Each attachment is converted to text, which also caches it in attachmentText, before it
        // reaches consumer. consumer is registered as a disposable itself.
        attachmentObservable.l0 { attachment -> this.extractAttachmentText(attachment) }.p(RxTransformers.applySchedulers()).d(consumer)
        addDisposable(consumer)
    }

    /**
     * Returns an empty string when AttachmentUtils gives null, while attachmentText keeps the
     * null.
     */
    private fun extractAttachmentText(attachment: CompositeAttachment): String {
        val text = AttachmentUtils.getText(attachment)
        attachmentText = text
        return text ?: ""
    }

    /**
     * Activity type 2 takes priority over the chorus flag. If activityBean was never fetched or
     * its fetch failed, the type is null and the choice falls through to the chorus flag.
     */
    private fun navigateToPublish() {
        val activityType = activityBean?.activityRecord?.activityType
        if (activityType == 2) {
            NavigationUtils.openActivityPublish(this, recordBean?.recordingId, recordBean, activityBean)
        } else if (isChorusInvite) {
            NavigationUtils.openChorusInvitePublish(this, recordBean?.recordingId, recordBean)
        } else {
            NavigationUtils.openRecordingPublish(this, recordBean?.recordingId, recordBean, activityBean)
        }
    }

    /**
     * Does nothing when the bean has no recordingDbId or when PublishTaskManager has no task for
     * it.
     */
    private fun setTaskCover(path: String?) {
        recordBean?.recordingDbId?.let {
            PublishTaskManager.getInstance().getTask(it)?.coverPath = path
        }
    }

    /**
     * A null path falls back to the bean's coverImage, then to an empty string. The callers in
     * onActivityResult pass only non-empty paths.
     */
    private fun updateCover(path: String?) {
        val coverPresenter = coverPresenter
        coverPresenter?.setCover(path ?: recordBean?.coverImage ?: "")
    }

    /**
     * The request is skipped only when there is no text and no location. For example, an empty
     * description with a location set still sends a request that carries only the location.
     */
    private fun updateDescription(description: String?) {
        if (description.isNullOrEmpty()) {
            val functionPanel = getFunctionPanel()
            if (functionPanel?.getLocation() == null) {
                navigateToPublish()
                return
            }
        }
        showLoading()
        val simpleNetworkCall = object : ApiCallback<ContestResponse>() {

            // An API error shows a toast and keeps the user on this screen. A network error only
            // hides loading, so only a success moves on to publishing.
            override fun onApiError(code: Int, message: String) {
                ToastUtils.show(R.string.failed_description)
                dismissLoading()
            }

            override fun onNetError(tr: Throwable) {
                dismissLoading()
            }

            override fun onSuccess(model: ContestResponse) {
                dismissLoading()
                navigateToPublish()
            }

            override fun onFinish() {
            }
        }
        val updateRecordingDescRequest = UpdateRecordingDescRequest()
        val recording = DraftManager.getInstance().findRecording(recordBean?.recordingId)
        // smId comes from the draft found by recordingId and is null when no draft matches.
        updateRecordingDescRequest.smId = recording?.smId()
        updateRecordingDescRequest.description = description
        val functionPanel2 = getFunctionPanel()
        if (functionPanel2 != null) {
            val locationModel = functionPanel2.getLocation()
            if (locationModel != null) {
                updateRecordingDescRequest.latitude = locationModel.latitude
                updateRecordingDescRequest.longitude = locationModel.longitude
                val name = locationModel.name
                // A missing place name is sent as an empty string, while latitude and longitude
                // are still set.
                updateRecordingDescRequest.location = (name ?: "").toString()
            }
        }
        this.apiComponent.apiService().updateRecordingDesc(updateRecordingDescRequest).K0(gm0.a_2.b()).p0(yl0.a_2.a()).d(simpleNetworkCall)
        addDisposable(simpleNetworkCall.disposable())
    }

    override fun openTopicSearch() {
        // This class's onActivityResult has no branch for request codes 111 and 222, so their
        // results reach only the superclass call.
        TopicSearchActivity.open(this, 111, "light")
    }

    override fun openAtUser() {
        AtUserActivity.open(this, 222, "light")
    }

    override fun submitPost() {
        KeyboardUtils.hideKeyboard(this)
        submit()
    }

    override fun onPanelReady() {
        // Caps the text at 280 characters and hides the image and background-text functions; 8
        // matches Android's View.GONE.
        setMaxCharacters(280)
        setOverLimit(0)
        val functionPanel = getFunctionPanel()
        functionPanel?.setImageFunctionVisible(8)
        val functionPanel2 = getFunctionPanel()
        functionPanel2?.setBgTextVisible(8)
        // start does not put the arg_location_model extra, so this location is null unless another
        // caller adds it.
        val locationModel = intent?.getParcelableExtra<LocationModel>("arg_location_model")
        val functionPanel3 = getFunctionPanel()
        functionPanel3?.setLocation(locationModel)
    }

    override fun getOpenExtraParams(): MutableMap<String, Any> {
        val params = a_2<String, Any>()
        params["index"] = AnalyticsLogger.currentIndex()
        return params
    }

    override fun onLocationGranted() {
        val functionPanel = getFunctionPanel()
        // Opens the location screen with request code 999 and the currently set location.
        UpdateRecordLocationActivity.open(this, 999, functionPanel?.getLocation())
    }

    override fun onResume() {
        super.onResume()
        val contentPanel = getContentPanel()
        contentPanel?.onHostResume()
    }

    override fun onPause() {
        KeyboardUtils.hideKeyboard(this)
        super.onPause()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // -1 is Activity.RESULT_OK. Any other result code except 204 is ignored.
        if (resultCode == -1) {
            // 1: picked from the gallery, 2: taken with the camera, 203: cropped, 999: returns a cover path
            when (requestCode) {
                1 -> {
                    if (data != null) {
                        val uri = data.data
                        if (uri != null) {
                            // A gallery pick sets cropType to 2 and re-enables the cover. The crop
                            // then starts with request code 203, so its result lands in the 203
                            // branch.
                            coverEnabled = true
                            cropType = 2
                            startActivityForResult(CropImage.activity(uri).f(1).c(1, 1).k(1080, 1080).a(this), 203)
                        }
                    }
                }
                2 -> {
                    // This branch ignores data and crops the path that
                    // CoverDialogListener.onTakePhoto saved, with cropType set to 1.
                    if (!TextUtils.isEmpty(coverPath)) {
                        cropType = 1
                        coverEnabled = true
                        val uri = UriUtils.fromPath(coverPath)
                        if (uri != null) {
                            startActivityForResult(CropImage.activity(uri).f(1).c(1, 1).k(1080, 1080).a(this), 203)
                        }
                    }
                }
                203 -> {
                    val result = CropImage.getActivityResult(data)
                    // A missing crop URI gives a null path, which leaves the current cover
                    // unchanged.
                    val path = if (result.i() != null) result.i().path else null
                    if (!TextUtils.isEmpty(path)) {
                        coverPath = path
                        updateCover(path)
                    }
                }
                999 -> {
                    // An empty or missing cover_path leaves both coverPath and the presenter
                    // untouched.
                    val path = data?.getStringExtra("cover_path")
                    if (!TextUtils.isEmpty(path)) {
                        coverPath = path
                        updateCover(path)
                    }
                }
            }
        } else if (resultCode == 204) {
            ToastUtils.show(R.string.choose_damaged_picture_tip)
        }
    }

    /**
     * Back opens the publish screen without calling updateDescription, so typed text and location
     * are not sent from here.
     */
    override fun onBackPressed() {
        navigateToPublish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = getIntent()
        if (intent != null) {
            // A missing flag reads as false, and a missing bean leaves recordBean null. The
            // activity fetch still runs with the bean's recordingId, which may then be null.
            isChorusInvite = intent.extras?.getBoolean("isChorusInvite", false) ?: false
            recordBean = intent.extras?.getParcelable("bean") as PublishRecordBean?
            fetchRecordingActivity()
        }
    }

    companion object {

        // Lets CoverDialogListener read the activity's bean
        fun getRecordBean(activity: EditRecordInfoActivity): PublishRecordBean? {
            return activity.recordBean
        }

        /**
         * Copies the bean's display fields into a RecordAttachment wrapped in a
         * CompositeAttachment, and also passes the bean itself as the "bean" extra that onCreate
         * reads. Neither arg_action_text nor arg_location_model is put.
         */
        fun start(activity: Context, isChorusInvite: Boolean, publishRecordBean: PublishRecordBean) {
            val intent = Intent(activity, EditRecordInfoActivity::class.java)
            val compositeAttachment = CompositeAttachment()
            val recordAttachment = RecordAttachment()
            recordAttachment.setDuration(publishRecordBean.duration)
            recordAttachment.setScore(publishRecordBean.score)
            recordAttachment.setRecordingId(publishRecordBean.recordingId)
            recordAttachment.setCoverImage(publishRecordBean.coverImage)
            recordAttachment.setSongName(publishRecordBean.songName)
            recordAttachment.setMediaType(publishRecordBean.mediaType)
            recordAttachment.setPublishRecordBean(publishRecordBean)
            compositeAttachment.setRecordAttachment(recordAttachment)
            intent.putExtra("composite_attachment", compositeAttachment)
            intent.putExtra("arg_right_button_text", ResourceUtils.getString(R.string.send))
            intent.putExtra("arg_title", ResourceUtils.getString(R.string.post))
            intent.putExtra("isChorusInvite", isChorusInvite)
            intent.putExtra("bean", publishRecordBean)
            activity.startActivity(intent)
        }
    }
}

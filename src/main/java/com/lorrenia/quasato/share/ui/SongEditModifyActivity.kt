/*
 * Lets the user change an existing recording's description and cover, then sends the edit through
 * SongEditModifyViewModel. A cover comes either from the camera or gallery and then the cropper
 * (handled in onActivityResult), or from AlbumActivity, whose choice arrives as an RxBus
 * AlbumClosedEvent. Saving takes one of three paths. It uploads a cropped file through the album
 * uploader and submits with the new photo id, or it submits an album photo id it already holds, or
 * it submits only the text when the text changed. LiveData from the view model hides the loading
 * view, shows the result toast and closes the screen, and broadcasts the cover change.
 */
package com.lorrenia.quasato.share.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.activity.viewModels
import a20.AlbumEvent as AlbumClosedEvent
import a20.MapBuilder as AlbumEvents
import bus.RxBus
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.theartofdev.edmodo.cropper.CropImage
import com.lorrenia.baserecord.model.AtUserRecordModel
import inputfilter.MaxLengthFilter
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.core.toolkit.FileUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.TeamFightDetailFormatter
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.dp2px
import com.lorrenia.quasato.core.toolkit.ext.isActivityAlive
import com.lorrenia.quasato.album.AlbumActivity
import com.lorrenia.quasato.general.album.AlbumExtra
import com.lorrenia.quasato.general.bean.RecordingBean
import com.lorrenia.quasato.general.view.hashtag.HashtagUtils
import com.lorrenia.quasato.playerold.PlayerManager
import com.lorrenia.quasato.share.model.SongEditModifyModel
import com.lorrenia.quasato.share.model.SongEditModifyResultModel
import com.lorrenia.quasato.share.viewmodel.SongEditModifyViewModel
import com.lorrenia.quasato.shared.models.UserAlbum
import com.lorrenia.quasato.shared.models.event.RecordingCoverChangeEvent
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.user.UserManager
import databinding.ActivitySongEditModifyBinding
import keyboard.KeyboardUtils
import picker.MediaPickerDialog
import com.lorrenia.quasato.general.view.getAtUserInsertPosition as calculateAtUserLength
import com.lorrenia.quasato.general.view.getTopicInsertPosition as calculateTopicLength
import com.lorrenia.quasato.general.view.insertAtUser
import com.lorrenia.quasato.general.view.insertTopic
import router.IntentFactory
import blur.BlurTransformation as BlurBitmapTransformation

class SongEditModifyActivity : BaseActivity<ActivitySongEditModifyBinding>() {

    /**
     * Read from the launching intent; its cover_image is overwritten when a cover is uploaded or
     * picked from the album, and its id is required before anything is submitted.
     */
    private var recordingBean: RecordingBean? = null
    /**
     * Path returned by takePhoto, read back when the camera request returns so the photo can be
     * cropped.
     */
    private var cameraImagePath: String? = null
    /**
     * Set only by a successful crop; when non-null, save takes the upload path, which wins over
     * coverPhotoId.
     */
    private var cropResultUri: Uri? = null
    private val viewModel: SongEditModifyViewModel by viewModels()
    /**
     * Photo id from an album pick event, kept as a string; save uses it only when no cropped file
     * is pending.
     */
    private var coverPhotoId: String? = null



    companion object {
        private const val KEY_RECORDING_BEAN = "key_recording_bean"
        private const val MAX_TEXT_LIMIT = 140
        private const val REQUEST_CODE_CHOOSE_ALBUM_PHOTO = 1
        private const val REQUEST_CODE_CAMERA = 2
        /**
         * Crop results are matched under this code, so it has to equal the request code the
         * cropper library launches with.
         */
        private const val REQUEST_CODE_CROP = 203
        private const val REQUEST_CODE_AT_USER = 1000
        private const val REQUEST_CODE_CHOOSE_TOPIC = 1001

        /**
         * A null recordingBean is allowed here; initView then loads nothing and submitEdit never
         * reaches the view model.
         */
        fun start(context: Context, recordingBean: RecordingBean?) {
            context.startActivity(
                Intent(context, SongEditModifyActivity::class.java).apply {
                    putExtra(KEY_RECORDING_BEAN, recordingBean)
                },
            )
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        PlayerManager.getInstance().pause()
        recordingBean = intent.getParcelableExtra(KEY_RECORDING_BEAN)
        recordingBean?.apply {
            loadCoverImages(cover_image ?: "")
            if (recordingDesc?.isNotEmpty() == true) {
                // The stored description is converted by HashtagUtils before display; on save the
                // editor text is read back through HashtagUtils.getContent.
                binding.descEditor.setText(HashtagUtils.parseContent(recordingDesc, this@SongEditModifyActivity))
            }
            binding.descEditor.isFocusableInTouchMode = true
            binding.tvWordCount.text = ResourceUtils.getString(R.string.U20, 0,MAX_TEXT_LIMIT)
        }

        binding.layoutCover.setOnClickListener(this::onCoverClick)
        binding.ivBack.setOnClickListener(this::onCloseClick)
        binding.tvSave.setOnClickListener(this::onSaveClick)
        binding.ivAtUser.setOnClickListener(this::onAtUserClick)
        binding.ivTopic.setOnClickListener(this::onTopicClick)
        binding.descEditor.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Refreshes the counter after every edit, formatting the current length against
                // 140, for example 12 of 140.
                binding.tvWordCount.text = ResourceUtils.getString(R.string.U20, s?.length ?: 0,MAX_TEXT_LIMIT)
            }
        })
        // The filter calls back with a count when input would pass 140, and that count is shown in
        // the toast.
        binding.descEditor.addInputFilter(MaxLengthFilter(MAX_TEXT_LIMIT) { showExceededLimitToast(it.toInt()) })
    }

    private fun showExceededLimitToast(count: Int) {
        val message = ResourceUtils.getString(R.string.R0, count.toInt())
        ToastUtils.showText(message)
    }

    private fun onTopicClick(view: View?) {
        val intent = IntentFactory.buildTopicIntent(this)
        startActivityForResult(intent,REQUEST_CODE_CHOOSE_TOPIC)
    }


    /**
     * Callbacks from the album uploader singleton, registered in onSaveClick and removed in
     * onDestroy. A finished upload stores the cloud URL on the recording and then submits with the
     * uploaded photo's id, so the edit request starts only after the file is on the server.
     */
    private val uploadListener = object : AlbumEvents.Listener{
        override fun onPhotoError(photo: UserAlbum.UserAlbumPhoto?, errCode: Int, msg: String?) {
            binding.viewLoading.visibility =  View.GONE
            ToastUtils.showError(R.string.gf)
        }
        override fun onPhotoStart(photo: UserAlbum.UserAlbumPhoto?) {
            binding.viewLoading.visibility =  View.VISIBLE
        }
        override fun onPhotoUploaded(photo: UserAlbum.UserAlbumPhoto?) {
            recordingBean?.cover_image = photo?.cloudUrl
            photo?.let {
                submitEdit(it.photoId.toString())
            }
        }
    }

    private fun onAtUserClick(view: View?) {
        val intent = IntentFactory.buildAtUserIntent(this)
        startActivityForResult(intent,REQUEST_CODE_AT_USER)
    }

    private fun onSaveClick(view: View?) {
        KeyboardUtils.hideSoftInput(this)
        val uri = cropResultUri
        if (uri != null) {
            // 上传封面
            val photo = UserAlbum.UserAlbumPhoto().apply { rowId = AlbumEvents.getInstance().nextRowId(); localPath = uri.path; userId = UserManager.getCurrentUserId(); uploaded = false }
            AlbumEvents.getInstance().apply {
                this.upload(photo)
                this.addListener(uploadListener)
            }
        } else if (coverPhotoId.isNullOrEmpty().not()){
            coverPhotoId?.let {
                submitEdit(it)
            }
        }else{
            val inputText = binding.descEditor.editableText.toString()
            // Text-only path: submits with no photo id only when the editor text differs from the
            // recording's stored description, and otherwise just closes.
            if(inputText != recordingBean?.recording_desc){
                submitEdit()
            }else{
                finish()
            }
        }
    }

    /**
     * Gets plain content from the editor, then replaces every match of NEWLINE_PATTERN with two
     * newlines. replaceAll resets the matcher, so the match consumed by find is replaced too; when
     * nothing matches, the text is returned unchanged.
     */
    private fun getFormattedDescription(): String {
        val description = HashtagUtils.getContent(binding.descEditor.text) ?: ""
        val matcher = HashtagUtils.NEWLINE_PATTERN.matcher(description)
        return if (matcher.find()) matcher.replaceAll("\n\n") else description
    }


    private fun onCloseClick(view: View?) {
        finish()
    }

    private fun onCoverClick(view: View?) {
        showCoverOptions()
    }

    override fun pageId(): String {
        return ""
    }

    override fun initViewModel() {
        super.initViewModel()

        // The loading flag itself is not consulted; any emission hides the loading view.
        viewModel.loadingState().observe(this){
            hideLoading(it)
        }
        viewModel.saveResult().observe(this){
            onSaveResult(it)
        }
        viewModel.modifyResult().observe(this){
            postCoverChangedEvent(it)
        }

        // Album picks come back as bus events rather than activity results, because AlbumActivity
        // is started without a request code; the subscription is handed to addDispose.
        addDispose(RxBus.getDefault().toObservable(AlbumClosedEvent::class.java).subscribe { result ->
            onCoverUploaded(result)
        })
    }
    private fun hideLoading(isLoading: Boolean) {
        binding.viewLoading.visibility =  View.GONE
    }

    private fun onSaveResult(success: Boolean) {
        binding.viewLoading.visibility =  View.GONE
        if (success) {
            ToastUtils.showSuccess(ResourceUtils.getResString(R.string.hf))
            finish()
        } else {
            ToastUtils.showError(R.string.gf)
        }
    }

    /**
     * Broadcasts the recording id, the cover URL already stored on recordingBean by the upload or
     * album pick, and the text from the server result.
     */
    private fun postCoverChangedEvent(model: SongEditModifyResultModel) {
        RxBus.getDefault().post(RecordingCoverChangeEvent(recordingBean?.id,recordingBean?.cover_image,model.text))
    }

    /**
     * Events without a photo are ignored. cropResultUri is left untouched, so if a crop is also
     * pending, save still uploads the cropped file.
     */
    private fun onCoverUploaded(result: AlbumClosedEvent) {
        val photo = result.photo
        if (photo != null){
            recordingBean?.apply{
                this.cover_image = photo.cloudUrl
            }
            coverPhotoId = "${photo.photoId}"
            val cloudUrl: String = photo.cloudUrl
            loadCoverImages(cloudUrl)

        }
    }

    /**
     * Returns without a request when the recording or its id is null. The description is always
     * re-read from the editor, so every save path submits the current text.
     */
    private fun submitEdit(photoId: String = "") {
        recordingBean?.id?.let{
            viewModel.modifySongInfo(it,SongEditModifyModel(photoId,getFormattedDescription()))
        }
    }

    /**
     * Loads the same source twice, once as a blurred background and once with 8dp rounded corners.
     * It accepts a remote URL or, after a crop, a local file path. Each load is guarded because
     * Glide rejects loads started for a destroyed activity.
     */
    private fun loadCoverImages(coverUrl: String) {
        val loadBlurImg = coverUrl

        if (isActivityAlive()) {
            Glide.with(this)
                    .load(loadBlurImg)
                    .transform(BlurBitmapTransformation(this, 5, 25))
                    .into(binding.ivCoverBlur)
        }

        if (isActivityAlive()) {
            Glide.with(this)
                    .load(coverUrl)
                    .transform(RoundedCorners(dp2px(8f)))
                    .into(binding.ivCover)
        }
    }

    /**
     * The picker is told whether the recording is a video. Camera and gallery choices go through
     * the helper and return in onActivityResult, while the album choice returns through the RxBus
     * subscription in initViewModel.
     */
    private fun showCoverOptions() {
        MediaPickerDialog(
            this,
            ResourceUtils.getResString(R.string.A30),
            recordingBean?.isVideo == true,
            0,
            object : MediaPickerDialog.Callback {
            override fun onPickUserAlbum() {
                val albumExtra = AlbumExtra.newInstance(2)
                val intent = Intent(this@SongEditModifyActivity, AlbumActivity::class.java).apply {
                    putExtra("param_user_id", UserManager.getCurrentUserId())
                    putExtra("param_extra", albumExtra)
                }
                startActivity(intent)
            }

            override fun onDelete() {
            }

            override fun onCancel() {

            }

            override fun onTakePhoto(isVideo: Boolean) {
                // Keeps the capture path so the REQUEST_CODE_CAMERA branch can crop the photo.
                cameraImagePath = TeamFightDetailFormatter.takePhoto(this@SongEditModifyActivity)
            }

            override fun onPickGallery() {
                TeamFightDetailFormatter.pickFromGallery(this@SongEditModifyActivity)

            }
        }, ScreenUtils2.isRtl())
    }

    override fun getLayout(): ActivitySongEditModifyBinding {
        return ActivitySongEditModifyBinding.inflate(layoutInflater)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are dropped here for every request code, before the when is
        // reached.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            REQUEST_CODE_CROP -> {
                if (resultCode == Activity.RESULT_OK) {
                    val result = CropImage.getActivityResult(data)
                    cropResultUri = result?.uri
                    // Only the preview changes here; the upload waits until save reads
                    // cropResultUri.
                    result?.uri?.path?.let { loadCoverImages(it) }
                } else {
                    ToastUtils.showError(R.string.n9)
                }
            }
            REQUEST_CODE_CHOOSE_ALBUM_PHOTO -> {
                // Gallery picks are cropped after the helper's CROP_DELAY, while camera photos are
                // cropped with no delay.
                startCrop(TeamFightDetailFormatter.getPickedUri(data), TeamFightDetailFormatter.CROP_DELAY)
            }

            REQUEST_CODE_CAMERA -> {
                if (!TextUtils.isEmpty(cameraImagePath)) {
                    // The isEmpty check also covers null, so a path is present for the non-null
                    // assertion.
                    startCrop(FileUtils.getUriFromPath(cameraImagePath!!), 0L)
                }
            }
            REQUEST_CODE_AT_USER -> {
                onAtUserResult(data)
            }
            REQUEST_CODE_CHOOSE_TOPIC -> {
                if (resultCode == RESULT_OK) {
                    onTopicResult(data)
                }
            }
        }
    }

    /**
     * Returns silently when the data, the chosen user or the user id is missing. The resulting
     * length is computed before inserting: for example, if the mention would make the text 150
     * characters, that is over 140, so a toast shows the limit and nothing is inserted.
     */
    private fun onAtUserResult(data: Intent?) {
        data ?: return
        val atUser: AtUserRecordModel = data.getParcelableExtra("choose_at_user") ?: return
        val uid = atUser.id ?: return
        val userName = atUser.stageName

        val selectLength = binding.descEditor.calculateAtUserLength(userName, uid)
        if (selectLength > MAX_TEXT_LIMIT) {
            val errorText = ResourceUtils.getString(R.string.R0, MAX_TEXT_LIMIT)
            ToastUtils.showText(errorText)
        } else {
            binding.descEditor.insertAtUser(userName, uid)
        }
    }

    private fun onTopicResult(data: Intent?) {
        // Same length check as for mentions; is_official defaults to false when the extra is
        // absent.
        val topic = data?.getStringExtra("choose_topic") ?: return
        val topicIsOfficial = data.getBooleanExtra("is_official", false)
        val selectLength =  binding.descEditor.calculateTopicLength(topic, topicIsOfficial)
        if (selectLength > MAX_TEXT_LIMIT) {
            val errorText = ResourceUtils.getString(R.string.R0, MAX_TEXT_LIMIT)
            ToastUtils.showText(errorText)
        } else {
            binding.descEditor.insertTopic(topic,topicIsOfficial)
        }
    }

    private fun startCrop(uri: Uri?, delay: Long) {
        // The helper applies this block to the crop options: a 9:16 frame for video recordings and
        // a square frame otherwise.
        TeamFightDetailFormatter.startCrop(this, uri, delay){
            if (recordingBean?.isVideo==true){
                it.setAspectRatio(9, 16)
            }else{
                it.setAspectRatio(1, 1)
            }
        }
    }


    override fun onDestroy() {
        // The uploader is a singleton that holds this listener, and the listener's callbacks touch
        // binding, so it is removed before the activity is torn down.
        AlbumEvents.getInstance().removeListener(uploadListener)
        super.onDestroy()
    }

}

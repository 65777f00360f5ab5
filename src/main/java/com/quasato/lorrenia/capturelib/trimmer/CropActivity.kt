/*
 * Runs a two-step crop flow. Opened in video mode, the user picks a crop region, and the activity
 * then relaunches itself in static-frame mode, carrying that crop info, so the user can pick a
 * cover frame. CropDelegate owns the preview, export and encoding work; the activity binds buttons
 * and callbacks to it and switches labels and visibility for each mode. Confirming in static mode
 * exports and encodes the dynamic image, exports the current frame as a bitmap, uploads both files
 * and then posts their URLs through ApiService. A RESULT_OK from the static step is passed back so
 * both instances finish.
 */
package com.quasato.lorrenia.capturelib.trimmer

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.quasato.lorrenia.capturelib.trimmer.crop.ApiService
import com.quasato.lorrenia.capturelib.trimmer.crop.CropDelegate
import com.quasato.lorrenia.capturelib.trimmer.crop.CropInfo
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.BitmapUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.uploader.v2.model.FileInfo
import com.lorrenia.quasato.user.UserManager
import listener.ButtonKeyOrBuilder
import databinding.ActivityCropBinding
import network.ServiceBuilder as ApiClient
import toast.TipToast
import uploader.UploadManager
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CropActivity: BaseActivity<ActivityCropBinding>() {

    companion object {
        /**
         * Matches the result of the relaunched static-frame instance in onActivityResult.
         */
        private const val REQUEST_CODE = 1
    }

    /**
     * Assigned in initView, so every use goes through a null-checked call.
     */
    var delegate: CropDelegate? = null
    /**
     * Built on first access, which is the first call to uploadAndFinish.
     */
    private val apiService by lazy {
        createApiService()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // A missing intent or extra yields false, which means video mode.
        val isStaticFrame = intent != null && intent!!.getBooleanExtra("isStaticFrame", false)
        delegate = CropDelegate(this,
            getBinding(), isStaticFrame, intent?.getStringExtra("path"),intent?.getParcelableExtra("crop_info"))
        // Registering the delegate lets it receive this activity's lifecycle events.
        lifecycle.addObserver(delegate!!)
        setupViews(isStaticFrame)
        // Only the first two values reach the drag view, as its video dimensions.
        delegate?.setSizeChangedCallback { row1, width, size ->
            updateCropSize(row1.toInt(), width.toInt(), size.toLong())
        }
        getBinding().backButton.setOnClickListener { onBackClicked() }
        getBinding().confirmButton.setOnClickListener { _ -> onConfirmClicked(isStaticFrame) }
    }

    private fun setupViews(isStaticFrame: Boolean) {
        // Captured by both lambdas below: it starts true, and the delegate's finish callback
        // clears it, which lets the seek bar listener start passing touches through.
        var disableSeekBar = true
        delegate?.setOnFinish {
            disableSeekBar = false
        }
        // This is a lambda rather than a value, so the drag view asks about the mode each time it
        // checks.
        getBinding().dragView.canDrag = { isVideoMode(isStaticFrame) }
        if(!isVideoMode(isStaticFrame)) {
            getBinding().titleText.text = getString(R.string.crop_static_frame_title)
            getBinding().tipText.text = getString(R.string.crop_static_frame_desc)
            getBinding().confirmButton.text = getString(R.string.crop_static_frame_confirm)
            getBinding().hintText.text = getString(R.string.crop_static_frame_hint)
            // The static-frame screen hides the timeline and the playback control, leaving only
            // the frame choice.
            getBinding().timeLineBar.visibility = View.GONE
            getBinding().playView.visibility = View.GONE
        } else {
            getBinding().titleText.text = getString(R.string.crop_dynamic_title)
            getBinding().tipText.text = getString(R.string.crop_dynamic_desc)
            getBinding().confirmButton.text = getString(R.string.crop_dynamic_confirm)
        }
        // Touches are swallowed in static mode and until the delegate reports it is ready
        getBinding().seekBar.setOnTouchListener { v, event ->
            isStaticFrame || disableSeekBar
        }
    }

    private fun isVideoMode(isStaticFrame: Boolean) = !isStaticFrame

    private fun updateCropSize(row: Int, col: Int, size: Long) {
        getBinding().dragView.setVideoSize(row, col)
    }

    override fun getLayout(): ActivityCropBinding = ActivityCropBinding.inflate(layoutInflater)

    override fun pageId(): String = ""

    override fun setTranslucentStatus() {}

    /**
     * Returning true consumes the hardware back key, so the on-screen back button is the only way
     * out of this screen.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {

        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                true
            }
            else -> {
                super.onKeyDown(keyCode, event)
            }
        }

    }

    private fun onBackClicked() {
        finish()
    }

    private fun onConfirmClicked(isStaticFrame: Boolean) {
        if (isVideoMode(isStaticFrame)) {
            // The incoming intent is reused, so the path extra carries over, and setting
            // isStaticFrame to true makes the new instance open in cover-frame mode.
            intent?.putExtra("crop_info", delegate?.buildCropInfo())
            intent?.putExtra("isStaticFrame", true)
            intent?.setComponent(ComponentName(this, CropActivity::class.java))
            startActivityForResult(intent, REQUEST_CODE)
        } else {
            // This is the crop info the video step attached before relaunching.
            val cropInfo = intent?.getParcelableExtra<CropInfo>("crop_info")
            // Export and encode the dynamic image, then export the chosen static frame and upload both
            delegate?.apply {
                showCropDialog()
                // The chain is export with the first step's crop, encode to a file path, then
                // export again with the current crop for the cover.
                startExport(this@CropActivity, cropInfo) {
                    delegate?.encodeBitmap(it) { path ->
                        val animCropInfo = delegate?.buildCurrentCropInfo()
                        delegate?.startExport(this@CropActivity, animCropInfo) {
                            // The first bitmap of the second export becomes the cover; it is null
                            // when the result is null or empty.
                            uploadImages(path, it?.getOrNull(0))
                        }
                    }
                }
            }
        }

    }


    private fun createApiService(): ApiService {
        return ApiClient.Builder(AppContextHolder.getApplication()).create(ApiService::class.java)
    }


    private fun uploadImages(dynamicPath: String?, staticChoice: Bitmap?) {
        lifecycleScope.launch {
            // The file has a fixed name under filesDir, so each upload overwrites the previous
            // cover.
            val staticImgPath = filesDir.absolutePath + File.separator + "static_img.png"
            withContext(Dispatchers.IO) {
                if (BitmapUtils.saveToFile(
                        staticChoice,
                        Bitmap.CompressFormat.PNG,
                        100,
                        File(staticImgPath)
                    )
                ) {
                    val list = mutableListOf<FileInfo>()
                    // The dynamic file is added first, because onSuccess reads ids by position:
                    // index 0 as the dynamic image and index 1 as the cover.
                    dynamicPath?.let {
                        list.add(
                            FileInfo(
                                bizName = uploader.UploadBizType.DYNAMIC_IMAGE.bizName,
                                fileType = "image/webp",
                                originPath = it
                            )
                        )
                    }
                    list.add(
                        FileInfo(
                            bizName = uploader.UploadBizType.DYNAMIC_IMAGE.bizName,
                            fileType = "image/png",
                            originPath = staticImgPath
                        )
                    )

                    UploadManager.upload(list, object : ButtonKeyOrBuilder {
                        override fun onSuccess(ids: List<Long>) {
                            // For example, with ids [11, 12], 11 maps to the dynamic URL and 12 to
                            // the cover URL.
                            val dyId = ids.getOrNull(0)
                            val dyUrl = dyId?.let { UploadManager.getFileUrl(it) }
                            val staticId = ids.getOrNull(1)
                            val staticUrl = staticId?.let { UploadManager.getFileUrl(it) }
                            uploadAndFinish(dyUrl, staticUrl)
                        }

                        override fun onProgress(
                            ids: List<Long>,
                            currentBytes: Long,
                            totalBytes: Long
                        ) {
                        }

                        // On failure the progress dialog is closed, so the user stays on this
                        // screen and can confirm again.
                        override fun onFailure(ids: List<Long>) {
                            ToastUtils.show(R.string.crop_upload_failed)
                            delegate?.dismissDialog()
                        }
                    })

                }
            }
        }
    }

    private fun uploadAndFinish(dyUrl: String?, staticUrl: String?) {
        lifecycleScope.launch {
            try {
                // The network call runs on the IO dispatcher, and the code after it resumes on the
                // lifecycle scope's dispatcher.
                val res = withContext(Dispatchers.IO){
                    apiService.upLoadDynamicImage(
                        UserManager.getUserId(),
                        mapOf(
                            "dynamic_content" to dyUrl,
                            "cover_sheet_content" to staticUrl
                        )
                    )
                }

                delegate?.dismissDialog()
                // A null response shows the failure toast, and the activity stays open.
                res?.let {
                    TipToast.show(ResourceUtils.getString(R.string.crop_upload_success))
                    setResult(Activity.RESULT_OK)
                    finish()
                } ?: ToastUtils.show(R.string.crop_upload_failed)
            } catch (e: Exception) {
                ToastUtils.show(R.string.crop_upload_failed)
                delegate?.dismissDialog()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // When the static step succeeds, this video-step instance also finishes with OK, so the
        // original caller gets a single success result.
        if(requestCode == CropActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
            return
        }
    }

    override fun onPause() {
        super.onPause()
        // Playback stops whenever the activity leaves the foreground, including while the
        // static-frame instance is shown.
        delegate?.pausePlayer()
    }

}

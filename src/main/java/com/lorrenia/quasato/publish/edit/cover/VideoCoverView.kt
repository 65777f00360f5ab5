/*
 * Builds the cover for a video publish record, using either a frame taken from the recording's
 * video or an image chosen by the user. setData shows or hides the side shadows by mediaType and
 * starts loadRecordInfo, which looks up the recording on the RxSchedulers io scheduler and passes
 * the resolved path and duration to setVideoSource. setVideoSource falls back to the record's
 * coverImage when no path comes back; otherwise it previews the frame at mFrameSeconds.
 * setImageCover switches to image mode. coverPath produces the final path, saving a JPEG frame in
 * video mode, then deletes the video's temp directory.
 */
package com.lorrenia.quasato.publish.edit.cover

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.google.gson.JsonSyntaxException
import com.lorrenia.quasato.audio.parms.AudioParams
import com.lorrenia.quasato.controller.SMCompressController
import com.lorrenia.quasato.core.toolkit.BitmapUtils
import com.lorrenia.quasato.core.toolkit.FileUtils
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.StorageUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.general.bean.PublishRecordBean
import com.lorrenia.starmakerapp.R
import interaction.CoverInteraction
import n71.o_2
import io.reactivex.Observer
import draft.DraftManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.target.Target
import schedulers.RxSchedulers
import java.io.File

class VideoCoverView : ConstraintLayout {

    val mIvCover: ImageView by bindView(R.id.jg)
    val mIvGetPhoto: ImageView by bindView(R.id.dh)
    val mIvShadowLeft: ImageView by bindView(R.id.Gj)
    val mIvShadowRight: ImageView by bindView(R.id.Hj)


    // 数据相关
    private var mPublishRecordBean: PublishRecordBean? = null // 发布参数
    /**
     * Selects the branch in coverPath. loadVideoFrame sets it to true only for a non-null uri, and
     * setImageCover sets it to false.
     */
    private var mUseVideoFrame = true // 是否使用视频帧作为封面
    private var mCoverPath: String? = null // 用户自定义封面路径
    private var mVideoUri: Uri? = null // 视频路径
    private var mVideoDuration: Long = 0 // 视频总时长
    /**
     * Passed to loadVideoFrame as timeInMillis and multiplied by 1000 for Glide's frame option.
     * setVideoSource resets it to 0, which selects the first frame.
     */
    private var mFrameSeconds: Long = 0 // 选择的视频帧时长
    private var ivCoverVisible = true
    /**
     * Holds the last frame that loaded successfully. The next frame load uses it as its
     * placeholder, so the previous image stays visible during the 300 ms crossfade.
     */
    private var mCoverDrawable: Drawable? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.ld, this, true)
        bindClickListeners()
    }

    private fun bindClickListeners() {
        mIvGetPhoto.setOnClickListener { onGetPhotoClick() }
    }

    private fun onGetPhotoClick() {

    }

    private fun resolveCoverPath(recordingDbId: Long): String? {
        val localRecording = DraftManager.getInstance().getRecording(recordingDbId)

        val controller = SMCompressController.forRecording((recordingDbId))
        val audioParams = controller?.params()
        val currentImagePath = audioParams?.path
        if (FileUtils.isEmpty(currentImagePath)) {
            return currentImagePath
        }
        val newPath = try {
            val newAudioParams = Gsons.gson.fromJson<AudioParams>(
                    localRecording?.draftJson,
                    AudioParams::class.java)
            newAudioParams?.path
        } catch (e: JsonSyntaxException) {
            // 解析失败则使用当前路径
            return currentImagePath
        }
        return if (FileUtils.isEmpty(newPath)) {
            newPath
        } else {
            localRecording?.path
        }
    }

    private fun loadCover(coverPath: String?) {
        if (context?.isAlive == true) {
            Glide.with(context).load(coverPath)
                    .placeholder(com.lorrenia.quasato.shared.resource.R.drawable.M)
                    .into(mIvCover)
        }
    }

    private fun loadVideoFrame(fileUri: Uri?, timeInMillis: Long) {
        if (fileUri != null) {
            mUseVideoFrame = true
            if (context?.isAlive == true) {
                Glide.with(context).load(fileUri)
                        .placeholder(mCoverDrawable)
                        .transition(DrawableTransitionOptions().crossFade(300))
                        .apply(RequestOptions().frame(timeInMillis * 1000)) // ex. frame(10000)
                        .listener(object : RequestListener<Drawable> {
                            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                                // Returning false leaves the failure to Glide's normal handling of
                                // the target.
                                return false
                            }

                            override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                                // Caches the frame for the next load's placeholder. Returning
                                // false still lets Glide put the frame into mIvCover.
                                mCoverDrawable = resource
                                return false
                            }
                        })
                        .into(mIvCover)
            }
        }
    }

    fun setImageCover(coverPath: String?) {
        // Switches coverPath to the image branch, where mCoverPath is the value it emits.
        mUseVideoFrame = false
        mCoverPath = coverPath

        loadCover(coverPath)
    }

    /**
     * 设置封面视频
     * @param videoPath 视频路径
     * @param videoDuration 视频总时长
     */
    fun setVideoSource(videoPath: String?, videoDuration: Long) {
        // A null or empty path switches to image mode with the record's coverImage. An error in
        // loadRecordInfo also reaches this branch, through setVideoSource(null, 0).
        if (videoPath.isNullOrEmpty()) {
            setImageCover(mPublishRecordBean?.coverImage)
        } else {
            mVideoUri = Uri.fromFile(File(videoPath))
            mVideoDuration = videoDuration
            mFrameSeconds = 0

            loadVideoFrame(mVideoUri, mFrameSeconds)
        }
    }

    private fun deleteTempFile() {
        try {
            // Removes the whole parent directory of the video file, not just the file itself. Any
            // exception is caught and ignored.
            FileUtils.deleteDir(File(mVideoUri?.path).parent)
        } catch (e: Exception) {
        }
    }

    /**
     * Each read builds a new o_2 from the create block below. deleteTempFile runs at the end of
     * that block in both modes, after the path or the error has been emitted.
     */
    val coverPath: o_2<String>
        get() {
            return o_2.create<String> {
                if (mUseVideoFrame) {
                    try {
                        // When the context is not alive, the video branch emits neither a value
                        // nor an error before cleanup.
                        if (context.isAlive) {
                            val imageFile = StorageUtils.createImageFile(context)
                            val path = imageFile?.path

                            val bitmap = context.takeIf {
                                it?.isAlive == true
                            }?.let { Glide.with(it) }?.asBitmap()?.load(mVideoUri)?.frame(mFrameSeconds * 1000)?.submit()?.get()
                            when {
                                // Checked first, so that nothing is emitted once the subscriber
                                // has disposed.
                                it.isDisposed -> {
                                }
                                path.isNullOrEmpty() -> {
                                    it.onError(IllegalStateException("video cover file path is null or empty"))
                                }
                                // Writes the bitmap as a JPEG at quality 90 into imageFile. Only a
                                // true result emits the path and completes.
                                BitmapUtils.saveBitmap(bitmap, Bitmap.CompressFormat.JPEG, 90, imageFile) -> {
                                    it.onNext(path)
                                    it.onComplete()
                                }
                                else -> {
                                    it.onError(IllegalStateException("save bitmap to file failed"))
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // An exception is forwarded only while the subscriber is still attached.
                        it.takeIf { !it.isDisposed }?.onError(e)
                    }
                } else {
                    when {
                        it.isDisposed -> {
                        }
                        mCoverPath.isNullOrEmpty() -> {
                            it.onError(IllegalStateException("cover file path is null or empty"))
                        }
                        else -> {
                            it.onNext(mCoverPath)
                            it.onComplete()
                        }
                    }
                }

                deleteTempFile()
            }
        }

    fun setData(publishRecordBean: PublishRecordBean?) {
        mPublishRecordBean = publishRecordBean

        // Only a mediaType of "video_collab_invite" shows both side shadows. Any other value, or a
        // null record, hides them.
        if (publishRecordBean?.mediaType == "video_collab_invite") {
            mIvShadowLeft.visibility = View.VISIBLE
            mIvShadowRight.visibility = View.VISIBLE
        } else {
            mIvShadowLeft.visibility = View.GONE
            mIvShadowRight.visibility = View.GONE
        }

        loadRecordInfo()
    }

    fun setInteraction(interaction: CoverInteraction?) {}

    private fun loadRecordInfo() {
        o_2.fromCallable {
            // A missing record throws here, which leads to onError and the image fallback.
            val recordBean = mPublishRecordBean ?: throw IllegalArgumentException("publish record id is null")
            val recordingDbId = recordBean.recordingDbId
            val localRecording = DraftManager.getInstance().getRecording(recordingDbId)
            val imagePath = resolveCoverPath(recordingDbId)
            // The duration may be null. onNext replaces a null duration with 0 before it calls
            // setVideoSource.
            Pair(imagePath, localRecording?.duration)
        }.subscribeOn(RxSchedulers.io())
                .subscribe(object: Observer<Pair<String?, Long?>> {
                    override fun onSubscribe(d: r71.b_2) {  }

                    override fun onNext(t: Pair<String?, Long?>) {
                        setVideoSource(t.first, t.second ?: 0)
                    }

                    override fun onError(e: Throwable) {
                        setVideoSource(null, 0)
                    }

                    override fun onComplete() {
                    }
                })
    }

    companion object
}

/*
 * Shows and supplies the cover image for a publish record being edited, in one of two modes.
 * setData stores the record, toggles the side shadows and starts fetchCover, which looks up a
 * video path and duration on a background scheduler and hands them to setCoverInfo. A non-empty
 * video path switches to video mode, where the image loader shows a frame of that video. Otherwise
 * the record's coverImage is loaded in image mode. getCoverPath later turns the current mode into
 * one file path: a newly saved JPEG frame in video mode, or the stored coverPath in image mode.
 */
package quavano

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.google.gson.JsonSyntaxException
import com.melodi.android.melodi.R
import com.lorrenia.quasato.audio.parms.AudioParams
import com.lorrenia.quasato.controller.SMCompressController
import com.lorrenia.quasato.core.toolkit.BitmapUtils
import com.lorrenia.quasato.core.toolkit.StorageUtils
import com.lorrenia.quasato.core.toolkit.FileUtils
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.ext.ContextExt
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.bean.PublishRecordBean
import draft.DraftManager
import imageloader.ImageLoader
import java.io.File
import rx.Observable2
import io.reactivex.Observer
import rxdisposable.Disposable
import schedulers.RxSchedulers

class EditVideoCoverView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ConstraintLayout(context, attrs, defStyle), QuavaNoWidget {

    val mIvCover by bindView<ImageView>(R.id.iv_cover)
    val mIvGetPhoto by bindView<ImageView>(R.id.iv_get_photo)
    val mIvShadowLeft by bindView<ImageView>(R.id.iv_shadow_left)
    val mIvShadowRight by bindView<ImageView>(R.id.iv_shadow_right)

    /**
     * Receives onGetPhoto(false) when the photo button is tapped; while it is null, taps do
     * nothing.
     */
    private var interactionListener: CoverInteraction? = null
    /**
     * Together with coverTimeSeconds, this picks the frame that getCoverPath extracts; both are
     * set in setCoverInfo.
     */
    private var coverUri: Uri? = null
    private var coverTimeSeconds: Long = 0L
    private var coverDuration: Long = 0L
    /**
     * The last frame delivered to onResourceReady. It is reused as the placeholder for the next
     * frame load, so the old frame stays visible during the cross-fade, and refreshCover puts it
     * back on mIvCover.
     */
    private var coverDrawable: Drawable? = null
    private var coverPath: String? = null
    private var canInteract = true
    /**
     * Selects the getCoverPath branch: loadVideoFrame sets it to true and setCoverPath sets it to
     * false.
     */
    private var isVideoCoverMode = true
    private var publishRecord: PublishRecordBean? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_edit_video_record_cover, this, true)
        bindListeners()
    }

    private fun bindListeners() {
        mIvGetPhoto.setOnClickListener { onGetPhotoClick(it) }
    }

    private fun onGetPhotoClick(view: View) {
        interactionListener?.onGetPhoto(false)
    }

    private fun loadCover(path: String?) {
        // Without a network, nothing is requested and mIvCover keeps whatever it showed before.
        if (ContextExt.isNetworkAvailable(context)) {
            ImageLoader.with(context)
                    .load(path)
                    .placeholder(R.drawable.song_place_holder)
                    .into(mIvCover)
        }
    }

    private fun loadVideoFrame(uri: Uri?, duration: Long) {
        if (uri == null) return
        isVideoCoverMode = true
        if (ContextExt.isNetworkAvailable(context)) {
            ImageLoader.with(context)
                    .load(uri)
                    .placeholder(coverDrawable)
                    .transition(DrawableTransitionOptions().crossFade(300))
                    .apply(RequestOptions().frame(duration * 1000))
                    .listener(object : RequestListener<Drawable> {
                        // Returning false from both callbacks leaves Glide to update mIvCover
                        // itself; onResourceReady only keeps a copy of the drawable.
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean) = false

                        override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                            coverDrawable = resource
                            return false
                        }

                    })
                    .into(mIvCover)
        }
    }

    /**
     * Deletes the parent folder of the cover video.
     */
    private fun deleteCoverCache() {
        // If coverUri is null, the File constructor throws and the catch swallows it, so nothing
        // is deleted and no error reaches the caller.
        try {
            val path = File(coverUri?.path).parent
            FileUtils.deleteDir(path)
        } catch (e: Exception) {
        }

    }

    private fun fetchCover() {
        Observable2.fromCallable<Pair<String?, Long?>> {
            // A missing record id throws inside the callable, which routes to onError and then to
            // setCoverInfo(null, 0), so the record's coverImage is used instead.
            val recordId = publishRecord?.recordingDbId
                    ?: throw IllegalArgumentException("publish record id is null")
            val coverPath = resolveCoverPath(recordId)
            val duration = DraftManager.getInstance().getRecording(recordId)?.duration

            return@fromCallable Pair(coverPath, duration)
        }
                .subscribeOn(RxSchedulers.io())
                .subscribe(object : Observer<Pair<String?, Long?>> {
                    override fun onNext(t: Pair<String?, Long?>) {
                        // A recording without a duration arrives as null and is stored as 0.
                        setCoverInfo(t.first, t.second ?: 0L)
                    }

                    override fun onError(e: Throwable) {
                        setCoverInfo(null, 0L)
                    }

                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                })
    }

    override fun isInteractive(): Boolean {
        return canInteract
    }

    override fun refreshCover() {
        mIvCover.setImageDrawable(coverDrawable)
    }

    fun setCoverInfo(path: String?, duration: Long) {
        if (path.isNullOrEmpty()) {
            coverPath = publishRecord?.coverImage
            setCoverPath(coverPath)
        } else {
            coverUri = Uri.fromFile(File(path))
            coverDuration = duration
            coverTimeSeconds = 0
            loadVideoFrame(coverUri, coverTimeSeconds)
        }
    }

    override fun setCoverPath(path: String?) {
        isVideoCoverMode = false
        coverPath = path
        loadCover(path)
    }

    override fun getCoverPath(): Observable2<String> {
        return Observable2.create<String> { emitter ->

            //generate temp cover file by video frame
            if (isVideoCoverMode) {
                try {
                    if (ContextExt.isNetworkAvailable(context)) {
                        val frame = StorageUtils.createImageFile(context)
                        // submit().get() blocks until Glide has decoded the bitmap, so this
                        // observable must be subscribed off the main thread.
                        val bitmap = ImageLoader.with(context).asBitmap().load(coverUri).frame(coverTimeSeconds * 1000).submit().get()
                        val filePath = frame?.path

                        if (!emitter.isDisposed)
                            if (!filePath.isNullOrEmpty()) {
                                // The frame is written as a JPEG at quality 90 into the file from
                                // createImageFile, and only that file's path is emitted.
                                if (BitmapUtils.save(bitmap, Bitmap.CompressFormat.JPEG, 90, frame)) {
                                    emitter.onNext(filePath)
                                    emitter.onComplete()
                                } else
                                    emitter.onError(IllegalStateException("save bitmap to file failed"))

                            } else
                                emitter.onError(IllegalStateException("video cover file path is null or empty"))
                    }
                } catch (t: Exception) {
                    if (!emitter.isDisposed)
                        emitter.onError(t)
                }
            } else {
                if (!emitter.isDisposed) {
                    val path = coverPath
                    if (!path.isNullOrEmpty()) {
                        emitter.onNext(path)
                        emitter.onComplete()
                    } else
                        emitter.onError(IllegalStateException("cover file path is null or empty"))
                }
            }

            // Runs after the emitter calls in both branches. In video mode, the frame file has
            // already been written when the cover video's folder is removed.
            deleteCoverCache()
        }
    }

    override fun setData(data: PublishRecordBean?) {
        publishRecord = data
        // Only the "video_collab_invite" media type shows the two shadow images; any other type,
        // or null data, hides them.
        if (data?.mediaType == "video_collab_invite") {
            mIvShadowLeft.visibility = View.VISIBLE
            mIvShadowRight.visibility = View.VISIBLE
        } else {
            mIvShadowLeft.visibility = View.GONE
            mIvShadowRight.visibility = View.GONE
        }
        fetchCover()
    }

    override fun setInteraction(interaction: CoverInteraction?) {
        interactionListener = interaction
    }

    private fun resolveCoverPath(recordId: Long): String? {
        val record = DraftManager.getInstance().getRecording(recordId)

        var coverPath: String? = null

        // The compress controller's params path for this recording is the first choice.
        SMCompressController.forRecording(recordId)
                ?.params()
                ?.path()
                ?.also { coverPath = it }

        // Fall back to the path in the stored audio params, then to the record's output path.
        if (!FileUtils.isValidPath(coverPath)) {
            var paramsPath: String? = null
            try {
                Gsons.instance().fromJson(record?.draftJson, AudioParams::class.java)
                        ?.path()
                        ?.also { paramsPath = it }
            } catch (e: JsonSyntaxException) {
                // If the draft JSON can't be parsed, the controller's result is returned, even
                // when it failed the validity check.
                return coverPath
            }

            return try {
                // For example, if the controller gives no path but the draft JSON holds a valid
                // path, that path is returned; if neither is valid, the recording's own path is
                // used.
                if (FileUtils.isValidPath(paramsPath)) paramsPath else record?.path
            } catch (e: JsonSyntaxException) {
                paramsPath
            }
        }

        return coverPath
    }

    companion object

}

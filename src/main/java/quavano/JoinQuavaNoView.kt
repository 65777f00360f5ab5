/*
 * Shows the two-part cover for the join-recording screen: the left image holds the start
 * recording's cover and the right image holds this recording's cover. setData fills both sides,
 * from the record bean or from network requests. Those requests run on the io scheduler, deliver
 * on the main thread, and are collected in a lazily created CompositeDisposable that is disposed
 * on detach. Cover clicks are forwarded to CoverInteraction with the current changed flag.
 * setCustomCover and restoreOldCover swap the right-hand path and toggle the overlay views.
 * getCoverPath composes both paths into one image and saves it to a new file.
 */
package quavano

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.coordinatorlayout.widget.CoordinatorLayout

import app.api.ApiClient
import app.AppEnvironment

import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.BitmapUtils
import com.lorrenia.quasato.core.toolkit.StorageUtils
import com.lorrenia.quasato.core.toolkit.DefaultCoverFiles
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.bean.PublishRecordBean

import imagemodel.CoverSource

import io.reactivex.android.schedulers.AndroidSchedulers
import schedulers.RxSchedulers

import callbacks.ResponseCallback

import reactive.Observable2

import imageloader.ImageLoader

import disposables.CompositeDisposable
import disposables.Disposable

/**
 * 加入和声翻唱录制页面专用封面视图
 */
class JoinQuavaNoView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : CoordinatorLayout(context, attrs, defStyle), QuavaNoWidget {

    val mIvCoverLeft: ImageView by bindView(R.id.iv_cover_left)
    val mIvCoverRight: ImageView by bindView(R.id.iv_cover_right)
    val mIvGetPhoto: ImageView by bindView(R.id.iv_get_photo)
    val mIvAddPhoto: ImageView by bindView(R.id.iv_add_photo)
    val mIvCoverShadow: ImageView by bindView(R.id.iv_cover_shadow)

    /**
     * Set to true by setCustomCover and back to false by restoreOldCover. It is both the value
     * passed to onCoverClick and the result of isCoverChanged.
     */
    var mIsShowBackToOldCover = false
    //原唱的片头封面路径
    var mStartQuavaNoPath: String? = null
    //暂时展示的图片路径
    var mPathPhoto: String? = null
    //录制时的封面
    var mOldPathPhoto: String? = null

    /**
     * Null until the first addDisposable call. clearDisposable sets it back to null, so a request
     * made after detach gets a fresh container.
     */
    private var compositeDisposable: CompositeDisposable? = null
    var mPublishRecordBean: PublishRecordBean? = null
    /**
     * Resolved on first use, which is the first cover request made from setData.
     */
    private val mHttpClient: ApiClient by lazy {
        AppEnvironment.getWorkConfiguration().apiClient
    }
    var mCoverInteraction: CoverInteraction? = null

    init {
        // Inflated with attachToRoot true, so the layout's children become children of this view.
        // initListener reads the bound image views, so it must run after this.
        LayoutInflater.from(context).inflate(R.layout.layout_edit_join_audio_collab_record_cover, this, true)

        initListener()

    }

    /**
     * 添加订阅，需要时创建容器
     */
    private fun addDisposable(disposable: Disposable) {
        // Creating the container on demand lets clearDisposable drop it entirely. Later requests
        // still have somewhere to register.
        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }
        compositeDisposable?.add(disposable)
    }

    /**
     * 取消全部订阅并释放容器
     */
    private fun clearDisposable() {
        compositeDisposable?.dispose()
        compositeDisposable = null
    }

    private fun initListener() {
        // Both buttons report the same event. Which one is visible depends on whether a custom
        // cover is shown.
        mIvGetPhoto.setOnClickListener {
            mCoverInteraction?.onCoverClick(mIsShowBackToOldCover)
        }
        mIvAddPhoto.setOnClickListener {
            mCoverInteraction?.onCoverClick(mIsShowBackToOldCover)
        }
    }

    /**
     * 设置右侧图片
     *
     * @param imageUrl 加载的url
     */
    private fun setCoverRightImage(imageUrl: String?) {

        // The join placeholder drawable is shown on the right until the image loads.
        ImageLoader.with(this)
                .load(imageUrl)
                .placeholder(R.drawable.bg_join_collab_default_cover)
                .centerCrop()
                .into(mIvCoverRight)
    }

    /**
     * 获取默认封面
     */
    private fun getDefaultCover(collabRecordingId: String) {
        // Errors and exceptions are ignored; a failed request falls back to the bundled default drawable.
        val callback = object : ResponseCallback<CoverModel>() {
            // The server URL becomes both the current and the old path. restoreOldCover then
            // returns to it.
            override fun onSuccess(model: CoverModel) {
                setDefaultCover(model.coverUrl)
            }

            override fun onError(code: Int, message: String?) {

            }

            override fun onException(tr: Throwable) {

            }

            // A failure that onError and onException leave unhandled falls back.
            override fun onFinish() {
                if (isFailed) {
                    setDefaultCover(R.drawable.bg_join_collab_default_cover)
                }
            }
        }
        // The call runs on RxSchedulers.io(). Its callbacks are observed on the Android main
        // thread, so they can update the image views directly.
        mHttpClient.apiService
                .getCollabRecordingDefaultCover(collabRecordingId, 1, 0)
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback)
        // Registered so that clearDisposable on detach also disposes this request.
        addDisposable(callback.disposable)
    }

    /**
     * 获取默认封面
     */
    private fun getStartDefaultCover(startCollabRecordingId: String?) {
        val callback = object : ResponseCallback<CoverModel>() {
            // A successful response replaces the start cover with the URL from the server.
            override fun onSuccess(model: CoverModel) {
                setStartQuavaNo(model.coverUrl)
            }

            override fun onError(code: Int, message: String?) {

            }

            override fun onException(tr: Throwable) {

            }

            override fun onFinish() {
                // On failure, the left side falls back to the record bean's coverImage. It is null
                // when no bean was set.
                if (isFailed) {
                    setStartQuavaNo(mPublishRecordBean?.coverImage)
                }
            }
        }
        mHttpClient.apiService
                .getCollabRecordingDefaultCover(startCollabRecordingId, 0, 0)
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback)
        addDisposable(callback.disposable)
    }

    /**
     * 设置默认封面url
     */
    private fun setDefaultCover(defaultCoverImageUrl: String?) {
        // Both paths are set together, so a later restoreOldCover brings back this default rather
        // than a custom cover.
        mPathPhoto = defaultCoverImageUrl
        mOldPathPhoto = mPathPhoto
        setCoverRightImage(defaultCoverImageUrl)
    }

    /**
     * 设置默认封面
     */
    private fun setDefaultCover(drawableId: Int) {
        // The drawable is turned into a file path through DefaultCoverFiles. mPathPhoto therefore
        // holds a path either way, as in the URL overload.
        mPathPhoto = DefaultCoverFiles.getDefaultCoverFile(context, drawableId).path
        mOldPathPhoto = mPathPhoto
        setCoverRightImage(mPathPhoto)
    }

    /**
     * 设置原唱片头封面
     */
    private fun setStartQuavaNo(startRecordingCoverUrl: String?) {
        // Kept for getCoverPath, which composes it with mPathPhoto. It may be null when the
        // fallback coverImage is missing.
        mStartQuavaNoPath = startRecordingCoverUrl
        ImageLoader.with(this)
                .load(startRecordingCoverUrl)
                .placeholder(R.drawable.bg_start_collab_default_cover)
                .centerCrop()
                .into(mIvCoverLeft)
    }

    override fun isCoverChanged(): Boolean {
        return mIsShowBackToOldCover
    }

    override fun restoreOldCover() {
        //显示录制时封面
        mPathPhoto = mOldPathPhoto
        setCoverRightImage(mPathPhoto)
        mIsShowBackToOldCover = false
        mIvCoverShadow.visibility = View.VISIBLE
        mIvAddPhoto.visibility = View.VISIBLE
        mIvGetPhoto.visibility = View.GONE
    }

    override fun setCustomCover(path: String?) {
        // Only the current path changes. mOldPathPhoto stays untouched, so restoreOldCover can
        // still return to the recording's cover.
        mPathPhoto = path
        setCoverRightImage(mPathPhoto)
        mIsShowBackToOldCover = true
        //隐藏遮盖封面
        mIvCoverShadow.visibility = View.GONE
        mIvAddPhoto.visibility = View.GONE
        mIvGetPhoto.visibility = View.VISIBLE
    }

    override fun getCoverPath(): Observable2<String> {
        // All of the work runs inside the create block, on whatever scheduler the subscriber
        // chooses.
        return Observable2.create<String> { emitter ->
            try {
                // The bitmap is built from the start cover path and the current right-hand path,
                // with size arguments 480 and 480.
                val cover = CoverSource(mStartQuavaNoPath, mPathPhoto).compose(context, 480, 480)
                val file = StorageUtils.createImageFile(context)
                val coverPath = file?.path
                // Nothing is emitted to a disposed subscriber, although the bitmap has already
                // been composed and the file created.
                if (!emitter.isDisposed) {
                    if (coverPath.isNullOrEmpty()) {
                        emitter.onError(IllegalStateException("cover file path is null or empty"))
                    } else {
                        // The bitmap is saved as JPEG with quality 90. The path is emitted and the
                        // stream completed only when saveBitmap reports success.
                        if (BitmapUtils.saveBitmap(cover, Bitmap.CompressFormat.JPEG, 90, file)) {
                            emitter.onNext(coverPath)
                            emitter.onComplete()
                        } else {
                            emitter.onError(IllegalStateException("save bitmap to file failed"))
                        }
                    }
                }
            } catch (e: Exception) {
                // Any exception from composing, file creation or saving reaches the subscriber as
                // onError, unless it has already disposed.
                if (!emitter.isDisposed) {
                    emitter.onError(e)
                }
            }
        }
    }

    companion object {}

    /**
     * Pending cover requests are disposed before the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        clearDisposable()
        super.onDetachedFromWindow()
    }

    override fun setData(publishRecordBean: PublishRecordBean?) {
        mPublishRecordBean = publishRecordBean
        // A null bean also takes this branch. For example, setData(null) calls
        // getStartDefaultCover(null), and the request is made with a null id.
        if (mPublishRecordBean?.startRecordingCover.isNullOrEmpty()) {
            getStartDefaultCover(mPublishRecordBean?.startRecordingId)
        } else {
            setStartQuavaNo(mPublishRecordBean?.startRecordingCover)
        }
        // With a null bean or null recordingId, no request is made. The bundled default drawable
        // is used directly.
        mPublishRecordBean?.recordingId?.let {
            getDefaultCover(it)
        } ?: setDefaultCover(R.drawable.bg_join_collab_default_cover)
    }

    override fun setInteraction(interaction: CoverInteraction?) {
        mCoverInteraction = interaction
    }

}

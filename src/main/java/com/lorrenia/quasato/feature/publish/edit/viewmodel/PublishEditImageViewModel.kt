/*
 * Holds the editing state of a multi-picture publish page: one PublishImageModel, the shown
 * position, and LiveData values the page observes. Mediators and Transformations turn the feature
 * flag, the image type, the current image's tool capabilities and the bgm load state into View
 * visibility codes. The current page's background comes from per-position caches of gradient data
 * and origin path, picked by switchMap on the position. Coroutines on IO delete or save drafts,
 * draw stickers onto a background into a file, fetch a recommended song and copy pictures to the
 * camera folder, calling back on Main. A second set of members gives the same state under other
 * names, plus page flags.
 */
package com.lorrenia.quasato.feature.publish.edit.viewmodel

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import com.google.gson.annotations.SerializedName
import com.quasato.lorrenia.capturefacade.bean.CaptureAudioModel
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.core.toolkit.BitmapUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.decodeBitmap
import com.lorrenia.quasato.core.toolkit.ext.parseUri
import com.lorrenia.quasato.core.toolkit.scaleTo
import com.lorrenia.quasato.core.toolkit.toBitmap
import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.quasato.model.PublishImageModel
import com.lorrenia.quasato.shared.publish.utils.DraftUtils
import com.lorrenia.quasato.shared.publish.utils.PublishUtils
import com.lorrenia.quasato.shared.sticker.StickerLayout
import com.lorrenia.quasato.shared.sticker.util.StickerUtils
import com.lorrenia.quasato.video.model.RecordFilterBean
import config.AppConfig
import filter.PublishEditFilterHelper
import imagedraft.PathHelper
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import tweetdraft.TweetDraftEntity
import tweetdraft.saveTweetDraft
import user.UserManager
import com.lorrenia.quasato.core.toolkit.FileUtils
import com.lorrenia.quasato.feature.publish.PublishGuidePrefs

/**
 * Most members read publishImageModelLive, so the page must set a model first; while it is null,
 * most calls return early or produce empty or false results.
 */
class PublishEditImageViewModel : BaseViewModel() {
    /**
     * Says whether the current image offers the background tool and the template tool;
     * updateBackgroundFunction builds a fresh one per page, and the background and template
     * mediators read it.
     */
    class BgmState {
        var hasBgFunction = false
        var hasTemplateFunction = false
    }


    /**
     * What the page draws behind the current picture: a gradient in tripe or an image in uri,
     * never both from this class, plus whether the image is colour-created. writeToParcel and
     * createFromParcel use one fixed field order, so a new field must go in the same place in
     * both.
     */
    data class Background(var useBgColorCreate: Boolean = false,
                          var tripe: Triple<Int?, Int?, GradientDrawable.Orientation>? = null,
                          var uri: String? = null) : Parcelable {
        /* The names the other version's pages read it by. */
        val isGradient: Boolean
            get() = useBgColorCreate

        val useColor: Boolean
            get() = useBgColorCreate

        val gradient: Triple<Int?, Int?, GradientDrawable.Orientation>?
            get() = tripe

        /** The gradient's colours (none set is 0, transparent) and its orientation. */
        val gradientColors: Triple<Int, Int, GradientDrawable.Orientation>?
            get() = tripe?.let { Triple(it.first ?: 0, it.second ?: 0, it.third) }

        val imageUri: String?
            get() = uri

        override fun describeContents(): Int = 0

        /**
         * The flag is written as 1 or 0, the Triple through Serializable, then the uri; the
         * creator reads them back in this order.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(if (this.useBgColorCreate) 1 else 0)
            dest.writeSerializable(this.tripe)
            dest.writeString(this.uri)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Background> = object : Parcelable.Creator<Background> {
                // readSerializable gives a plain Serializable, so the unchecked cast restores the
                // Triple; a null tripe written out reads back as null.
                override fun createFromParcel(source: Parcel): Background = Background(source.readInt() != 0,
                        source.readSerializable() as Triple<Int?, Int?, GradientDrawable.Orientation>?,
                        source.readString())

                override fun newArray(size: Int): Array<Background?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Hash code of the model taken by snapshotImageHash. Kotlin's hashCode on null is 0, so a null
     * model matches the default 0 before any snapshot.
     */
    private var imageHash = 0

    var needRemind = false

    /**
     * Time of the last call that shouldThrottle let through, in epoch milliseconds.
     */
    private var lastActionTime = 0L

    var showingGuide = false

    var isSaved = false

    /**
     * The running song recommendation request, kept so cancelJob can stop it.
     */
    private var recommendJob: Job? = null

    /**
     * Lazy, so the helper is created on first path or file request.
     */
    private val pathHelper by lazy { PathHelper() }

    private val publishImageModelLive = MutableLiveData<PublishImageModel>()

    /**
     * Flipped whenever the bgm audio model changes
     */
    private val bgmChangedLive = MutableLiveData<Int>()

    /**
     * Updates only when a model is set on publishImageModelLive; adding or removing images inside
     * the same model object without setting it again leaves the count unchanged.
     */
    private val imageCountLive: LiveData<Int> = Transformations.map(publishImageModelLive) { it.images.size }

    /**
     * Read from AppConfig once, at construction; nothing in this class sets it again, so the bgm
     * mediators keep the value from creation.
     */
    private val featureEnabledLive = MutableLiveData<Boolean>(AppConfig.isImageBgmEnabled())

    /**
     * The filter list is loaded on first read of filterListLive or getFilterList and then kept.
     */
    private val filterList = lazy {
        PublishEditFilterHelper.getFilterList()
    }

    private val bgmAudioLive = MutableLiveData<CaptureAudioModel>()

    /**
     * Bgm 加载状态
     *
     * 0 = 加载中，1 = 完成
     */
    private val bgmLoadStateLive = MutableLiveData<Int>()

    /**
     * Holds the latest BgmState; updateBackgroundFunction posts to it, so new values reach
     * observers asynchronously.
     */
    private val backgroundFunctionLive = MutableLiveData<BgmState>()

    /**
     * Set to true by showBgmEntry once a model exists; nothing here sets it back to false.
     */
    private var hasBgmLive = MutableLiveData<Boolean>()

    /**
     * Image type of the shown page, set by setCurrentPage; type 1 turns on the template and
     * background mediators.
     */
    private var imageTypeLive = MutableLiveData<Int>()

    /**
     * One LiveData per position, made on first visit and kept, so a position's gradient is read
     * from the model only once; the page can post new values through punchData.
     */
    private val punchDataLiveMap = mutableMapOf<Int, MutableLiveData<Triple<Int?, Int?, GradientDrawable.Orientation>>>()

    private val originPathLiveMap = mutableMapOf<Int, MutableLiveData<String>>()

    /**
     * Starts at 0, so the first switchMap call, once observed, works on the first picture.
     */
    private val positionLive = MutableLiveData(0)

    /**
     * For the new position, reuses its cached LiveData or creates one. Example: going 0, 1, 0
     * gives back position 0's original LiveData, with any gradient posted to it, even if the model
     * changed meanwhile.
     */
    private val punchDataLive: LiveData<Triple<Int?, Int?, GradientDrawable.Orientation>> =
            Transformations.switchMap(positionLive) { position ->
                var liveData = punchDataLiveMap[position]
                if (liveData == null) {
                    liveData = MutableLiveData()
                    val punchData = publishImageModelLive.value?.images?.getOrNull(position)?.punchData
                    // Seeded only when an orientation exists, since the Triple's orientation is
                    // non-null; otherwise it stays empty and sends nothing to backgroundLive until
                    // something posts to it.
                    if (punchData?.gradientOrientation != null) {
                        liveData.value = Triple(punchData.gradientDrawableStart, punchData.gradientDrawableEnd,
                                punchData.gradientOrientation!!)
                    }
                }
                punchDataLiveMap[position] = liveData
                return@switchMap liveData
            }

    /**
     * Same per-position caching as punchDataLive, for the origin path; only image types 5 and 6
     * seed it from the model, others start empty.
     */
    private val originPathLive: LiveData<String> = Transformations.switchMap(positionLive) { position ->
        var liveData = originPathLiveMap[position]
        if (liveData == null) {
            liveData = MutableLiveData()
            val imageType = publishImageModelLive.value?.images?.getOrNull(position)?.imageType
            if (imageType == 5 || imageType == 6) {
                liveData.value = publishImageModelLive.value?.images?.getOrNull(position)?.originPath
            }
        }
        originPathLiveMap[position] = liveData
        liveData
    }

    /**
     * Either source builds a fresh Background with only its own part, tripe or uri, so the last
     * emission wins. The colour flag is re-read from the model at the current position, and an
     * update is dropped when the position or its image is missing.
     */
    private val backgroundLive = MediatorLiveData<Background>().apply {
        addSource(punchDataLive) { tripe ->
            val background = Background()
            val position = positionLive.value ?: return@addSource
            val imageModel = publishImageModelLive.value?.images?.getOrNull(position) ?: return@addSource
            background.useBgColorCreate = imageModel.useColorCreateImage()
            background.tripe = tripe
            // postValue delivers on the main thread; several posts before delivery collapse into
            // the last.
            postValue(background)
        }

        addSource(originPathLive) { path ->
            path ?: return@addSource
            val background = Background()
            val position = positionLive.value ?: return@addSource
            val imageModel = publishImageModelLive.value?.images?.getOrNull(position) ?: return@addSource
            background.useBgColorCreate = imageModel.useColorCreateImage()
            background.uri = path
            postValue(background)
        }
    }

    /**
     * The bar and the loading indicator are opposites while the feature is on. State 0 gives bar
     * INVISIBLE, loading VISIBLE; state 1, or no state yet, gives bar VISIBLE, loading INVISIBLE.
     * Both are GONE with the feature off.
     */
    private val bgmBarVisibleLive = MediatorLiveData<Int>().apply {
        addSource(featureEnabledLive) {
            postValue(computeBgmBarVisibility())
        }
        addSource(bgmLoadStateLive) {
            postValue(computeBgmBarVisibility())
        }
    }

    private val bgmLoadingVisibleLive = MediatorLiveData<Int>().apply {
        addSource(featureEnabledLive) {
            postValue(computeBgmLoadingVisibility())
        }
        addSource(bgmLoadStateLive) {
            postValue(computeBgmLoadingVisibility())
        }
    }

    /**
     * Depends only on the feature flag.
     */
    private val bgmTransformVisibleLive = MediatorLiveData<Int>().apply {
        addSource(featureEnabledLive) {
            postValue(if (it) View.VISIBLE else View.GONE)
        }
    }

    /**
     * Recomputed on bgmChangedLive too, because updateBgmAudioModel changes the model's audio in
     * place without setting the model again.
     */
    private val bgmMixVisibleLive = MediatorLiveData<Int>().apply {
        addSource(featureEnabledLive) {
            postValue(computeBgmMixVisibility())
        }
        addSource(publishImageModelLive) {
            postValue(computeBgmMixVisibility())
        }
        addSource(bgmChangedLive) {
            postValue(computeBgmMixVisibility())
        }
    }

    /**
     * Shown only for image type 1; a null type hides it.
     */
    private val templateVisibleLive = MediatorLiveData<Int>().apply {
        addSource(imageTypeLive) {
            postValue(if (it == 1) View.VISIBLE else View.GONE)
        }
    }

    /**
     * VISIBLE only for type 1 with hasBgFunction explicitly false; with no BgmState yet, null ==
     * false fails and it stays GONE. For type 1 with a state present, it is the opposite of
     * backgroundVisibleLive.
     */
    private val backgroundStateLive = MediatorLiveData<Int>().apply {
        addSource(backgroundFunctionLive) {
            postValue(computeBackgroundStateVisibility())
        }
        addSource(imageTypeLive) {
            postValue(computeBackgroundStateVisibility())
        }
    }

    /**
     * Starts GONE; nothing in this class changes it, so only page code can open the filter bar.
     */
    private val filterVisibleLive = MutableLiveData<Int>(View.GONE)

    /**
     * View.VISIBLE is 0, so the bar shows only when filterVisible and backgroundState are both
     * VISIBLE.
     */
    private val filterBarVisibleLive = MediatorLiveData<Int>().apply {
        addSource(filterVisibleLive) {
            postValue(computeFilterBarVisibility())
        }
        addSource(backgroundStateLive) {
            postValue(computeFilterBarVisibility())
        }
    }

    private val backgroundVisibleLive = MediatorLiveData<Int>().apply {
        addSource(backgroundFunctionLive) {
            postValue(computeBackgroundVisibility())
        }
        addSource(imageTypeLive) {
            postValue(computeBackgroundVisibility())
        }
    }

    /**
     * Follows hasTemplateFunction of the shown image.
     */
    private val bgFunctionVisibleLive = MediatorLiveData<Int>().apply {
        addSource(backgroundFunctionLive) {
            postValue(if (it.hasTemplateFunction) View.VISIBLE else View.GONE)
        }
    }

    val filterListLive: List<RecordFilterBean>
        get() = filterList.value

    val imageCount
        get() = imageCountLive

    val bgmAudio
        get() = bgmAudioLive

    val bgmLoadState
        get() = bgmLoadStateLive

    val publishImage
        get() = publishImageModelLive

    val backgroundFunction
        get() = backgroundFunctionLive

    val hasBgmData
        get() = hasBgmLive

    val imageType
        get() = imageTypeLive

    /**
     * Exposes the cache map itself, so page code can post into a position's LiveData, which the
     * switchMap passes on while that position is shown.
     */
    val originPath
        get() = originPathLiveMap

    val punchData
        get() = punchDataLiveMap

    val position
        get() = positionLive

    val backgroundLiveData
        get() = backgroundLive

    val bgmBar
        get() = bgmBarVisibleLive

    val bgmLoadingVisible
        get() = bgmLoadingVisibleLive

    val bgmTransformVisible
        get() = bgmTransformVisibleLive

    val bgmMixVisible
        get() = bgmMixVisibleLive

    val templateVisible
        get() = templateVisibleLive

    val backgroundState
        get() = backgroundStateLive

    val filterVisible
        get() = filterVisibleLive

    val filterBarVisible
        get() = filterBarVisibleLive

    val backgroundVisible
        get() = backgroundVisibleLive

    val bgFunctionVisible
        get() = bgFunctionVisibleLive

    /**
     * Returns true at most once per second
     */
    fun shouldThrottle(): Boolean {
        // True means the action may run. lastActionTime starts at 0, so the first call passes; one
        // 500 ms later returns false, and one 1001 ms after the first passes again and resets the
        // clock.
        if (System.currentTimeMillis() - lastActionTime > 1000) {
            lastActionTime = System.currentTimeMillis()
            return true
        }
        return false
    }

    fun deleteImageDraft(draftId: Long, function: () -> Unit) {
        // The draft is deleted on IO, then the callback runs in a child coroutine on Main.
        viewModelScope.launch(Dispatchers.IO) {
            DraftUtils.deleteDraft(draftId)
            launch(Dispatchers.Main) {
                function()
            }
        }
    }

    fun saveImageToDraft(needRemind: Boolean, onFinish: (Boolean, TweetDraftEntity) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            // With no model, it returns without calling onFinish.
            val publishModel = publishImageModelLive.value ?: return@launch

            val draftEntity = PublishUtils.createTweetDraft(publishModel, UserManager.getUserId(), needRemind, false)

            val pair = saveTweetDraft(draftEntity)
            // pair.second is stored as the draft id only when pair.first reports success; onFinish
            // gets the result and the entity either way.
            if (pair.first) {
                publishModel.tweetDraftId = pair.second
            }
            launch(Dispatchers.Main) {
                onFinish(pair.first, draftEntity)
            }

        }
    }

    /**
     * 根据给的全屏贴图合成最终的图片
     */
    fun compoundImagesAsync(context: Context, position: Int, stickerLayout: StickerLayout, onFinish: () -> Unit) {
        // A position out of range skips all work but still calls onFinish.
        viewModelScope.launch(Dispatchers.IO) {
            val imageModel = publishImageModelLive.value?.images?.getOrNull(position)
            imageModel?.let { model ->
                val layout = stickerLayout

                val stickerModelList = StickerUtils.getStickerModels(layout)
                // The saved output is reused only when the sticker list equals the model's and
                // both paths are non-empty; any sticker change, or a missing path, renders again.
                val isStillUsePath: Boolean = if (model.stickers == stickerModelList) {
                    !model.originPath.isNullOrEmpty() && !model.outputPath.isNullOrEmpty()
                } else {
                    false
                }

                if (!isStillUsePath) {
                    model.stickers = stickerModelList
                    val stickerBitmap = StickerUtils.createStickerBitmap(layout)

                    var background: Bitmap? = null
                    var updateOriginPath = false
                    var compressFormat: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG
                    var quality = 90
                    // The first matching case wins. Types 1 and 2 decode the origin as a uri, else
                    // as a file path. Colour-created images render the gradient. Image-created
                    // ones decode the uri scaled to the layout. Any other image leaves the
                    // background null.
                    when {
                        model.imageType == 1 || model.imageType == 2 -> {
                            background = parseUri(model.originPath)?.let { uri ->
                                context.decodeBitmap(uri)
                            } ?: BitmapUtils.decodeFile(model.originPath)
                        }
                        model.useColorCreateImage() -> {
                            // 渐变色背景创建
                            val punchData = model.punchData
                            if (punchData != null) {
                                val list = intArrayOf(
                                        punchData.gradientDrawableStart,
                                        punchData.gradientDrawableEnd)
                                val drawable = GradientDrawable(punchData.gradientOrientation, list)
                                val width = model.width
                                ScreenUtils.getScreenWidth()
                                val height = model.height
                                ScreenUtils.getScreenHeight()
                                // The gradient is sized to the model's width and height before it
                                // is turned into a bitmap.
                                drawable.setSize(width, height)

                                background = drawable.toBitmap()
                                // The gradient is saved as lossless PNG at 100; every other case
                                // uses JPEG at 90.
                                compressFormat = Bitmap.CompressFormat.PNG
                                quality = 100
                                // Set so that the rendered gradient file later becomes the origin
                                // path too.
                                updateOriginPath = true
                            }
                        }
                        model.useImageCreateImage() -> {
                            background = parseUri(model.originPath)?.let { uri ->
                                context.decodeBitmap(uri)
                            }?.scaleTo(layout.width, layout.height)
                        }
                    }

                    //先合成图片再压缩
                    var composedBitmap = background
                    // With either bitmap missing, nothing is merged and the background alone,
                    // possibly null, is saved.
                    if (composedBitmap != null && stickerBitmap != null) {
                        composedBitmap = BitmapUtils.mergeBitmap(composedBitmap, stickerBitmap)
                    }

                    val file: File? = if (compressFormat == Bitmap.CompressFormat.PNG) {
                        pathHelper.createPngFile()
                    } else {
                        pathHelper.createJpegFile()
                    }

                    if (file != null) {
                        val result = BitmapUtils.saveBitmap(composedBitmap, compressFormat, quality, file)
                        BitmapUtils.recycle(composedBitmap)
                        BitmapUtils.recycle(background)
                        BitmapUtils.recycle(stickerBitmap)

                        // The model's paths change only when the save succeeds; a failed save
                        // leaves them as they were.
                        if (result) {
                            if (updateOriginPath) {
                                model.originPath = file.path
                            }
                            model.outputPath = file.path
                        }
                    }
                }
            }
            // Runs after the IO work in every case, including reuse and a missing image.
            launch(Dispatchers.Main) {
                onFinish()
            }
        }
    }

    fun cancelJob() {
        // Stops a pending recommendation and sets load state 1, so the loading indicator hides and
        // the bgm bar shows.
        recommendJob?.takeIf { !it.isCancelled }?.cancel()

        bgmLoadStateLive.postValue(1)
    }

    fun updateDraftFolderPath() {
        publishImageModelLive.value?.let {
            // Passes the current folder path to the helper and stores the result on the same
            // model.
            it.draftFolderPath = pathHelper.resolveDraftFolderPath(publishImageModelLive.value?.draftFolderPath)
        }
    }

    /**
     * A missing image gives a BgmState with both capabilities false.
     */
    fun updateBackgroundFunction(position: Int) {
        val imageItem = publishImageModelLive.value?.images?.getOrNull(position)
        val state = BgmState()
        state.hasBgFunction = imageItem?.hasBgFunction() ?: false
        state.hasTemplateFunction = imageItem?.hasTemplateFunction() ?: false
        backgroundFunctionLive.postValue(state)
    }

    fun updateBgmAudioModel(model: CaptureAudioModel?) {
        publishImageModelLive.value?.bgmAudioModel = model
        // Flip the value so that observers recompute the clip button visibility
        bgmChangedLive.value = if (bgmChangedLive.value == 0) 1 else 0
    }

    private fun computeBackgroundVisibility(): Int {
        return if (imageTypeLive.value == 1 && backgroundFunctionLive.value?.hasBgFunction == true) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun computeFilterBarVisibility(): Int {
        return if (filterVisibleLive.value == 0 && backgroundStateLive.value == 0) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun computeBackgroundStateVisibility(): Int {
        return if (imageTypeLive.value == 1 && backgroundFunctionLive.value?.hasBgFunction == false) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun computeBgmLoadingVisibility(): Int {
        return if (featureEnabledLive.value == true) {
            if (bgmLoadStateLive.value == 0) View.VISIBLE else View.INVISIBLE
        } else {
            View.GONE
        }
    }

    private fun computeBgmBarVisibility(): Int {
        return if (featureEnabledLive.value == true) {
            if (bgmLoadStateLive.value == 0) View.INVISIBLE else View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Shown only with the feature on, a non-empty path and an end after 0 and after the start.
     * Example: start 2000, end 1500 gives GONE; start 0, end 1500 with a path gives VISIBLE.
     */
    private fun computeBgmMixVisibility(): Int {
        val playTriple = publishImageModelLive.value?.bgmAudioModel?.playTriple
        val path: String = playTriple?.first ?: ""
        val start: Long = playTriple?.second ?: 0L
        val end: Long = playTriple?.third ?: 0L
        return if (featureEnabledLive.value == true && path.isNotEmpty() && end > 0L && end > start) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    fun requestRecommendSong(scene: String?, source: String?) {
        // Reads AppConfig on each call, unlike featureEnabledLive, which keeps its value from
        // construction.
        if (!AppConfig.isImageBgmEnabled()) {
            return
        }
        tryLoadRecommendSong(scene, source)
        showBgmEntry()
    }

    private fun showBgmEntry() {
        publishImageModelLive.value ?: return
        hasBgmLive.postValue(true)
    }

    private fun hasBgm(): Boolean {
        // A missing audio model or id counts as 0, meaning no bgm.
        val bgmId = publishImageModelLive.value?.bgmAudioModel?.id ?: 0L
        return bgmId > 0L
    }

    private fun tryLoadRecommendSong(scene: String?, source: String?) {
        // When a bgm is already set, no request is made and the load state is left as it is.
        if (hasBgm()) {
            return
        }
        bgmLoadStateLive.postValue(0)
        loadRecommendSong(scene, source)
    }

    private fun loadRecommendSong(scene: String?, source: String?) {
        // The job is kept in recommendJob; the error callback sets load state 1, so the loading
        // indicator clears.
        recommendJob = launch(
                baseRepository = ImageBgmRecommendRepository(scene, source),
                error = {
                    bgmLoadStateLive.postValue(1)
                },
                success = { resp ->
                    val song = resp?.songList
                    if (song != null && song.isNotEmpty() && !hasBgm()) {
                        applyRecommendSong(song[0])
                    }
                }
        )
    }

    private fun applyRecommendSong(bean: SongBean) {
        // Songs with no instrumental value are skipped.
        if (!bean.instrumental.isNullOrEmpty()) {
            val audioModel = CaptureAudioModel.createAudioBgmModelBySong(bean, "")
            // Checked once more before posting, so an already chosen bgm is not replaced.
            if (!hasBgm()) {
                bgmAudioLive.postValue(audioModel)
                bgmLoadStateLive.postValue(1)
            }
        }
    }

    fun isImageHashUnchanged(): Boolean {
        // Equal hash codes count as unchanged, so the result depends on how PublishImageModel
        // computes hashCode.
        return publishImageModelLive.value.hashCode() == imageHash
    }

    fun snapshotImageHash() {
        imageHash = publishImageModelLive.value.hashCode()
    }

    fun generateOutputPaths() {
        // Only type 2 images with an origin path get an output path, which pathHelper derives from
        // that origin.
        publishImageModelLive.value?.let { model ->
            model.images?.forEach { image ->
                image.originPath?.let {
                    if (image.imageType == 2) {
                        image.outputPath = pathHelper.getOutputPath(it)
                    }
                }
            }
        }
    }

    /**
     * Request body sent with the scene and source of the page, either of which may be null.
     */
    class ImageBgmRecommendReq(
            @SerializedName("scene")
            val scene: String?,
            @SerializedName("source")
            val source: String?) : BaseRequest() {

        override fun api(): String ="/api/v17/android/{flavor}/{language}/phone/{density}/library/recommend/for-publish"
    }

    /**
     * Pairs the request with the response class, as passed to launch in loadRecommendSong.
     */
    class ImageBgmRecommendRepository(scene: String?, source: String?) : BaseRepository<ImageBgmRecommendResp> {

        override val req: BaseRequest = ImageBgmRecommendReq(scene, source)

        override val rspClass: Class<ImageBgmRecommendResp> = ImageBgmRecommendResp::class.java
    }

    class ImageBgmRecommendResp : BaseResponse() {
        @SerializedName("container_type")
        var containerType: String? = null

        @SerializedName("song_list")
        var songList: List<SongBean>? = null
    }

    /*
     * The names the other version of the image edit page (PublishPreViewImageFragment, its show page
     * PublishPreviewImageShowFragment and template page PublishEditImageTemplateFragment) calls this
     * view model by: the same model, position, background and draft work under other names, and the
     * page's own flags (from a draft, modified, leaving).
     */
    private var fromDraft = false

    private var modified = false

    private var leaving = false

    /**
     * Starts GONE, so coverReady first emits false.
     */
    private val coverVisibilityLive = MutableLiveData(View.GONE)

    private val stickerVisibilityLive = MutableLiveData<Int>()

    private val resumeStateLive = MutableLiveData<Int>()

    val imageModel
        get() = publishImageModelLive

    val imageModelLive
        get() = publishImageModelLive

    val currentIndex: LiveData<Int>
        get() = positionLive

    val coverVisibility
        get() = coverVisibilityLive

    val stickerVisibility: LiveData<Int>
        get() = stickerVisibilityLive

    val background: LiveData<Background>
        get() = backgroundLive

    fun imageModel(): MutableLiveData<PublishImageModel> = publishImageModelLive

    fun getImageModelData(): MutableLiveData<PublishImageModel> = publishImageModelLive

    fun selectedPosition(): MutableLiveData<Int> = positionLive

    /** The show page's dots: one per picture. */
    fun indicatorPosition(): LiveData<Int> = imageCountLive

    /** The cover tool picked the page's picture as the cover. */
    fun coverReady(): LiveData<Boolean> = Transformations.map(coverVisibilityLive) { it == View.VISIBLE }

    fun resumeState(): MutableLiveData<Int> = resumeStateLive

    /** A page shown: its tools (background, template) follow its image. */
    fun setCurrentPage(position: Int) {
        // The position is set first so the caches and backgroundLive switch to it. The BgmState is
        // posted while imageTypeLive is set at once, so mediators first see the new type with the
        // old capabilities and settle when the posted state arrives. setValue needs the main
        // thread.
        positionLive.value = position
        updateBackgroundFunction(position)
        imageTypeLive.value = publishImageModelLive.value?.images?.getOrNull(position)?.imageType
    }

    fun setFromDraft(fromDraft: Boolean) {
        this.fromDraft = fromDraft
    }

    fun isFromDraft(): Boolean = fromDraft

    fun setModified(modified: Boolean) {
        this.modified = modified
    }

    fun isModified(): Boolean = modified

    fun markEdited(edited: Boolean) = setModified(edited)

    fun setEdited(edited: Boolean) = setModified(edited)

    fun setLeaving(leaving: Boolean) {
        this.leaving = leaving
    }

    fun isLeaving(): Boolean = leaving

    /** Takes the model the page was opened with as the unchanged state, with its output paths. */
    fun initModel() {
        // Output paths are written before the snapshot, so the saved hash is taken with those
        // paths in place.
        generateOutputPaths()
        snapshotImageHash()
    }

    /** The sticker tool shows once the page's resources are there (the stickers are the app's own). */
    fun loadResources() {
        // Only sets the sticker tool visible; no resources are loaded here.
        stickerVisibilityLive.value = View.VISIBLE
    }

    fun initSource(scene: String?, source: String?) = requestRecommendSong(scene, source)

    /** Before a template takes the pictures: their output paths are set. */
    fun prepareTemplate() = generateOutputPaths()

    /** Nothing of the preview plays here: the pages' autoplay is the page's own command. */
    fun pausePreview() {
    }

    /**
     * True while the sticker preset guide preference is not set.
     */
    fun needShowStickerGuide(): Boolean = !PublishGuidePrefs.isStickerPresetGuideShown

    fun updateBgmAudio(model: CaptureAudioModel?) = updateBgmAudioModel(model)

    fun getFilterList(): List<RecordFilterBean> = filterListLive

    fun deleteTweetDraft(draftId: Long, function: () -> Unit) = deleteImageDraft(draftId, function)

    fun applyStickerChanges(context: Context, position: Int, stickerLayout: StickerLayout, onFinish: () -> Unit) =
        compoundImagesAsync(context, position, stickerLayout, onFinish)

    /** Copies the composed pictures (else the originals) into the camera folder, where the page's Save puts its picture, and has the gallery index them. */
    fun saveToAlbum() {
        // Returns when no model or no images; the copying runs on IO.
        val images = publishImageModelLive.value?.images ?: return
        viewModelScope.launch(Dispatchers.IO) {
            val dir = File(android.os.Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera", "capture")
            FileUtils.mkdirs(dir)
            // A non-empty output path is used, else the origin path; images with neither are
            // dropped.
            val saved = images.mapNotNull { it.outputPath?.takeIf { p -> p.isNotEmpty() } ?: it.originPath }
                .map { File(dir, File(it).name).also { target -> FileUtils.copyFile(it, target.path) }.path }
            // Has the media scanner index the copies, so the gallery lists them.
            android.media.MediaScannerConnection.scanFile(com.lorrenia.quasato.core.toolkit.App.getAppContext(), saved.toTypedArray(), null, null)
        }
    }

    companion object
}

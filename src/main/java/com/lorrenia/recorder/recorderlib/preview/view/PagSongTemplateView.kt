/*
 * Shows one song-template preview: a cover image, a loading indicator, a select-photo button and,
 * once loaded, a PAG animation. bindData stores the info object, coroutine scope and lifecycle,
 * then refreshes each sub-view from the bean; setTemplateView is the only step that starts async
 * work. For an applicable template it loads the PAGTemplate on a background dispatcher and builds
 * a PagContainer from the song template info. It then swaps in a new PAGView on the scope's
 * dispatcher and hides the cover 200 ms later. The bean's isLoadingTemplatePag and showLoading
 * flags are shared between these steps and reset when each attempt ends.
 */
package com.lorrenia.recorder.recorderlib.preview.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.whenCreated
import com.bumptech.glide.Glide
import com.lorrenia.baserecord.model.RalviRaInfo
import com.lorrenia.recorder.recorderlib.R
import com.lorrenia.recorder.recorderlib.preview.bean.SMAudioTemplateShowBean
import com.lorrenia.recorder.recorderlib.utils.RecordTemplateManager
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.FileUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.core.toolkit.ext.setLayoutSize
import com.lorrenia.quasato.pag.PagContainer
import com.lorrenia.quasato.shared.models.bean.PAGTemplate
import com.lorrenia.quasato.shared.publish.utils.PublishTemplateUtils
import databinding.PagSongTemplateBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.libpag.PAGView

class PagSongTemplateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Callbacks for the host. currentSongId is read once while building template info, while
     * currentTemplateId is queried later by the container's id provider. onTemplateLoadStart and
     * onTemplateLoadEnd bracket each load attempt, and onTemplateLoadFailed is forwarded from the
     * container's own load listener.
     */
    interface Listener {
        fun currentSongId(): Long
        fun currentTemplateId(): Long
        fun onSelectPhotoClick()
        fun onTemplateLoadStart(templateId: Long)
        fun onTemplateLoadFailed(templateId: Long, errorCode: Int, message: String?)
        fun onTemplateLoaded(templateId: Long)
        fun onTemplateLoadEnd()
        fun onTemplateError(templateId: Long, errorMsg: String)
    }

    var listener: Listener? = null

    private val binding = PagSongTemplateBinding.bind(
        View.inflate(context, R.layout.Q1, this)
    )

    /**
     * The container behind the PAGView currently shown; kept so releasePag and stopPagIfSame can
     * detach its listeners and release it.
     */
    private var pagContainer: PagContainer? = null
    /**
     * Its tag holds the id of the template it plays, which stopPagIfSame compares against.
     */
    private var pagView: PAGView? = null
    /**
     * Set by bindData before setTemplateView runs; while null, the launches below do nothing.
     */
    private var lifecycleScope: LifecycleCoroutineScope? = null
    private var lifecycle: Lifecycle? = null
    /**
     * Receives the built songTemplateInfo, or null when loading fails, as a side effect of each
     * load.
     */
    private var ralviRaInfo: RalviRaInfo? = null

    init {
        binding.templateSelectPhotoContainer.setOnClickListener {
            listener?.onSelectPhotoClick()
        }
    }

    /**
     * Tears down the current animation before a new one is added or after a failed load; removing
     * all child views also drops the old PAGView from the layout.
     */
    private fun releasePag() {
        pagView?.stop()
        pagContainer?.apply {
            setTemplateIdProvider(null)
            setLoadListener(null)
            release()
        }
        pagContainer = null
        binding.templatePagContainer.removeAllViews()
    }

    /**
     * Releases the container only when the shown animation belongs to this bean's template, so
     * unbinding one bean cannot stop another template's playback.
     */
    private fun stopPagIfSame(bean: SMAudioTemplateShowBean) {
        pagView?.let {
            if (it.tag == bean.template.id) {
                it.stop()
                pagContainer?.apply {
                    setTemplateIdProvider(null)
                    setLoadListener(null)
                    release()
                }
                pagContainer = null
            }
        }
    }

    /**
     * Counter-scales the select-photo button so it keeps its on-screen size: a view scale of 0.5
     * gives the button a scale of 2, and 0.5 × 2 = 1.
     */
    fun setContentScale(scaleX: Float, scaleY: Float) {
        setScaleX(scaleX)
        setScaleY(scaleY)
        binding.templateSelectPhotoContainer.scaleX = 1 / scaleX
        binding.templateSelectPhotoContainer.scaleY = 1 / scaleY
    }

    fun bindData(
        bean: SMAudioTemplateShowBean,
        ralviRaInfo: RalviRaInfo?,
        lifecycleScope: LifecycleCoroutineScope,
        lifecycle: Lifecycle
    ) {
        // Stored before the setters run because setTemplateView's coroutines read these fields
        // later, not the arguments.
        this.ralviRaInfo = ralviRaInfo
        this.lifecycleScope = lifecycleScope
        this.lifecycle = lifecycle

        setLoadingView(bean)
        setCoverView(bean)
        setDownloadView(bean)
        setTemplateView(bean)
        setSelectPhotoView(bean)
    }

    private fun createPagContainer(pagTemplate: PAGTemplate?): PagContainer {
        val (width, height) = sizeOf(pagTemplate)
        return PagContainer.create(
            width,
            height,
            width,
            height
        ).apply {
            // zoom scale mode
            setScaleMode(3)
        }
    }

    /**
     * Each dimension falls back to the screen size on its own, so a template without properties
     * yields a square of screen-size sides, while 720 by 1280 properties pass through unchanged.
     */
    private fun sizeOf(pagTemplate: PAGTemplate?): Pair<Int, Int> {
        val screenSize = ScreenUtils.screenSize()
        val width = pagTemplate?.properties?.width ?: screenSize
        val height = pagTemplate?.properties?.height ?: screenSize
        return width to height
    }

    /**
     * Runs on Dispatchers.Default. Returns null when no song template info can be built or the
     * layouts cannot be applied to the container.
     */
    private fun buildPagContainer(
        pagTemplate: PAGTemplate?,
        ralviRaInfo: RalviRaInfo?,
        templateId: Long,
        model: SMAudioTemplateShowBean
    ): PagContainer? {
        // 计算布局信息
        if (!NonCancellable.isActive) {
            return null
        }
        // The callback writes canSelectPhoto into the bean; setSelectPhotoView reads it when the
        // load finishes.
        val songTemplateInfo = PublishTemplateUtils.buildSongTemplateInfo(
            pagTemplate, ralviRaInfo, listener?.currentSongId() ?: 0L
        ) { canSelectPhoto ->
            model.canSelectPhoto = canSelectPhoto
        }
        // Written before the null check, so a failed build leaves songTemplateInfo null, which
        // loadAudioPagTemplate inspects to choose its error report.
        ralviRaInfo?.songTemplateInfo = songTemplateInfo
        ralviRaInfo?.songTemplateInfo?.templateId = templateId
        if (songTemplateInfo == null) {
            return null
        }
        val pagLayoutList = PublishTemplateUtils.buildPagLayouts(songTemplateInfo, ralviRaInfo)
        val pagContainer = createPagContainer(pagTemplate)
        // Forwards the container's load errors to the host, tagged with this template's id.
        pagContainer.setLoadListener { errorCode, message ->
            listener?.onTemplateLoadFailed(templateId, errorCode, message)
        }
        if (!PublishTemplateUtils.setLayoutsToContainer(pagContainer, pagLayoutList)) {
            return null
        }
        if (!NonCancellable.isActive) {
            return null
        }

        // Evaluated whenever the container asks, so it reflects the host's current template rather
        // than the one being built.
        pagContainer.setTemplateIdProvider {
            return@setTemplateIdProvider listener?.currentTemplateId() ?: 0L
        }
        return pagContainer
    }

    /**
     * A local cover or a missing URL shows a bundled drawable, chosen by whether the id is 0;
     * otherwise Glide loads the URL, skipped when the view's context fails isValidContext.
     */
    private fun setCoverView(bean: SMAudioTemplateShowBean) {
        binding.templateCoverContainer.visibility = View.VISIBLE
        if (bean.template.hasLocalCover || bean.template.imageUrl.isNullOrEmpty()) {
            if (bean.template.id == 0L) {
                binding.templateCover.setImageResource(R.drawable.F)
            } else {
                binding.templateCover.setImageResource(com.lorrenia.quasato.shared.resource.R.drawable.M)
            }
            return
        }
        val glide = binding.templateCover.takeIf { isValidContext(it.context) }?.let {
            Glide.with(it)
        }
        glide?.load(bean.template.imageUrl)?.into(binding.templateCover)
    }

    /**
     * Hides the download area for every bean.
     */
    private fun setDownloadView(bean: SMAudioTemplateShowBean) {
        binding.templateDownloadContainer.visibility = View.GONE
    }

    private fun setLoadingView(bean: SMAudioTemplateShowBean) {
        binding.templateItemLoading.visibility = if (bean.showLoading) View.VISIBLE else View.GONE
    }

    private fun setSelectPhotoView(bean: SMAudioTemplateShowBean) {
        binding.templateSelectPhotoContainer.visibility = if (bean.canSelectPhoto) View.VISIBLE else View.GONE
    }

    /**
     * Beans that do not apply a template, or have a negative id, get the cover, a cleared
     * select-photo flag and no animation.
     */
    private fun setTemplateView(bean: SMAudioTemplateShowBean) {
        if (!bean.applyTemplate || bean.template.id < 0) {
            binding.templateCoverContainer.visibility = View.VISIBLE
            stopPagIfSame(bean)
            setLoadingView(bean)
            bean.canSelectPhoto = false
            setSelectPhotoView(bean)
            return
        }

        lifecycleScope?.launch {
            lifecycle?.whenCreated {
                // Checked again because the bean may have changed between bindData and the
                // lifecycle reaching CREATED.
                if (bean.applyTemplate && bean.template.id >= 0) {
                    // skip while a load is already in progress
                    if (bean.isLoadingTemplatePag) return@whenCreated
                    // Cleared only at the end of loadAudioPagTemplate's coroutine, so overlapping
                    // binds of the same bean start one load.
                    bean.isLoadingTemplatePag = true
                    withContext(Dispatchers.Default) {
                        // Stays as the reported message when a non-zero-id template fails to load;
                        // id 0 replaces it with loadDefaultTemplate's message.
                        var errorMessage = "net template not validate"
                        // Id 0 selects the default template from the files directory; other ids go
                        // through RecordTemplateManager.
                        val pagTemplate = if (bean.template.id == 0L) {
                            val (template, errorMsg) = PublishTemplateUtils.loadDefaultTemplate(
                                ralviRaInfo?.filesDir
                                    ?: FileUtils.appFilesDir(AppContextHolder.appContext()).absolutePath
                            )
                            errorMessage = errorMsg
                            template
                        } else {
                            RecordTemplateManager.loadPagTemplate(bean.template)
                        }
                        // Called from the Default dispatcher; it launches a fresh coroutine in
                        // lifecycleScope, so the view work below runs on that scope's dispatcher.
                        loadAudioPagTemplate(bean, pagTemplate, bean.template.id, errorMessage)
                    }
                }
            }
        }
    }

    private fun loadAudioPagTemplate(
        bean: SMAudioTemplateShowBean,
        pagTemplate: PAGTemplate?,
        templateId: Long,
        pagTemplateNullMsg: String?
    ) {
        lifecycleScope?.launch {
            lifecycle?.whenCreated {
                listener?.onTemplateLoadStart(templateId)
                // A missing template removes any previous animation and clears the stored song
                // template info before reporting the error.
                if (pagTemplate == null) {
                    releasePag()
                    ralviRaInfo?.songTemplateInfo = null
                    listener?.onTemplateError(templateId, "pagTemplate is null: errorMsg:$pagTemplateNullMsg")
                } else {
                    val pagContainer = binding.templatePagContainer
                    val stPagContainer =
                        withContext(Dispatchers.Default) { buildPagContainer(pagTemplate, ralviRaInfo, templateId, bean) }
                    if (stPagContainer == null) {
                        // When the build failed for lack of template info, the error uses id 0 and
                        // records which of the three objects was null.
                        if (ralviRaInfo?.songTemplateInfo == null || ralviRaInfo?.songTemplateInfo?.templateInfo == null) {
                            listener?.onTemplateError(
                                0L,
                                "stPagContainer is null,ralviRaInfo is null :" + (ralviRaInfo == null) + ",songTemplateInfo is null: " + (ralviRaInfo?.songTemplateInfo == null) + ", templateInfo is null: " + (ralviRaInfo?.songTemplateInfo?.templateInfo == null)
                            )
                        } else {
                            listener?.onTemplateError(
                                ralviRaInfo?.songTemplateInfo?.templateId ?: 0,
                                "stPagContainer is null,ralviRaInfo is null :" + (ralviRaInfo == null)
                            )
                        }
                    } else {
                        // The previous view and container are released only once a replacement is
                        // ready, so a failed build leaves the old animation in place.
                        releasePag()
                        pagView = PAGView(pagContainer.context, stPagContainer.pagFile).apply {
                            tag = bean.template.id
                            val (width, height) = sizeOf(pagTemplate)
                            setLayoutSize(width, height)
                            setSync(true)
                            setMaxFrameRate(24f)

                            // -1 is ViewGroup.LayoutParams.MATCH_PARENT for both width and height.
                            pagContainer.addView(this@apply, -1, -1)
                            stPagContainer.composition?.let {
                                setComposition(it)
                            }
                            // The container receives this view's animation callbacks.
                            addListener(stPagContainer)
                        }
                        this@PagSongTemplateView.pagContainer = stPagContainer
                        listener?.onTemplateLoaded(ralviRaInfo?.songTemplateInfo?.templateId ?: 0)
                        // In libpag, a repeat count of 0 means the animation repeats indefinitely.
                        pagView?.repeatCount = 0
                        val coverView = binding.templateCoverContainer
                        // The cover stays up for 200 ms before playback starts; pagView is read
                        // when the delay ends, so a newer view set in the meantime is the one
                        // played.
                        coverView.postDelayed({
                            pagView?.play()
                            coverView.visibility = View.GONE
                        }, 200)
                    }
                }
                // Reached on every path, success or error, so the loading indicator hides and the
                // bean can trigger another load.
                listener?.onTemplateLoadEnd()
                bean.showLoading = false
                bean.isLoadingTemplatePag = false
                setLoadingView(bean)
                setSelectPhotoView(bean)
            }
        }
    }

}

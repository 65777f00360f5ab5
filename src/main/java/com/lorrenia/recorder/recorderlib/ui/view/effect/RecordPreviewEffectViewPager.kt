/*
 * Shows audio effects as a paged grid of eight per page under four filter tabs, tracks which
 * effect is selected, and downloads non-local effects through AudioEffectManager. After the first
 * global layout following attach, the price list is loaded on the IO dispatcher and turned into
 * models. refreshTabList then either rebuilds the pages through buildPages or refreshes the
 * existing ones. Grid clicks go through onEffectClicked and updateEffect, which move the selected
 * and editable flags between models. Download callbacks are posted back to the view and update the
 * model status before notifying the listener. sortAndUpdate replaces the model list from an
 * external price list, while effectList, currentEffect, currentTab and ciEffectPending are shared
 * by all of these paths.
 */
package com.lorrenia.recorder.recorderlib.ui.view.effect

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import bus.AppEventBus
import com.lorrenia.baserecord.general.utils.AudioEffectDownloader
import com.lorrenia.baserecord.general.utils.AudioEffectManager
import com.lorrenia.quasato.audio.SMAudioEffectBean
import com.lorrenia.quasato.audio.SMAudioEffectPriceBean
import com.lorrenia.quasato.audio.basic.AudioEffects
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.postIfAttached
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.shared.resource.R
import databinding.RecordPreviewEffectViewPagerBinding
import events.SmartEffectDownloadedEvent
import feature.ClickDebouncer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import settings.AppSettings
import kotlin.math.min

class RecordPreviewEffectViewPager @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), AudioEffectDownloader.DownloadCallback {

    /**
     * Inflated in init and attached directly to this FrameLayout, so every child view referenced
     * below lives inside this view.
     */
    private val binding: RecordPreviewEffectViewPagerBinding
    //音效列表
    var effectList = listOf<RecordPreviewEffectComponent.AudioEffect>()
        private set
    /**
     * Holds one of the TAB_ constants and changes only when refreshTabList rebuilds the pages.
     */
    private var currentTab = TAB_RECOMMEND
    /**
     * Holds the bean last passed to updateEffect, or the one set by sortAndUpdate; it is used to
     * deselect the previous model and to detect a repeated click on the same type.
     */
    var currentEffect: SMAudioEffectBean? = null
        private set


    /**
     * Set before the coroutine starts, so the load runs at most once per instance, even across
     * repeated attaches.
     */
    private var effectDataInitialized = false

    /**
     * Runs on the main dispatcher and is cancelled in onDetachedFromWindow.
     */
    private val scope = MainScope()

    private var effectListener: EffectChangeListener? = null

    //由 setCiEffect 触发的选择，通知后复位
    private var ciEffectPending = false


    /**
     * When ClickDebouncer.isEnabled() returns true, only the recommend tab is shown and wired; the
     * other tabs are hidden and get no click handlers. The "new" badge on the PlayFx tab follows
     * the AppSettings flag.
     */
    init {
        binding = RecordPreviewEffectViewPagerBinding.inflate(LayoutInflater.from(context), this, true)
        binding.tvRecommend.setOnDebouncedClick { onRecommendTabClick() }
        if (ClickDebouncer.isEnabled()) {
            binding.tvPro.visibility = View.GONE
            binding.tvFree.visibility = View.GONE
            binding.tvEffectPlayfx.visibility = View.GONE
            binding.ivEffectPlayfxNew.visibility = View.GONE
        } else {
            binding.tvPro.visibility = View.VISIBLE
            binding.tvFree.visibility = View.VISIBLE
            binding.tvEffectPlayfx.visibility = View.VISIBLE
            binding.ivEffectPlayfxNew.visibility = if (AppSettings.isPlayFxNewEnabled()) View.VISIBLE else View.GONE
            binding.tvPro.setOnDebouncedClick { onProTabClick() }
            binding.tvFree.setOnDebouncedClick { onFreeTabClick() }
            binding.tvEffectPlayfx.setOnDebouncedClick { onPlayFxTabClick() }
        }
    }

    private fun releaseEffectResources() {
        AudioEffectManager.getInstance().release()
    }

    /**
     * Returns null when the manager has no bean for the price entry, so the callers' mapNotNull
     * and null checks drop it. The price fields are copied onto the model, and the bean's name is
     * overwritten only when the price entry has a non-empty name. The download status is derived
     * only for non-local effects, so local ones keep the model's default status.
     */
    private fun toEffectModel(priceBean: SMAudioEffectPriceBean): RecordPreviewEffectComponent.AudioEffect? {
        val effectBean = AudioEffectManager.getInstance().findEffectBean(priceBean)
        if (effectBean == null) return null
        return RecordPreviewEffectComponent.AudioEffect(effectBean.effectType, effectBean).apply {
            coinPrice = priceBean.effectGold
            proOnly = priceBean.effectBlock
            diamondPrice = priceBean.effectSilver
            if (priceBean.name.isNullOrEmpty().not()) {
                effectBean.name = priceBean.name
            }
            priceConfigs = priceBean.priceConf
            purchasedDays = priceBean.expireTimeDay
            showFreeLine = priceBean.isFreeLimited
            //非本地音效，根据是否已下载设置状态
            if (effectBean.isLocal.not()) {
                downloadStatus =
                    if (AudioEffectManager.getInstance().isDownloaded(effectBean)) STATUS_DOWNLOADED else STATUS_NONE

            }
        }
    }

    private fun initializeEffectDataIfNeeded() {
        if (effectDataInitialized) return
        effectDataInitialized = true

        // If loadPriceList returns null, or every entry fails to map, the default list is used,
        // and those models carry no price fields.
        scope.launch {
            withContext(Dispatchers.IO) {
                val effects = AudioEffectManager.getInstance().loadPriceList(false, false)
                    ?.mapNotNull { priceBean -> toEffectModel(priceBean) }
                if (effects.isNullOrEmpty()) {
                    effectList = AudioEffectManager.getInstance().getDefaultEffectList().map {
                        RecordPreviewEffectComponent.AudioEffect(it.effectType, it)
                    }
                } else {
                    effectList = effects
                }
            }
            // isForceRefresh is true, so refreshTabList rebuilds the pages even though currentTab
            // has not changed.
            postIfAttached {
                refreshTabList(currentTab, currentEffect?.effectType, false, true)
            }
        }
    }

    private fun setStatusIdle(model: RecordPreviewEffectComponent.AudioEffect) {
        model.downloadStatus = STATUS_NONE
    }

    /**
     * The failed model goes back to STATUS_NONE, and the default effect is both selected and
     * reported to the listener.
     */
    private fun handleDownloadFailure(smAudioEffectBean: SMAudioEffectBean) {
        updateModel(smAudioEffectBean.effectType, ::setStatusIdle)
        updateEffect(AudioEffectManager.getInstance().getDefaultEffect())
        effectListener?.onEffectChanged(AudioEffectManager.getInstance().getDefaultEffect())
    }

    private fun setStatusDownloading(model: RecordPreviewEffectComponent.AudioEffect) {
        model.downloadStatus = STATUS_ING
    }

    /**
     * The model is marked downloaded and selected before the listener is told. The pending CI flag
     * is read for this notification and then cleared, and only the smart effect type also posts a
     * bus event.
     */
    private fun handleDownloadSuccess(effectBean: SMAudioEffectBean) {
        updateEffect(effectBean, STATUS_DOWNLOADED)
        effectListener?.onEffectChanged(effectBean, !ciEffectPending)
        ciEffectPending = false
        if (effectBean.effectType == AudioEffectManager.SMART_EFFECT_TYPE) {
            AppEventBus.getDefault().post(SmartEffectDownloadedEvent(effectBean))
        }
    }

    private fun selectEffectOnPost(effectType: String?) {
        // Falls back to the default effect when the type is null, empty or not in effectList.
        val newSelectedBean = findModelByType(effectType)?.effectBean ?: AudioEffectManager.getInstance().getDefaultEffect()
        updateEffect(newSelectedBean)
        effectListener?.onEffectChanged(newSelectedBean, false)
    }

    /**
     * Marking the bean non-local makes onEffectClicked take the download or verify path instead of
     * treating the effect as built in.
     */
    private fun applyCiEffect(audioEffect: SMAudioEffectBean, model: RecordPreviewEffectComponent.AudioEffect) {
        model.effectBean.effectPath = audioEffect.effectPath
        model.effectBean.isLocal = false
        model.downloadStatus = if (AudioEffectManager.getInstance().isDownloaded(audioEffect)) STATUS_DOWNLOADED else STATUS_NONE
    }

    /**
     * Applies the lambda to the first model with this type and pushes it to the page views. any
     * stops at the first view whose updateEffect returns true. When no model matches, the lambda
     * is not called and null is returned.
     */
    fun updateModel(effectType: String?, updateModelCall: (RecordPreviewEffectComponent.AudioEffect) -> Unit): RecordPreviewEffectComponent.AudioEffect? {
        val model = findModelByType(effectType)
        if (model != null) {
            updateModelCall(model)
            (binding.vpgContent.adapter as? RecordPreviewEffectPagerAdapter)?.views?.any { it.updateEffect(model) }
        }
        return model
    }

    /**
     * A null bean is ignored. The new model becomes selected, and it is editable when it has
     * effect parameters or is the CI type. The previous model is deselected only when its type
     * differs. currentEffect is set even if no model exists for the bean.
     */
    fun updateEffect(audioEffects: SMAudioEffectBean?, downloadStatus: Int? = null) {
        if (audioEffects == null) return
        updateModel(audioEffects.effectType) { model ->
            model.selected = true
            model.editable = audioEffects.effectParameter != null || audioEffects.effectType == AudioEffectManager.CI_EFFECT_TYPE
            downloadStatus?.also { model.downloadStatus = it }
        }

        currentEffect?.also { previous ->
            if (previous.effectType != audioEffects.effectType) {
                updateModel(previous.effectType) { model ->
                    model.selected = false
                    model.editable = false
                }
            }
        }

        currentEffect = audioEffects
    }

    /**
     * Effects are filtered and then split into pages of eight, so 19 effects become pages of 8, 8
     * and 3. When the rebuild is not caused by a tab click, the start page is the last page
     * holding a selected model; tab clicks start at page 0.
     */
    private fun buildPages(
        effectList: List<RecordPreviewEffectComponent.AudioEffect>,
        filter: ((RecordPreviewEffectComponent.AudioEffect) -> Boolean)?,
        isClickTab: Boolean
    ) {
        val pages = ArrayList<RecordPreviewEffectGridListView>()
        var realCurrentPage = 0
        (filter?.let { effectList.filter(it) } ?: effectList).chunked(8).forEachIndexed { index, list ->
            if (!isClickTab && list.any { it.selected }) {
                realCurrentPage = index
            }
            pages += RecordPreviewEffectGridListView(context).apply {
                setEffectData(list)
                setOnRecordPreviewEffectGridListListener(object : RecordPreviewEffectListener {
                    override fun onEffectClick(audioEffect: RecordPreviewEffectComponent.AudioEffect) {
                        val effectType = audioEffect.effectBean.effectType
                        //若点击类型与当前已选音效类型相同（CI 音效与智能音效除外）
                        if ((currentEffect?.effectType == effectType &&
                                    (currentEffect?.effectType != AudioEffectManager.CI_EFFECT_TYPE && currentEffect?.effectType != AudioEffectManager.SMART_EFFECT_TYPE))
                        ) {
                            //无需重新选择；若当前音效带有效果参数，则通知恢复
                            if (currentEffect?.effectParameter != null) {
                                effectListener?.onEffectChanged(audioEffect.effectBean, false, null, true)
                            }
                            return
                        }
                        // Local effects, other than the smart type, skip the download logic
                        // entirely; the smart type always goes through onEffectClicked, even when
                        // local.
                        if (audioEffect.effectBean.isLocal && audioEffect.effectBean.effectType != AudioEffectManager.SMART_EFFECT_TYPE) {
                            //本地音效，不需要下载
                        } else {
                            onEffectClicked(audioEffect)
                        }
                        // The smart type is not reported here; it is reported from onEffectClicked
                        // or a successful download. For the CI type, the fourth argument is true
                        // when CI was already the current effect.
                        if (audioEffect.effectBean.effectType != AudioEffectManager.SMART_EFFECT_TYPE) {
                            if (audioEffect.effectBean.effectType == AudioEffectManager.CI_EFFECT_TYPE) {
                                effectListener?.onEffectChanged(audioEffect.effectBean, false, null, currentEffect?.effectType == audioEffect.effectBean.effectType)
                            } else {
                                effectListener?.onEffectChanged(audioEffect.effectBean, false, null)
                            }
                        }
                        // A repeated CI click returns here, so the selection flags stay as they
                        // are.
                        if (currentEffect?.effectType == effectType) {
                            if (currentEffect?.effectType == AudioEffectManager.CI_EFFECT_TYPE) {
                                return
                            }
                        }
                        //若点击类型与当前选中音效类型不同，更新选中类型
                        updateEffect(audioEffect.effectBean)
                    }

                })
            }
        }
        binding.vpgContent.adapter = RecordPreviewEffectPagerAdapter(pages)
        // With 1 page the limit is 1; with 5 pages it is 2.
        binding.vpgContent.offscreenPageLimit = min(pages.size, 2)
        binding.effectIndicator.setup(binding.vpgContent, pages.size)
        binding.vpgContent.currentItem = realCurrentPage

    }

    private fun refreshTabList(
        selectTab: String, //当前选中的tab
        currentSelectedType: String?,  //当前选中的音效类型值effect_type，保证切换各个tab 选中状态不受影响
        isClickTab: Boolean,           //是否是点击tab的切换
        isForceRefresh: Boolean         //强制刷新
    ) {
        // Clicking the tab that is already shown does nothing unless a refresh is forced.
        if (isClickTab && selectTab == currentTab && !isForceRefresh) {
            return
        }
        val effectList = effectList
        //recommend 展示全部音效，不过滤
        val filter: ((RecordPreviewEffectComponent.AudioEffect) -> Boolean)? = when (selectTab) {
            TAB_PROS -> {
                { model -> isProEffect(model) }
            }

            TAB_FREES -> {
                { model -> isFreeEffect(model) }
            }

            TAB_PLAYFX -> {
                { model -> isPlayFxEffect(model) }
            }

            else -> {
                null
            }
        }
        //传入的选中类型与当前音效不同时，重置各音效的选中态
        if (!currentSelectedType.isNullOrEmpty() && currentSelectedType != currentEffect?.effectType) {
            effectList.forEach {
                if (it.effectBean.effectType == currentSelectedType) {
                    it.selected = true
                    it.editable = it.effectBean.effectParameter != null
                            || it.effectBean.effectType == AudioEffectManager.CI_EFFECT_TYPE
                } else {
                    it.selected = false
                    it.editable = false
                }
            }
        }
        // On the same tab without a forced refresh, the existing adapter views are refreshed and
        // the pages are not rebuilt.
        if (selectTab == currentTab && !isForceRefresh) {
            (binding.vpgContent.adapter as? RecordPreviewEffectPagerAdapter)?.refreshViews()
        } else {
            currentTab = selectTab
            buildPages(effectList, filter, isClickTab)
            updateTabColors(selectTab)
        }
    }

    /**
     * The NONE effect is always listed under Pro, together with any pro-only effect or any effect
     * with a non-zero price.
     */
    private fun isProEffect(model: RecordPreviewEffectComponent.AudioEffect) = model.proOnly
            || model.coinPrice > 0
            || model.diamondPrice > 0
            || model.effectBean.effect == AudioEffects.NONE

    /**
     * Ignores proOnly, so a pro-only effect with both prices at 0 appears under both Pro and Free.
     */
    private fun isFreeEffect(model: RecordPreviewEffectComponent.AudioEffect) = model.coinPrice == 0 && model.diamondPrice == 0

    /**
     * The NONE effect is also always listed under PlayFx.
     */
    private fun isPlayFxEffect(model: RecordPreviewEffectComponent.AudioEffect) = model.effectBean.playFx == true
            || model.effectBean.effect == AudioEffects.NONE

    /**
     * The manager is released before each download, and this view receives the callbacks.
     */
    private fun downloadEffect(effectBean: SMAudioEffectBean) {
        AudioEffectManager.getInstance().release()
        AudioEffectManager.getInstance().download(effectBean, this)
    }

    /**
     * For STATUS_NONE, the status moves to STATUS_ING, and the download starts only when
     * effectPath is non-empty. For STATUS_DOWNLOADED, the file is checked again: if present, the
     * listener is notified and the CI flag is cleared; if missing, the effect is downloaded again.
     * STATUS_ING leads to no action.
     */
    private fun onEffectClicked(audioEffect: RecordPreviewEffectComponent.AudioEffect) {
        if (audioEffect.downloadStatus == STATUS_NONE) {
            audioEffect.downloadStatus = STATUS_ING
            if (audioEffect.effectBean?.effectPath?.isEmpty() == false) {
                // 有音效路径时才下载
                downloadEffect(audioEffect.effectBean)
            }
        } else if (audioEffect.downloadStatus == STATUS_DOWNLOADED) {
            if (AudioEffectManager.getInstance().isDownloaded(audioEffect.effectBean)) {
                effectListener?.onEffectChanged(audioEffect.effectBean, !ciEffectPending)
                ciEffectPending = false
            } else {
                audioEffect.downloadStatus = STATUS_ING
                downloadEffect(audioEffect.effectBean)
            }
        }
    }

    private fun updateTabColors(selectTab: String) {
        val enableColor = ResourceUtils.getColor(R.color.M1)
        val grayColor = ResourceUtils.getColor(R.color.Q1)
        binding.tvRecommend.setTextColor(if (selectTab == TAB_RECOMMEND) enableColor else grayColor)
        binding.tvPro.setTextColor(if (selectTab == TAB_PROS) enableColor else grayColor)
        binding.tvFree.setTextColor(if (selectTab == TAB_FREES) enableColor else grayColor)
        binding.tvEffectPlayfx.setTextColor(if (selectTab == TAB_PLAYFX) enableColor else grayColor)
    }

    /**
     * Buying an effect for a number of days clears its pro-only mark and stores the days.
     */
    private fun setExpireDay(expireDay: Long, model: RecordPreviewEffectComponent.AudioEffect) {
        model.proOnly = false
        model.purchasedDays = expireDay
    }

    private fun onRecommendTabClick() {

        refreshTabList(TAB_RECOMMEND, currentEffect?.effectType, isClickTab = true, isForceRefresh = false)
    }

    private fun onProTabClick() {
        refreshTabList(TAB_PROS, currentEffect?.effectType, isClickTab = true, isForceRefresh = false)
    }

    private fun onFreeTabClick() {
        refreshTabList(TAB_FREES, currentEffect?.effectType, isClickTab = true, isForceRefresh = false)
    }

    private fun onPlayFxTabClick() {
        // Opening the PlayFx tab hides the badge and stores that choice in AppSettings.
        binding.ivEffectPlayfxNew.visibility = View.GONE
        AppSettings.setPlayFxNewEnabled(false)
        refreshTabList(TAB_PLAYFX, currentEffect?.effectType, isClickTab = true, isForceRefresh = false)
    }

    fun findEffectModel(effect: SMAudioEffectBean?) = effect?.let { findModelByType(effect.effectType) }

    /**
     * A null or empty type returns null; otherwise the first model whose bean has that type is
     * returned.
     */
    fun findModelByType(effectType: String?): RecordPreviewEffectComponent.AudioEffect? {
        return effectType
            ?.takeUnless { it.isEmpty() }
            ?.let { type -> this.effectList.firstOrNull { type == it.effectBean?.effectType } }
    }

    fun selectEffect(effectType: String?) {
        // Posting delays the selection until the messages already queued on the view have run.
        post {
            selectEffectOnPost(effectType)
        }
    }

    override fun onDownloadSuccess(smAudioEffectBean: SMAudioEffectBean, filePath: String) {
        // Each callback is posted so that model and view updates run on the main thread.
        post {
            handleDownloadSuccess(smAudioEffectBean)
        }
    }

    override fun onDownloadStart(smAudioEffectBean: SMAudioEffectBean) {
        post {
            updateModel(smAudioEffectBean.effectType, ::setStatusDownloading)
        }
    }

    /**
     * Progress is ignored; the grid shows only the none, downloading and downloaded states.
     */
    override fun onDownloadProgress(smAudioEffectBean: SMAudioEffectBean, progress: Float) {
    }

    override fun onDownloadFailure(smAudioEffectBean: SMAudioEffectBean, ex: Throwable) {
        post {
            handleDownloadFailure(smAudioEffectBean)
        }
    }

    /**
     * 如果有新音效，重新排序展示&更新配置
     */
    fun sortAndUpdate(
        scope: CoroutineScope, // 协程
        audioPriceEffectList: List<SMAudioEffectPriceBean>, // 要展示的新List
        defaultSelectEffectType: String?, //默认选中的音效类型
        smartPath: String?, //智能音效的路径
    ) {
        // This initial value is always overwritten by the size comparison before it is used. For
        // example, 20 old models and 21 new ones rebuild the pages, while equal counts only
        // refresh the existing views.
        var forceRefresh = true //强制刷新tab选中态
        scope.launch {
            // Starts as the default effect and is replaced by the model matching
            // defaultSelectEffectType, if one is found.
            var defaultSelectBean = AudioEffectManager.getInstance().getDefaultEffect()
            withContext(Dispatchers.IO) {
                val oldEffects = this@RecordPreviewEffectViewPager.effectList
                val mutableList = mutableListOf<RecordPreviewEffectComponent.AudioEffect>()
                // The result follows the order of the new list. Old models with a matching type
                // are reused, which keeps their selection and download state, and only their price
                // fields are refreshed. Entries that cannot be mapped are dropped, and so are old
                // models missing from the new list.
                audioPriceEffectList.forEach { effectPrice ->
                    // 查找相同item
                    var model =
                        oldEffects.firstOrNull { item -> effectPrice.effectType == item.effectBean.effectType }
                    //有配置项更新一下
                    if (model != null) {
                        model.apply {
                            coinPrice = effectPrice.effectGold
                            proOnly = effectPrice.effectBlock
                            diamondPrice = effectPrice.effectSilver
                            if (effectPrice.name.isNullOrEmpty().not()) {
                                effectBean.name = effectPrice.name
                            }
                            priceConfigs = effectPrice.priceConf
                            purchasedDays = effectPrice.expireTimeDay
                            showFreeLine = effectPrice.isFreeLimited
                        }
                    } else {
                        model = toEffectModel(effectPrice)
                    }
                    // A non-empty smartPath turns the smart effect into a downloadable one, and
                    // its status is recomputed from the file.
                    if (model != null && model.effectBean.effectType == AudioEffectManager.SMART_EFFECT_TYPE && smartPath.isNullOrEmpty().not()) {
                        model.effectBean.effectPath = smartPath
                        model.effectBean.isLocal = false
                        //智能音效需要，绘制状态
                        model.downloadStatus = if (AudioEffectManager.getInstance().isDownloaded(model.effectBean)) STATUS_DOWNLOADED else STATUS_NONE
                    }
                    if (defaultSelectEffectType?.isNotEmpty() == true && model != null && model.effectBean.effectType == defaultSelectEffectType) {
                        defaultSelectBean = model.effectBean
                    }
                    if (model != null) {
                        mutableList += model
                    }
                }
                forceRefresh = oldEffects.size != mutableList.size
                this@RecordPreviewEffectViewPager.effectList = mutableList
            }
            //在主线程更新音效类型
            withContext(Dispatchers.Main) {
                // refreshTabList runs before currentEffect is assigned, so it compares against the
                // previous effect when resetting the flags. currentEffect is then set directly,
                // without going through updateEffect.
                refreshTabList(currentTab, defaultSelectBean.effectType, false, forceRefresh)
                currentEffect = defaultSelectBean
                effectListener?.onEffectChanged(defaultSelectBean, false)
            }


        }
    }

    /**
     * Returns null when there is no pager adapter or the current index has no page.
     */
    fun getCurrentCustomEffectView() =
        (binding.vpgContent.adapter as? RecordPreviewEffectPagerAdapter)?.views?.getOrNull(binding.vpgContent.currentItem)?.customEffectView

    fun getCurrentCustomModel() =
        (binding.vpgContent.adapter as? RecordPreviewEffectPagerAdapter)?.views?.getOrNull(binding.vpgContent.currentItem)?.customEffectModel

    fun setEffectExpireDay(effectType: String, effectExpireDay: Long) {
        updateModel(effectType, { model -> setExpireDay(effectExpireDay, model) })
    }

    /**
     * The listener removes itself on its first call, so the load is triggered by the first layout
     * after attach.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // 首次布局完成后初始化音效数据
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                initializeEffectDataIfNeeded()
            }
        })
    }

    /**
     * Cancelling the scope ends any load still in progress, and because effectDataInitialized
     * stays true, a later attach does not start another load.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        releaseEffectResources()
        scope.cancel()
    }

    fun setCiEffect(audioEffect: SMAudioEffectBean) {
        // The flag is set before onEffectClicked, so the resulting notification passes false and
        // clears the flag. If no model has this type, the flag stays set until the next
        // notification that clears it.
        ciEffectPending = true
        val model = updateModel(audioEffect.effectType) { model -> applyCiEffect(audioEffect, model) }
        if (model != null) {
            onEffectClicked(model)
        }
    }

    fun setCurrentPage(page: Int) {
        binding.vpgContent.currentItem = page
    }

    fun setOnEffectListener(listener: EffectChangeListener) {
        this.effectListener = listener
    }


    /**
     * The tab keys are compared in refreshTabList, and the status values are 0 for none, 1 for
     * downloading and 2 for downloaded.
     */
    companion object {
        private const val TAB_RECOMMEND = "recommend"
        private const val TAB_PROS = "pro"
        private const val TAB_FREES = "free"
        private const val TAB_PLAYFX = "play_fx"
        private const val STATUS_NONE = 0
        private const val STATUS_ING = 1
        private const val STATUS_DOWNLOADED = 2
    }
}

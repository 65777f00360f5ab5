/*
 * Shows audio effects as swipeable grid pages and tracks the selected effect and which effects
 * still get a new tag. Show statuses load from settings at construction, get stamped while models
 * are built, and are marked on selection; they are saved and cleared on detach. Callers set the
 * default and the listener before initPagesOnce. Later selections notify the listener and then
 * update flags through updateEQModel.
 */
package com.lorrenia.recorder.recorderlib.ui.view.eq

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.google.gson.reflect.TypeToken
import com.lorrenia.baserecord.utils.AudioSettingsUtils
import com.lorrenia.quasato.audio.SMEQEffectShowStatus
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.ext.postIfAttached
import config.AppConfig
import databinding.RecordPreviewEQViewPagerBinding
import com.lorrenia.quasato.core.toolkit.date.DateFormatter as DateFormatUtil
import kotlin.math.min
import recordeffect.EffectChangeListener
import recordeffect.EQPagerAdapter

class RecordPreviewEQViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    private val logTag: String = "RecordPreviewEQViewPager"
    private val binding: RecordPreviewEQViewPagerBinding = RecordPreviewEQViewPagerBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Holds the type whose model is marked selected; setCurrentSelectAudioEffect reads it before
     * overwriting so it can deselect the old cell.
     */
    private var currentEQType: String? = null
    private var defaultEQType: String? = null
    private var effectListener: EffectChangeListener? = null
    private var initialized: Boolean = false
    /**
     * An in-memory copy of the persisted statuses; entries are mutated in place and saved only on
     * detach.
     */
    private val eqShowStatusList: MutableList<SMEQEffectShowStatus> = mutableListOf()

    init {
        initEQShowStatusList()
    }

    private fun isSelectableEffect(type: String): Boolean = type != "EQ_NONE" && type != "EQ_CUSTOM"

    /**
     * Unavailable effects and already shown ones get no tag, and a type with no status entry
     * always gets one. A first sighting stamps the current time into the entry, so the tag lasts
     * until the interval from that stamp passes.
     */
    private fun shouldShowNewTag(eqType: String): Boolean {
        //如果该EQ未开启, 不需要标记新功能
        if (!AudioSettingsUtils.isEffectAvailable(eqType)) {
            return false
        }

        val showStatus = eqShowStatusList.firstOrNull { it.type == eqType }
        return when {
            showStatus == null -> true
            showStatus.hasShown == true -> {
                false
            }
            showStatus.firstShowTime ?: 0L == 0L -> {
                showStatus.firstShowTime = System.currentTimeMillis()
                true
            }
            else -> {
                //七天后不需要标记为新
                !DateFormatUtil.isIntervalPassed(showStatus.firstShowTime ?: 0L, 7 * 24 * 3600L * 1_000L)
            }
        }
    }

    /**
     * Builds one model per effect in AudioSettingsUtils order and splits them into pages of eight,
     * so 19 effects give pages of 8, 8 and 3. The default type is cleared at its first match, so
     * only one model starts selected.
     */
    private fun getViewPagerDataList(): List<List<RecordPreviewEQComponent.EQModel>> {
        return AudioSettingsUtils.getEQEffectList().map { eqUIBean ->
            RecordPreviewEQComponent.EQModel(eqUIBean.getEQType(), eqUIBean).apply {
                val isSelected = eqUIBean.getEQType() == defaultEQType
                if (isSelected) {
                    defaultEQType = null
                }
                // A selected cell never carries the tag, yet shouldShowNewTag still runs first and
                // may stamp the first show time.
                showNewTag = shouldShowNewTag(eqUIBean.getEQType()) && !isSelected
                this.isSelected = isSelected
                showEditIcon = isSelected && isSelectableEffect(eqUIBean.getEQType())
            }
        }.chunked(8)
    }

    /**
     * Runs once from init. With no show-status source the list stays empty, so shouldShowNewTag
     * treats every available type as new.
     */
    private fun initEQShowStatusList() {
        val showStatusSource = AudioSettingsUtils.getShowStatusSource()
        if (showStatusSource.isEmpty()) {
            return
        }
        eqShowStatusList.clear()
        val list = AppConfig.AppSettings.getEQShowStatusJson()
        val gson = Gsons.getGson()
        // Malformed or missing JSON yields an empty list instead of throwing, and the code falls
        // through to seeding from the source.
        val showStatusList: List<SMEQEffectShowStatus> = runCatching {
            gson.fromJson<List<SMEQEffectShowStatus>>(list, object : TypeToken<List<SMEQEffectShowStatus>>() {}.type)
        }.getOrNull() ?: emptyList()
        if (showStatusList.isEmpty()) {
            showStatusSource.split(",")
                .forEach {
                    eqShowStatusList.add(SMEQEffectShowStatus(it))
                }
        } else {
            eqShowStatusList.addAll(showStatusList)
        }
    }

    private fun saveShowStatusList() {
        AppConfig.AppSettings.setEQShowStatusJson(Gsons.getGson().toJson(eqShowStatusList))
        eqShowStatusList.clear()
    }

    private fun setupViewPager() {
        // Models are built now, but the pages are created inside the post, so updateEQModel
        // returns null until that has run.
        val dataList = getViewPagerDataList()
        binding.vpgContent.postIfAttached {
            binding.vpgContent.adapter = EQPagerAdapter(dataList.map {
                RecordPreviewEQGridListView(context).apply {
                    setOnClickRecordPreviewEQListener(object : RecordPreviewEQListener {
                        override fun onEQSelected(model: RecordPreviewEQComponent.EQModel) {
                            // A click always notifies the listener with false, even on the
                            // selected cell; the flags change only for a different type.
                            effectListener?.onEffectChanged(model.eqType, false)
                            if (currentEQType != model.eqType) {
                                setCurrentSelectAudioEffect(model.eqType)
                            }
                        }
                    })
                    setEQData(it)
                }
            })

            // Keeps up to two neighbouring pages alive: three pages give 2, and one page gives 1.
            binding.vpgContent.offscreenPageLimit = min(dataList.size, 2)
            binding.indicator.setup(binding.vpgContent, dataList.size)
        }
    }

    private fun markEffectShown(eqType: String) {
        if (!AudioSettingsUtils.isEffectAvailable(eqType)) {
            return
        }

        val showStatus = eqShowStatusList.firstOrNull { it.type == eqType }
        showStatus?.hasShown = true
    }

    fun initPagesOnce() {
        if (initialized) {
            return
        }
        initialized = true
        setupViewPager()
    }

    fun isCurrentEQType(type: String): Boolean {
        return type == currentEQType
    }

    /**
     * Scans every page for a model of the given type, and if several pages hold one, the last page
     * wins. The callback mutates that model, and the same instance is then passed to its grid's
     * removeEQModel. Returns null when no EQPagerAdapter is set or no page has the type.
     */
    fun updateEQModel(eqType: String, updateModelCall: (targetModel: RecordPreviewEQComponent.EQModel) -> Unit): RecordPreviewEQComponent.EQModel? {
        val gridList = (binding.vpgContent.adapter as? EQPagerAdapter)?.getPages() ?: return null
        var view: RecordPreviewEQGridListView? = null
        var model: RecordPreviewEQComponent.EQModel? = null
        gridList.forEach { gridItemView ->
            val newModel = gridItemView.findEQModel(eqType)
            newModel?.let {
                view = gridItemView
                model = it
            }
        }
        if (model == null) {
            return null
        }
        updateModelCall.invoke(model!!)
        view?.removeEQModel(model!!)
        return model
    }

    /**
     * Persists the show statuses and drops the effect listener, so no effect callback fires after
     * detach.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        saveShowStatusList()
        effectListener = null
    }

    fun selectEQType(type: String) {
        effectListener?.onEffectChanged(type, true)
        if (currentEQType != type) {
            setCurrentSelectAudioEffect(type)
        }
        currentEQType = type
    }

    /**
     * Order matters: the new type is marked first while currentEQType still holds the previous
     * one, which is then cleared. Passing the current type would select and then deselect it,
     * which is why both callers compare first.
     */
    fun setCurrentSelectAudioEffect(eqType: String) {
        updateEQModel(eqType) { eqModel ->
            eqModel.isSelected = true
            eqModel.showEditIcon = isSelectableEffect(eqType)
            eqModel.showNewTag = false
        }
        currentEQType?.let { currentEQType ->
            updateEQModel(currentEQType) { eqModel ->
                eqModel.isSelected = false
                eqModel.showEditIcon = false
                eqModel.showNewTag = false
            }
        }
        currentEQType = eqType
        markEffectShown(eqType)
    }


    /**
     * Only records the type. Call this before initPagesOnce, because models pick up the default
     * only when they are built.
     */
    fun setDefaultCurrentSelectAudioEffect(eqType: String) {
        defaultEQType = eqType
        this.currentEQType = eqType
    }


    fun setOnEffectListener(listener: EffectChangeListener) {
        effectListener = listener
    }

    companion object
}

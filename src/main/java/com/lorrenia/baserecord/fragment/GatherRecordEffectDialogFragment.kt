/*
 * Shows a bottom-sheet dialog where the user adjusts recording sound settings and picks an audio
 * effect, and forwards each change to the object returned by getPanel(). Starting values travel in
 * the arguments bundle built by create(). onAttach copies them into fields once, and refreshViews
 * pushes them into the views after onViewCreated binds them and sets their listeners. The public
 * update methods later change the same fields and views. Volume bars show the stored volume
 * divided by a per-channel factor, and user moves are multiplied back before being reported.
 * Effect list items move between states 0, 1 and 2 as AudioEffectManager applies or downloads
 * effects and calls back through runIfAttached.
 */
package com.lorrenia.baserecord.fragment

import android.animation.ValueAnimator
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.quavarex.lego.LegoAdapter
import com.lorrenia.baserecord.R
import com.lorrenia.baserecord.component.GatherRecordEffectComponent
import com.lorrenia.baserecord.element.CheckerAdjustElement
import com.lorrenia.baserecord.element.RecordEffectVoicePhoneElement
import com.lorrenia.baserecord.general.utils.AudioEffectDownloader
import com.lorrenia.baserecord.general.utils.AudioEffectManager
import com.lorrenia.baserecord.general.utils.SMRecordDataUtils
import com.lorrenia.baserecord.model.MicrophoneAdaptiveModel
import com.lorrenia.baserecord.model.MicrophoneItemModel
import com.lorrenia.baserecord.utils.AudioSettingsUtils
import com.lorrenia.baserecord.utils.TemplateTrackUtils
import com.lorrenia.baserecord.view.NumberSeekBar
import com.lorrenia.quasato.audio.SMAudioEffectBean
import com.lorrenia.quasato.audio.SMAudioPriceResult
import com.lorrenia.quasato.core.toolkit.JsonUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.shared.resource.R.string
import androidx.lifecycle.ViewModelProvider
import com.lorrenia.baserecord.general.viewmodel.CommonEffectsViewModel
import com.lorrenia.quasato.user.UserManager
import listener.OnSeekChangeListener as AnalyticsTracker
import listener.OnCheckerChangeListener as ViewSeekBarListener
import com.lorrenia.quasato.core.toolkit.executors.TaskExecutor as ThreadUtils

/**
 * 音效设置弹窗
 * 只能作为音效设置的fragment弹窗
 */
class GatherRecordEffectDialogFragment : BaseRecordEffectDialogFragment(), View.OnClickListener,
    ViewSeekBarListener, AnalyticsTracker, RecordEffectVoicePhoneElement.SelectedListener,
    NumberSeekBar.SeekBarListener, GatherRecordEffectComponent.EffectChangeListener,
    RecordEffectVoicePhoneElement.VoicePanelClickListener, AudioEffectDownloader.DownloadCallback {
    private var microphoneModel: String? = null //设备
    private var effectType: String = AudioEffectManager.DEFAULT_EFFECT //音效类型

    private var guideExists: Boolean = false //伴奏是否存在
    private var guideEnabled: Boolean = false //伴奏是否选中
    /**
     * Bar positions for the guide, voice and music channels are the stored volume divided by the
     * matching factor, and user moves are multiplied back, so with guideFactor 0.5 a guideVolume
     * of 40 shows as 80.
     */
    private var guideFactor: Float = 1f //伴奏比例
    private var guideVolume: Int = 0 //伴奏音量

    private var voiceExists: Boolean = false //整体camera是否存在
    private var voiceEnabled: Boolean = false //整体camera是否选中;
    /**
     * In the seek and check handlers, voiceTuneup == true alone is enough to show and report the
     * voice volume, whatever voiceExists and voiceEnabled say.
     */
    private var voiceTuneup: Boolean? = null //整体音色tuneUp
    private var voiceFactor: Float = 1f //整体camera比例
    private var voiceVolume: Int = 0 //整体camera音量

    private var musicFactor: Float = 1f //音乐比例
    private var musicVolume: Int = 0 //音乐音量
    private var pitch: Int = 0 //变调

    private var reverb: Int = 0 //混响
    private var vacuum: Int = 0 //立体声

    private var denoiseExists: Boolean = false //降噪是否存在
    private var denoiseEnabled: Boolean = false //降噪是否选中

    /**
     * Together with reRecord, makes refreshViews hide the four pitch views.
     */
    private var superSong: Boolean = false
    private var reRecord: Boolean = false //是否是重录
    /**
     * Shown on voicePhoneElement only when non-empty; while it is null or empty, onVoicePanelClick
     * may show its toasts.
     */
    private var summaryText: String? = null

    /**
     * Parsed once, on first use, from the adaptive config held by SMRecordDataUtils; null when the
     * JSON yields no model, and later config changes are not picked up by this instance.
     */
    private val microphoneList: List<MicrophoneItemModel>? by lazy {
        loadMicrophoneConfigs()
    }

    private var voicePhoneElement: RecordEffectVoicePhoneElement? = null //设备和音量
    private var guideChecker: CheckerAdjustElement? = null //伴奏音量
    private var musicSeekBar: NumberSeekBar? = null //音乐音量
    private var volumeArea: ViewGroup? = null //音量面板
    private var reverbSeekBar: NumberSeekBar? = null //混响音量
    private var vacuumSeekBar: NumberSeekBar? = null //立体声音量
    private var pitchTitleView: TextView? = null //音高文字
    private var pitchValueText: TextView? = null //音高数值
    private var pitchUpButton: TextView? = null //升调
    private var pitchDownButton: TextView? = null //降调
    private var guideContainer: View? = null //音效面板
    private var effectRecycler: RecyclerView? = null //音效列表
    private var denoiseContainer: ViewGroup? = null //降噪面板
    private var denoiseCheckBox: CheckBox? = null //降噪

    /**
     * Created with the fragment, so it outlives the views; onCreate registers the effect component
     * with it and onViewCreated attaches it to the recycler.
     */
    private val effectAdapter = LegoAdapter() //音效列表adapter
    /**
     * Makes onAttach read the arguments only once per instance, so a later attach does not reset
     * values the user has already changed.
     */
    private var argsLoaded = false
    /**
     * Values 3 and 4 make isFreeEffectScene true for non-VIP users.
     */
    private var fromScene: Int = 1
    private var logFromScene: String = "room"
    /**
     * mediaType 5, 6, 12 and 13 block pitch changes; 12 and 13 also hide the music bar and pitch
     * views and make updateMusicVolume a no-op.
     */
    private var mediaType: Int = 2

    /**
     * 刷新界面
     */
    private fun refreshViews() {
        // refreshViews writes into the bound views, so it does nothing until the fragment is
        // added.
        if (!isAdded) {
            return
        }

        // Only hides; nothing in this method makes the pitch views visible again.
        if (superSong || reRecord) {
            pitchTitleView?.visibility = View.GONE
            pitchValueText?.visibility = View.GONE
            pitchUpButton?.visibility = View.GONE
            pitchDownButton?.visibility = View.GONE
        }
        // A null microphoneModel clears the element's models instead of showing the list.
        setMicrophone(microphoneModel)
        updateGuideControls(guideExists, guideEnabled, guideFactor, guideVolume)
        // voiceTuneup is passed explicitly because updateVoiceControls overwrites that field even
        // when its argument is null.
        updateVoiceControls(voiceExists, voiceEnabled, voiceTuneup, voiceFactor, voiceVolume)
        updateMusicVolume(musicFactor, musicVolume)
        updateReverbControls(reverb, vacuum)
        setPitchValue(pitch)
        // The checkbox listener is already set by now, so when denoiseEnabled is true, checking
        // the box here also sends onDenoiseLevelChanged(1) to the panel.
        updateDenoiseControls(denoiseExists, denoiseEnabled)
        setSummaryText2(summaryText)
    }

    /**
     * 界面仍然可用时在主线程执行
     */
    private fun runIfAttached(run: Runnable) {
        // Downloader callbacks go through this method, so their UI work runs on the main thread.
        // The alive and detached checks are made when the posted block runs, not when it was
        // queued, so work for a fragment that has gone away is dropped.
        ThreadUtils.runOnMainThread(Runnable {
            if (isContextAlive(context) && !isDetached) {
                run.run()
            }
        })
    }

    /**
     * 读取机型适配配置中的设备列表
     */
    private fun loadMicrophoneConfigs(): List<MicrophoneItemModel>? {
        // A null parsed model gives a null list rather than an empty one.
        val model = JsonUtils.fromJson(
            SMRecordDataUtils.getInstance().microphoneAdaptiveConfig,
            MicrophoneAdaptiveModel::class.java
        )
        return model?.microphoneConfigList
    }

    /**
     * 折叠音效面板
     *
     * @param isAnim true表示需要动画
     */
    private fun collapseGuideView(isAnim: Boolean) {
        // Does nothing until onViewCreated has bound guideContainer.
        val target = guideContainer ?: return
        if (isAnim) {
            // The animation runs from the current height, at least 1, down to 1; for example, a
            // 300 px container shrinks through each animated value to 1.
            val startHeight = target.height.coerceAtLeast(1)
            val endHeight = 1
            ValueAnimator.ofInt(startHeight, endHeight).apply {
                addUpdateListener {
                    val value = it.animatedValue as Int
                    // Changing layoutParams alone does not resize the view, so requestLayout makes
                    // each new height take effect; if layoutParams is null the height stays as it
                    // was.
                    target.layoutParams?.height = value
                    target.requestLayout()
                }
                start()
            }
        } else {
            val height = 1
            target.layoutParams?.height = height
            target.requestLayout()
        }
    }

    override fun onEffectApplied(effect: SMAudioEffectBean) {

    }

    override fun setEffectSupport(support: Boolean, enable: Boolean) {//音效设置能力
        // Passes the current voiceTuneup back in so this update keeps it, since
        // updateVoiceControls overwrites that field on every call.
        updateVoiceControls(support, enable, voiceTuneup)
    }

    override fun setEffectOpen(open: Boolean) {//音效开启设置

    }

    override fun onEffectError(smAudioEffectBean: SMAudioEffectBean, ex: Throwable) {
        // The reset below runs on the main thread and only while the fragment is still attached.
        runIfAttached { onEffectDownloadFailed(smAudioEffectBean) }
    }

    /**
     * 音效下载失败
     *
     * @param effectBean 音效对象
     */
    private fun onEffectDownloadFailed(effectBean: SMAudioEffectBean) {
        // The fragment and panel fall back to the default effect, but the failed item only gets
        // state 0. It stays checked if it was the checked item, because check compares it with the
        // currently checked type.
        effectType = AudioEffectManager.DEFAULT_EFFECT
        getPanel()?.onEffectSelected(AudioEffectManager.getInstance().getDefaultEffect())
        val check = getSelectedEffectType() == effectBean.effectType
        updateEffectItem(effectBean, 0, check)
    }

    override fun onEffectProgress(smAudioEffectBean: SMAudioEffectBean, progress: Float) {

    }

    override fun onEffectDownloading(smAudioEffectBean: SMAudioEffectBean) {
        // Hands the bean to onEffectDownloaded, which gives the item state 1 and makes it the
        // checked item.
        runIfAttached { onEffectDownloaded(smAudioEffectBean) }
    }

    /**
     * 音效下载中
     *
     * @param effectBean 音效对象
     */
    private fun onEffectDownloaded(effectBean: SMAudioEffectBean) {
        // isChoice true also unchecks every other item.
        updateEffectItem(effectBean, 1, true)
    }

    override fun onEffectFileReady(smAudioEffectBean: SMAudioEffectBean, filePath: String) {
        // filePath is not used; only the bean reaches onEffectReady.
        runIfAttached { onEffectReady(smAudioEffectBean) }
    }

    /**
     * 音效准备完成
     *
     * @param effectBean 音效对象
     */
    private fun onEffectReady(effectBean: SMAudioEffectBean) {
        // The item gets state 2 and stays checked only if it already was, yet the panel is told to
        // select this effect either way.
        val check = getSelectedEffectType() == effectBean.effectType
        updateEffectItem(effectBean, 2, check)
        getPanel()?.onEffectSelected(effectBean)
    }

    override fun onEffectSelected(effect: SMAudioEffectBean) {
    }

    override fun onEffectKeySelected(effectKey: String) {
    }

    /**
     * 应用音效
     *
     * @param effectBean 音效对象
     */
    private fun applyEffect(effectBean: SMAudioEffectBean) {
        // The fragment passes itself as the DownloadCallback, so results come back through
        // onEffectDownloading, onEffectFileReady and onEffectError.
        AudioEffectManager.getInstance().applyEffect(effectBean,  this)
    }

    /**
     * 更新音效
     *
     * @param effectBean 音效对象
     * @param state 音效的状态
     * @param isChoice 是不是选中
     */
    private fun updateEffectItem(effectBean: SMAudioEffectBean, state: Int? = null, isChoice: Boolean? = null) {
        // With isChoice true, every model is rechecked so only the matching type is checked, and
        // state is written only to that item; picking B in [A checked, B] gives [A, B checked]. A
        // false or null isChoice only updates the first matching item's state and leaves checks
        // alone.
        if (isChoice == true) {
            effectAdapter.items.forEach {
                if (it is GatherRecordEffectComponent.Model) {
                    if (it.effect.effectType == effectBean.effectType) {
                        it.isChecked = true
                        state?.let { effectState -> it.state = effectState }
                    } else {
                        it.isChecked = false
                    }
                }
            }
            // The whole list is redrawn because the checked flags of several items can change.
            effectAdapter.notifyDataSetChanged()
        } else {
            val item = effectAdapter.items.firstOrNull {
                it is GatherRecordEffectComponent.Model && it.effect.effectType == effectBean.effectType
            }
            // An effect that is not in the list is ignored.
            item ?: return
            (item as GatherRecordEffectComponent.Model).apply {
                state?.let { effectState -> this.state = effectState }
            }
            effectAdapter.w(item)
        }
    }

    /**
     * 条目点击操作
     *
     * @param audioEffect 音效对象
     */
    private fun handleEffectClick(audioEffect: GatherRecordEffectComponent.Model) {
        // State 1 is set when a download starts and state 2 when a file is ready, so only state 2
        // gets its own branch here; 0, 1 and any other value apply the effect.
        when (audioEffect.state) {
            0 -> {
                applyEffect(audioEffect.effect)
            }
            2 -> {
                // A state 2 effect whose file AudioEffectManager already has is just marked
                // checked, with no new apply. Otherwise it is given state 1 without changing
                // checks and applied again.
                if (AudioEffectManager.getInstance().isEffectDownloaded(audioEffect.effect)) {
                    updateEffectItem(audioEffect.effect, 2, true)
                } else {
                    updateEffectItem(audioEffect.effect, 1)
                    applyEffect(audioEffect.effect)
                }
            }
            else -> {
                applyEffect(audioEffect.effect)
            }
        }
    }

    /**
     * 初始化音效列表
     */
    private fun initEffectList() {
        // A null getPanel() also fails this check, so the default effect is used then too.
        if (getPanel()?.isEffectAvailable(AudioEffectManager.getInstance().getEffectBean(effectType)) != true) {//不能选择时使用默认音效
            effectType = AudioEffectManager.DEFAULT_EFFECT
        }

        // Builds the list at once from what AudioEffectManager already holds, without animation,
        // so items show before loadEffects answers; the success callback rebuilds them with the
        // effectType current at that moment.
        refreshEffectList(true, AudioEffectManager.getInstance().getEffectBean(effectType), false)
        // The effects' request (`audio/effects-all`) through the recorder's effects view model,
        // which keeps the answer in AudioEffectManager before this runs.
        ViewModelProvider(this)[CommonEffectsViewModel::class.java].loadEffects(false, success = { result: SMAudioPriceResult ->
                AudioEffectManager.getInstance().updatePrice(result)
                val effectList = getVisibleEffects().map { effectBean ->
                    createEffectItem(effectBean, AudioEffectManager.getInstance().getEffectBean(effectType))
                }
                effectAdapter.q(effectList)
            })
        // The scroll uses the list built synchronously above, not the one the loadEffects callback
        // supplies later; indexOfFirst gives -1 when nothing is checked, and the range check skips
        // that.
        val pos = effectAdapter.items.indexOfFirst { it is GatherRecordEffectComponent.Model && it.isChecked }
        if (pos in 0 until effectAdapter.items.size) {
            effectRecycler?.scrollToPosition(pos)
        }
    }

    /**
     * 刷新音效列表
     *
     * @param isInit 是不是需要重新加载数据
     * @param effect 刷新指定音效对象
     * @param isCollapse true为需要动画
     */
    private fun refreshEffectList(isInit: Boolean, effect: SMAudioEffectBean, isCollapse: Boolean) {
        // isInit rebuilds the models from the visible effects; otherwise only the checked flags of
        // the existing models are recomputed, and their states are kept.
        if (isInit) {
            effectAdapter.q(getVisibleEffects().map {
                createEffectItem(it, effect)
            })
        } else {
            effectAdapter.items.forEach {
                if (it is GatherRecordEffectComponent.Model) {
                    it.isChecked = it.effect.effectType == effect.effectType
                }
            }
            effectAdapter.notifyDataSetChanged()
        }
        // The guide effect collapses guideContainer to 1 px, and any other effect expands it to
        // the volume area's height; isCollapse only chooses between animated and instant.
        if (effect.effectType == AudioEffectManager.GUIDE_EFFECT) {
            collapseGuideView(isCollapse)
        } else {
            expandEffectArea(isCollapse)
        }
    }

    /**
     * 是否免费使用音效
     */
    private fun isFreeEffectScene(): Boolean {
        // True only for fromScene 3 or 4 with a non-VIP user; the result is passed as the first
        // argument to getAudioEffectList.
        val isCollab = fromScene == 3 || fromScene == 4
        return isCollab && !UserManager.isVip()
    }

    /**
     * 创建Component实体对象
     */
    private fun createEffectItem(it: SMAudioEffectBean, effect: SMAudioEffectBean?): GatherRecordEffectComponent.Model {
        // Built-in effects, effects with a filePath and effects not yet downloaded start at state
        // 0; only a non-built-in effect with a null filePath that AudioEffectManager reports as
        // downloaded starts at 2. A null effect leaves every item unchecked.
        val state = if (it.isBuiltIn || it.filePath != null || !AudioEffectManager.getInstance().isEffectDownloaded(it)) 0 else 2
        return GatherRecordEffectComponent.Model(
                it.effectType, it, it.name,
                it.icon, it.effectType == effect?.effectType, state, it.priceBean)
    }

    /**
     * 获取选中的音效Type
     *
     * @return String
     */
    private fun getSelectedEffectType(): String? {
        // Returns the first checked model's type, or null when the list is empty or nothing is
        // checked.
        effectAdapter.items.forEach {
            if (it is GatherRecordEffectComponent.Model && it.isChecked) return it.effect.effectType
        }

        return null
    }

    /**
     * 获取可显示的音效
     *
     * @return List<SMAudioEffectBean>
     */
    private fun getVisibleEffects(): List<SMAudioEffectBean> {
        // Comparing with true drops beans whose isVisible is false or null.
        return AudioEffectManager.getInstance().getAudioEffectList(isFreeEffectScene(), false).filter {
            it.isVisible == true
        }
    }

    /**
     * 展开音效面板
     *
     * @param isAnim true为需要动画
     */
    private fun expandEffectArea(isAnim: Boolean) {
        // Needs both volumeArea and guideContainer bound; otherwise it returns without change.
        val parent = volumeArea ?: return
        val target = guideContainer ?: return

        // The target height is volumeArea's current height, at least 1, so it only gives a useful
        // size after layout, which is why initEffectList is posted. With volumeArea at 480 px, the
        // container animates from its height to 480.
        val toValue = parent.height.coerceAtLeast(1)
        if (isAnim) {
            val fromValue = target.height.coerceAtLeast(1)
            ValueAnimator.ofInt(fromValue, toValue).apply {
                addUpdateListener {
                    val value = it.animatedValue as Int
                    target.layoutParams?.height = value
                    target.requestLayout()
                }
                start()
            }
        } else {
            target.layoutParams?.height = toValue
            target.requestLayout()
        }
    }

    /**
     * 是否允许调整人声音高
     *
     * @return Boolean
     */
    private fun isVoiceEffectAllowed(): Boolean {
        // The default mediaType 2 allows pitch changes; for 5, 6, 12 and 13 the pitch buttons are
        // drawn at half alpha and show a toast instead.
        return mediaType != 5
                && mediaType != 6
                && mediaType != 12
                && mediaType != 13
    }

    override fun onSelected(groupView: View, index: Int) {
        // Only voicePhoneElement (id v) selects models; an index outside microphoneList, a null
        // list or a null model is ignored.
        if (groupView.id == R.id.v) {
            microphoneList?.getOrNull(index)?.model?.let {
                microphoneModel = it
                getPanel()?.onSessionIdChanged(it)
            }
        }
    }

    override fun onStopTrackingTouch2(seekBar: NumberSeekBar) {
        // Only the music bar (id s) reports on release, and only when voice exists and is enabled
        // or tuneup is true. The raw bar progress is sent, not the factor-scaled volume.
        super.onStopTrackingTouch2(seekBar)
        if (seekBar.id == R.id.s && (voiceExists && voiceEnabled || voiceTuneup == true)) {
            getPanel()?.onVolumeChanged(1, seekBar.progress)
        }
    }

    override fun onStopTrackingTouch(seekBar: View) {//音量seek滑动结束
        // On release, the voice element's raw progress goes to onVolumeChanged with code 2, with
        // no factor and no enable check.
        if (seekBar.id == R.id.v) {//人声音量
            val element = seekBar as RecordEffectVoicePhoneElement
            getPanel()?.onVolumeChanged(2, element.progress)
        }
    }

    /**
     * Live moves are scaled by the channel factor before the panel hears them: progress 60 with
     * guideFactor 0.5 stores and sends 30. Codes 3 and 2 match the guide and voice codes of
     * applyEffectParams.
     */
    override fun onProgressChanged(seekBar: View, progress: Int, fromUser: Boolean) {
        when (seekBar.id) {
            R.id.r -> {//伴奏音量
                // Moves on a missing or disabled guide are neither stored nor sent.
                if (guideExists && guideEnabled) {
                    guideVolume = (progress * guideFactor).toInt()
                    getPanel()?.onVolumeAdjusted(3, guideVolume)
                }
            }
            R.id.v -> {//camera音量
                if (voiceExists && voiceEnabled || voiceTuneup == true) {
                    voiceVolume = (progress * voiceFactor).toInt()
                    getPanel()?.onVolumeAdjusted(2, voiceVolume)
                }
            }
        }
    }

    /**
     * Music uses code 1, as in applyEffectParams, and is scaled by musicFactor; reverb and stereo
     * are stored and sent unscaled, as codes 0 and 1 of onVolumeProgress.
     */
    override fun onProgressChanged2(seekBar: NumberSeekBar, progress: Int, fromUser: Boolean) {
        when (seekBar.id) {
            R.id.s -> {//音乐音量
                musicVolume = (progress * musicFactor).toInt()
                getPanel()?.onVolumeAdjusted(1, musicVolume)
            }
            R.id.t -> {//混响
                reverb = progress
                getPanel()?.onVolumeProgress(0, progress)
            }
            R.id.u -> {//立体声
                vacuum = progress
                getPanel()?.onVolumeProgress(1, progress)
            }
        }
    }

    /**
     * After a toggle the bar is reset from the stored volume: switching the guide on with
     * guideVolume 50 and factor 1 restores progress 50, and switching off shows 0 with a text tail
     * from string.RM.
     */
    override fun onCheckedChanged(buttonView: View, isChecked: Boolean, isPressed: Boolean) {
        when (buttonView.id) {
            R.id.r -> {
                (buttonView as CheckerAdjustElement).apply {
                    // With no guide, the toggle changes no state and the panel is not told, but
                    // the bar is still reset below.
                    if (guideExists) {
                        guideEnabled = isChecked
                        getPanel()?.onEffectPanelToggle(isChecked, isPressed)
                    }
                    if (guideExists && guideEnabled) {
                        progress = ((guideVolume / guideFactor).toInt())
                    } else {
                        textTail = (ResourceUtils.getString(string.RM))
                        progress = (0)
                    }
                }
            }
            R.id.v -> {
                (buttonView as RecordEffectVoicePhoneElement).apply {
                    if (voiceExists) {
                        // If the panel is null or rejects the current effect type, the handler
                        // returns before storing the new state or resetting the bar.
                        if (getPanel()?.isEffectTypeAllowed(effectType) != true)
                            return
                        voiceEnabled = isChecked
                        getPanel()?.onSwitchChanged(isChecked)
                    }

                    if (voiceExists && voiceEnabled || voiceTuneup == true) {
                        progress = ((voiceVolume / voiceFactor).toInt())
                    } else {
                        textTail = (ResourceUtils.getString(string.RM))
                        progress = (0)
                    }
                }
            }
        }
    }


    override fun onEffectSelected(effect: GatherRecordEffectComponent.Model) {
        // effectType is stored first, so later reads such as onInterceptBack see the new choice.
        effectType = effect.effect.effectType

        getPanel()?.onEffectSelected(effect.effect)
        // The panel has already been told. Built-in effects and those with a filePath are marked
        // ready and checked without applyEffect, and the rest go through handleEffectClick by
        // their current state.
        if (effect.effect.isBuiltIn || effect.effect.filePath != null) {
            updateEffectItem(effect.effect, 2, true)
        } else {
            handleEffectClick(effect)
        }

        if (effect.effectType == AudioEffectManager.GUIDE_EFFECT) {
            collapseGuideView(true)
        } else {
            expandEffectArea(true)
        }
    }

    /**
     * A null panel counts as unavailable.
     */
    override fun isEffectAvailable(effect: GatherRecordEffectComponent.Model): Boolean {
        return getPanel()?.isEffectAvailable(effect.effect) == true
    }

    /**
     * A null panel counts as not allowed.
     */
    override fun requestProUnlock(effect: GatherRecordEffectComponent.Model): Boolean {
        return getPanel()?.isEffectAllowed(effect.effect) == true
    }

    override fun onStartTrackingTouch2(bar: NumberSeekBar) {
        super.onStartTrackingTouch2(bar)
    }

    /**
     * 应用外传进来的音效设置
     *
     * @param type 1:音乐, 2:人声, 3:伴奏
     * @param progress 音效的比例值
     * @param value 音效
     */
    override fun applyEffectParams(type: Int, progress: Float, value: Int) {
        // Codes outside 1 to 3 are ignored. Type 2 calls updateVoiceControls without a tuneup
        // value, which clears voiceTuneup to null.
        when (type) {
            1 -> updateMusicVolume(progress, value)
            2 -> updateVoiceControls(factor = progress, voiceVolume = value)
            3 -> updateGuideControls(factor = progress, guideVolume = value)
        }
    }

    /**
     * 设置伴奏选中状态及音量
     *
     * @param guideExist 是否存在伴奏
     * @param enableGuide 是否伴奏选中
     * @param factor 比例
     * @param guideVolume 音量
     */
    fun updateGuideControls(guideExist: Boolean? = null, enableGuide: Boolean? = null, factor: Float? = null, guideVolume: Int? = null) {
        // Null arguments keep the current field values, so callers pass only what changed.
        guideExist?.let { guideExists = it }
        enableGuide?.let { guideEnabled = it }
        factor?.let { guideFactor = it }
        guideVolume?.let { this.guideVolume = it }
        guideChecker?.isVisible = guideExists
        guideChecker?.setChecked(guideEnabled)
        // A missing or disabled guide shows 0; otherwise the bar shows volume divided by factor,
        // so 50 / 0.5 gives 100. A zero factor gives an infinite or NaN quotient, which toInt
        // turns into Int.MAX_VALUE or 0.
        guideChecker?.progress = if (guideExists && guideEnabled) (this.guideVolume / guideFactor).toInt() else 0
    }

    /**
     * 设置camera选中状态和音量
     *
     * @param voiceExist 是否存在
     * @param enableVoice 是否选中
     * @param voiceTuneup 是否Tuneup
     * @param factor 比例
     * @param voiceVolume 音量
     */
    fun updateVoiceControls(voiceExist: Boolean? = null, enableVoice: Boolean? = null, voiceTuneup: Boolean? = null,
                            factor: Float? = null, voiceVolume: Int? = null) {
        voiceExist?.let { voiceExists = it }
        enableVoice?.let { voiceEnabled = it }
        factor?.let { voiceFactor = it }
        voiceVolume?.let { this.voiceVolume = it }
        // Unlike the other parameters, voiceTuneup is written even when null, so any call that
        // omits it clears the field.
        this.voiceTuneup = voiceTuneup
        voicePhoneElement?.setChecked(voiceEnabled)
        voicePhoneElement?.setCheckersEnabled(voiceExists, this.voiceTuneup)
        // Here any non-null tuneup, false included, keeps the volume shown, whereas the seek and
        // check handlers require true.
        voicePhoneElement?.progress = if (voiceExists && voiceEnabled || voiceTuneup != null) (this.voiceVolume / voiceFactor).toInt() else 0
    }

    /**
     * 设置降噪面板显示和选中状态
     *
     * @param exists 是否存在
     * @param enabled 是否选中
     */
    fun updateDenoiseControls(exists: Boolean, enabled: Boolean) {
        // Setting isChecked fires the checkbox listener when the value changes, which sends
        // onDenoiseLevelChanged to the panel.
        denoiseContainer?.isVisible = exists
        denoiseCheckBox?.isChecked = enabled
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Releases the shared AudioEffectManager instance each time the dialog is dismissed, after
        // the base class has handled the dismiss.
        AudioEffectManager.getInstance().release()
    }

    /**
     * 判断是否需要拦截，返回键被按下的操作
     *
     * @return true为拦截
     */
    fun onInterceptBack(): Boolean {
        // Back is held only when the voice panel exists and the panel is null or rejects the
        // current effectType, the same rule that blocks the voice toggle.
        if (voiceExists) {
            if (getPanel()?.isEffectTypeAllowed(effectType) != true) {
                return true
            }
        }
        return false
    }

    override fun onStartTrackingTouch(seekBar: View) {
    }

    /** A checker's check is never held back here. */
    override fun shouldInterceptCheck(): Boolean = false

    override fun onStart() {
        super.onStart()
        // Runs on every start, so each start while the guide checker is visible is tracked again.
        if (guideChecker?.visibility == View.VISIBLE) {
            TemplateTrackUtils.trackGuideShow(logFromScene)
        }
    }

    /**
     * 更新音量参数
     *
     * @param factor 比例
     * @param volume 当前音量
     */
    fun updateMusicVolume(factor: Float? = null, volume: Int? = null) {
        // For mediaType 12 and 13 the whole call is ignored, and neither factor nor volume is
        // stored.
        if (!(mediaType == 12 || mediaType == 13)) {
            factor?.let { musicFactor = it }
            volume?.let { musicVolume = it }
            // musicVolume 50 with musicFactor 2 puts the bar at 25.
            musicSeekBar?.progress = (musicVolume / musicFactor).toInt()
        }
    }

    /**
     * 设置混响和立体声
     *
     * @param custonReverb 混响值
     * @param customVacuum 立体声值
     */
    fun updateReverbControls(custonReverb: Int? = null, customVacuum: Int? = null) {
        // Reverb and stereo are not scaled, so the bars show the stored values directly.
        custonReverb?.let { reverb = it }
        customVacuum?.let { vacuum = it }
        reverbSeekBar?.progress = reverb
        vacuumSeekBar?.progress = vacuum
    }

    /**
     * 把录音间机型带进去
     */
    fun setMicrophone(model: String?) {
        microphoneModel = model
        // A null model clears the element; otherwise it gets the lazily parsed list, which may
        // itself be null, and the selected model.
        if (model == null) {
            voicePhoneElement?.setPhoneModels(null, null)
        } else {
            voicePhoneElement?.setPhoneModels(microphoneList, microphoneModel)
        }
    }

    /**
     *
     * 把录音间机型列表带进去
     */
    override fun setMicrophoneList(data: List<MicrophoneItemModel>, selected: String) {
    }

    /**
     * 设置综合音色文案
     *
     */
    fun setSummaryText2(text: String?) {
        // A null or empty text leaves the element's current summary as it is.
        if (!text.isNullOrEmpty()) voicePhoneElement?.setSummaryText(text)
    }

    override fun onPanelReady() {
    }

    /**
     * 人声音效面板的点击操作，在不满足某些条件时点击需要toast弹出提示
     */
    override fun onVoicePanelClick() {
        // Toasts appear only when no summary text was passed; a null state provider shows none,
        // and the enabled check is tried before the availability check.
        if (summaryText.isNullOrEmpty()) {
            if (getStateProvider()?.isEffectEnabled() == false) {
                ToastUtils.show(string.E30)
            } else if (getStateProvider()?.isEffectAvailable() == false) {
                ToastUtils.show(string.D30)
            }
        }
    }

    override fun onDestroyView() {
        // Listeners are cleared before the base call so the views stop calling into this fragment
        // once its view is gone; the view fields keep their references.
        voicePhoneElement?.setOnClickListener(null)
        voicePhoneElement?.setOnCheckedChangeListener(null)
        voicePhoneElement?.setOnSeekBarChangeListener(null)
        voicePhoneElement?.setOnSelectedChangeListener(null)
        guideChecker?.setOnCheckedChangeListener(null)
        guideChecker?.setOnSeekBarChangeListener(null)
        musicSeekBar?.setOnSeekBarChangeListener(null)
        reverbSeekBar?.setOnSeekBarChangeListener(null)
        vacuumSeekBar?.setOnSeekBarChangeListener(null)
        pitchUpButton?.setOnClickListener(null)
        pitchDownButton?.setOnClickListener(null)
        denoiseCheckBox?.setOnCheckedChangeListener(null)
        super.onDestroyView()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Bundle.getInt returns 0 for a missing key, so the elvis defaults such as 50, 70, 75 and
        // 64 apply only when arguments is null; getBoolean likewise gives false.
        if (!argsLoaded) {
            microphoneModel = arguments?.getString("microphoneCurr")
            effectType = arguments?.getString("effectEnumCurr") ?: AudioEffectManager.DEFAULT_EFFECT

            guideExists = arguments?.getBoolean("existsGuide") == true
            guideEnabled = arguments?.getBoolean("enableGuide") == true
            guideVolume = arguments?.getInt("volumeGuide") ?: 50

            voiceExists = arguments?.getBoolean("existsVoice") == true
            voiceEnabled = arguments?.getBoolean("enableVoice") == true
            // A null or absent tuneup stays null, keeping the three states that
            // updateVoiceControls tells apart.
            voiceTuneup = arguments?.getSerializable("tuneupVoice") as? Boolean
            voiceVolume = arguments?.getInt("volumeVoice") ?: 70

            musicVolume = arguments?.getInt("volumeMusic") ?: 50

            pitch = arguments?.getInt("adjustPitch") ?: 0

            reverb = arguments?.getInt("customReverb") ?: 75
            vacuum = arguments?.getInt("customVacuum") ?: 64

            denoiseExists = arguments?.getBoolean("existsDenoise") == true
            denoiseEnabled = arguments?.getBoolean("enableDenoise") == true

            fromScene = arguments?.getInt("from_scene") ?: 1
            logFromScene = arguments?.getString("log_from_scene") ?: "room"
            mediaType = arguments?.getInt("key_media_type") ?: 2

            argsLoaded = true
            superSong = arguments?.getBoolean("is_super_song") == true
            reRecord = arguments?.getBoolean("is_re_record") == true
            summaryText = arguments?.getString("summary_text")
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Requires the dialog's material bottom-sheet container; if it is absent, the !! throws a
        // NullPointerException.
        val view = dialog?.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
        val behavior = BottomSheetBehavior.from(view!!)
        // With the peek height set to the full screen height, the collapsed sheet already shows up
        // to a whole screen of content.
        behavior.peekHeight = ScreenUtils.getScreenHeight()
        // Posting delays initEffectList until the view's queue runs it, after layout, so
        // expandEffectArea reads real heights; if guideContainer is null the list is never built
        // here.
        guideContainer?.post {
            initEffectList()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run here, before the dialog is created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.e)

        // The component gets this fragment, which implements its EffectChangeListener, and is
        // registered once per instance because onCreate runs once.
        effectAdapter.x(GatherRecordEffectComponent(this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_gather_record_effect, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The ids bound here are the ones the seek, check and click handlers switch on, so any
        // layout change must keep them in step.
        voicePhoneElement = view.findViewById(R.id.v)
        voicePhoneElement?.setOnVoicePanelClickListener(this)
        voicePhoneElement?.setOnCheckedChangeListener(this)
        voicePhoneElement?.setOnSeekBarChangeListener(this)
        voicePhoneElement?.setOnSelectedChangeListener(this)

        guideChecker = view.findViewById(R.id.r)
        guideChecker?.setOnCheckedChangeListener(this)
        guideChecker?.setOnSeekBarChangeListener(this)

        musicSeekBar = view.findViewById(R.id.s)
        musicSeekBar?.setOnSeekBarChangeListener(this)
        volumeArea = view.findViewById(R.id.e0)

        reverbSeekBar = view.findViewById(R.id.t)
        reverbSeekBar?.setOnSeekBarChangeListener(this)

        vacuumSeekBar = view.findViewById(R.id.u)
        vacuumSeekBar?.setOnSeekBarChangeListener(this)

        pitchTitleView = view.findViewById(R.id.L1)
        pitchValueText = view.findViewById(R.id.M1)
        // Placeholder until refreshViews calls setPitchValue; onClick parses this text, so it must
        // stay a plain integer.
        pitchValueText?.text = "0"

        pitchUpButton = view.findViewById(R.id.i)
        pitchUpButton?.setOnClickListener(this)
        pitchDownButton = view.findViewById(R.id.h)
        pitchDownButton?.setOnClickListener(this)
        // The buttons stay clickable at half alpha; onClick then shows a toast instead of
        // shifting.
        if (!isVoiceEffectAllowed()) {
            pitchUpButton?.alpha = 0.5f
            pitchDownButton?.alpha = 0.5f
        }

        effectRecycler = view.findViewById(R.id.r0)
        effectRecycler?.adapter = effectAdapter

        guideContainer = view.findViewById(R.id.P1)
        denoiseContainer = view.findViewById(R.id.f0)
        denoiseCheckBox = view.findViewById(R.id.k)
        // The listener is set before refreshViews, so a restored checked state is also reported to
        // the panel.
        denoiseCheckBox?.setOnCheckedChangeListener { _, isChecked ->
            run {
                denoiseEnabled = isChecked
                getPanel()?.onDenoiseLevelChanged(if (isChecked) 1 else 0)
            }
        }

        // Runs after every view is bound and every listener set, so the values read in onAttach
        // reach the screen.
        refreshViews()
        // Hiding runs after refreshViews and overrides whatever it showed for these views.
        if (mediaType == 12 || mediaType == 13) {
            musicSeekBar?.setGone()
            view.findViewById<View>(R.id.c).setGone()
            view.findViewById<View>(R.id.L1).setGone() //音高文字
            view.findViewById<View>(R.id.i).setGone() //升调
            view.findViewById<View>(R.id.M1).setGone() //音高数值
            view.findViewById<View>(R.id.h).setGone() //降调
            view.findViewById<View>(R.id.S0).setGone()
        }
    }

    /**
     * Pitch moves one step per click within -12 to 12, read back from the displayed text rather
     * than from the pitch field.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.i -> {//升调
                if (!isVoiceEffectAllowed()){
                    ToastUtils.show(string.C00)
                    return
                }
                pitchValueText?.let { textView ->
                    var value = textView.text.toString().toInt()
                    // At 12 another up click does nothing and nothing is sent; from 11, one click
                    // reaches 12 and further clicks stop there.
                    if (value < 12) {
                        value++
                        pitch = value
                        textView.text = value.toString()
                        getPanel()?.onPitchShift(pitch)
                    }
                }
            }
            R.id.h -> {//降调
                if (!isVoiceEffectAllowed()){
                    ToastUtils.show(string.C00)
                    return
                }
                pitchValueText?.let { textView ->
                    var value = textView.text.toString().toInt()
                    if (value > -12) {
                        value--
                        pitch = value
                        textView.text = value.toString()
                        getPanel()?.onPitchShift(pitch)
                    }
                }
            }
        }
    }

    /**
     * 设置音高
     *
     * @param value 音高
     */
    fun setPitchValue(value: Int) {
        // The raw value is stored but the display is clamped: setPitchValue(15) keeps pitch 15
        // while showing 12, and the next down click reads 12 and sets pitch to 11.
        pitch = value
        val current = value.coerceIn(-12..12)
        pitchValueText?.text = current.toString()
    }

    /**
     * Defaults are evaluated at each call from the current settings singletons; from_scene has no
     * default and must always be passed.
     */
    companion object {
        /**
         *
         * @param microphoneCurr 当前录音间选中的设备
         * @param effectEnumCurr 当前录音间选中的音效
         *
         * @param existsGuide 是否显示伴奏
         * @param enableGuide 伴奏开关是否为开启状态
         * @param factorGuide 伴奏strength
         * @param volumeGuide 伴奏音量
         *
         * @param existsVoice 是否显示整体camera（true为都显示）
         * @param enableVoice 整体camera开关是否开启
         * @param tuneupVoice 整体音色tuneup (不为null的时候优于existsVoice和enableVoice)
         * @param factorVoice 整体camera的strength
         * @param volumeVoice 整体camera的当前音量
         *
         * @param factorMusic 音乐strength
         * @param volumeMusic 音乐当前音量
         *
         * @param adjustPitch 音高调整值
         * @param customReverb 混响值
         * @param customVacuum 立体声值
         */
        fun create(microphoneCurr: String? = SMRecordDataUtils.getInstance().selectMicrophoneId ?: "",
                   effectEnumCurr: String? = AudioSettingsUtils.getCurrentEffect().effectType,

                   existsGuide: Boolean = false,
                   enableGuide: Boolean = false,
                   factorGuide: Float = 1f,
                   volumeGuide: Int = AudioSettingsUtils.getGuideVolume(),

                   existsVoice: Boolean = false, enableVoice: Boolean = false, tuneupVoice: Boolean? = null,
                   factorVoice: Float = 1f, volumeVoice: Int = AudioSettingsUtils.getVoiceVolume(),

                   factorMusic: Float = AudioSettingsUtils.getMusicFactor(), volumeMusic: Int = AudioSettingsUtils.getMusicVolume(),

                   adjustPitch: Int = SMRecordDataUtils.getInstance().recordTempPitch,
                   customReverb: Int = SMRecordDataUtils.getInstance().customReverb,
                   customVacuum: Int = SMRecordDataUtils.getInstance().customRoomsize,
                   existsDenoise: Boolean = false,
                   enableDenoise: Boolean = false,

                   from_scene: Int, logFromScene: String? = null,

                   mediaType: Int = 2,
                   isSuperSong: Boolean = false,
                   isReRecord: Boolean = false,
                   summaryText: String? = null,
        ): GatherRecordEffectDialogFragment {
            // The settings travel as arguments, so the framework can recreate the fragment with
            // them; every key must match the strings read in onAttach.
            val fragment = GatherRecordEffectDialogFragment()
            fragment.arguments = bundleOf(
                "microphoneCurr" to microphoneCurr,
                "effectEnumCurr" to effectEnumCurr,
                "existsGuide" to existsGuide,
                "enableGuide" to enableGuide,
                "factorGuide" to factorGuide,
                "volumeGuide" to volumeGuide,
                "existsVoice" to existsVoice,
                "enableVoice" to enableVoice,
                "tuneupVoice" to tuneupVoice,
                "factorVoice" to factorVoice,
                "volumeVoice" to volumeVoice,
                "factorMusic" to factorMusic,
                "volumeMusic" to volumeMusic,
                "adjustPitch" to adjustPitch,
                "customReverb" to customReverb,
                "customVacuum" to customVacuum,
                "existsDenoise" to existsDenoise,
                "enableDenoise" to enableDenoise,
                "from_scene" to from_scene,
                "log_from_scene" to logFromScene,
                "key_media_type" to mediaType,
                "is_super_song" to isSuperSong,
                "is_re_record" to isReRecord,
                "summary_text" to summaryText
            )
            return fragment
        }
    }
}

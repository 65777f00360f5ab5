/*
 * Shows a dialog of sliders and a switch that edit one audio effect's reverb parameters, and
 * reports each edit to a listener. The effect bean arrives through the fragment arguments set by
 * the companion show. initView copies the bean's parameters into the controls, shows the
 * hall/plate switch only for super effects, and wires every control. During a drag, each slider
 * listener fetches an EffectParameter from SMRecordDataUtils on touch start. On every change it
 * writes the converted value into that object and back into the bean, and notifies the listener;
 * on release it saves the bean as the alternate parameter set, which the apply button later reads
 * back to redraw the controls. For super effects, a one-time highlight guide around the explain
 * icon appears after a short delay and closes itself.
 */
package com.lorrenia.recorder.recorderlib.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.SeekBar
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.b_2
import com.lorrenia.baserecord.R as BaseRecordR
import com.lorrenia.baserecord.general.utils.SMRecordDataUtils
import com.lorrenia.recorder.recorderlib.R
import com.lorrenia.recorder.recorderlib.guide.SuperAudioEffectGuideGroupFragment
import com.lorrenia.recorder.recorderlib.view.AudioHighEffectItemView
import com.lorrenia.quasato.audio.EffectParameter
import com.lorrenia.quasato.audio.SMAudioEffectBean
import com.lorrenia.quasato.audio.basic.AudioEffects
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ScreenUtils2 as DeviceUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.enterImmersiveMode
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.core.toolkit.ext.postDelayedIfAttached
import com.lorrenia.quasato.core.toolkit.ext.safeShow
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.general.view.guideview.Guide as Guide2
import com.lorrenia.quasato.general.view.guideview.GuideBuilder
import config.AppConfig
import databinding.DialogAudioHighEffectBinding
import dialog.ThemedDialog
import guide.AudioEffectGuideComponent

class AudioHighEffectDialogFragment : MVVMBaseDialogFragment<DialogAudioHighEffectBinding>() {

    /**
     * Read from the arguments on first access only; every later read returns the same object, so
     * assignments to its effectParams last for the life of this fragment instance.
     */
    private val effectBeanLazy: SMAudioEffectBean? by lazy {
        arguments?.getParcelable<SMAudioEffectBean>(KEY_EFFECT_STORE)
    }
    
    /**
     * Public so a caller can attach it after show; it receives the bean after each edit, mode
     * change or apply, and onDetach clears it so a detached dialog calls no one.
     */
    var listener: EffectChangeListener? = null
    /**
     * Held only so dismissGuide can close the overlay built in showGuideOverlay; it stays null
     * when no guide was created.
     */
    private var guide: Guide2? = null

    companion object {
        private const val KEY_EFFECT_STORE = "key_effect"

        /**
         * Does nothing when fm is null. A null effectBean is still stored, and initView then skips
         * the mode switch, the parameter binding and the guide, but still wires the controls.
         */
        fun show(fm: FragmentManager?, effectBean: SMAudioEffectBean?) {
            fm?.let {
                val f = AudioHighEffectDialogFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable(KEY_EFFECT_STORE, effectBean)
                    }
                }
                f.safeShow(fm, f.getFragmentTag())
            }
        }
    }

    interface EffectChangeListener {
        fun onEffectChanged(effectBean: SMAudioEffectBean?)
    }

    fun enableDialogStyle(): Boolean = true

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DialogAudioHighEffectBinding {
        return DialogAudioHighEffectBinding.inflate(inflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run in onCreate, before onCreateDialog reads theme, so the dialog is built with
        // this style.
        setStyle(STYLE_NORMAL, BaseRecordR.style.AudioHighEffectDialog)
    }

    /**
     * Builds the dialog with the theme set in onCreate; touching outside cancels it, and the
     * window is flagged for hardware acceleration.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return ThemedDialog(this.requireContext(), theme).apply {
            setCanceledOnTouchOutside(true)
            window?.setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
            )
            this@AudioHighEffectDialogFragment.dialog?.let { initDialog(it) }
            b_2.b(this)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        
        // 获取音效数据
        val effectBean = getEffectBean()
        // The mode switch needs the whole bean because its click handlers update and save it.
        effectBean?.let { bindModeSwitch(it) }
        
        val param = effectBean?.effectParams
        
        //初始化数据
        val p = effectBean?.effectParams
        p?.let {
            bindParameterViews(it)
        }
        
        // Listeners are wired even when the bean is null; their callbacks then read a null bean
        // and only the listener notification reflects that.
        setupEffectControls()
        
        // 显示新手教程遮罩（仅SUPER音效）
        if (param?.isSuper == true) {
            scheduleGuideShow()
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Dropping the listener here keeps late callbacks, such as a delayed slider release, from
        // reaching a host that no longer holds this fragment.
        listener = null
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so immersive mode is applied again whenever the dialog becomes
        // visible after being stopped.
        adjustWindowLayout()
    }

    private fun getEffectBean(): SMAudioEffectBean? = effectBeanLazy

    /**
     * 绑定混响模式开关（hall/plate）
     */
    private fun bindModeSwitch(effectBean: SMAudioEffectBean) {
        val params = effectBean.effectParams
        if (params?.isSuper == true) {
            requireBinding().layoutMode.visibility = View.VISIBLE
            if(params.mode == "hall"){
                requireBinding().tvHall.setBackgroundResource(R.drawable.bg_effect_mode_selected)
                requireBinding().tvMirror.background = null
            }else{
                requireBinding().tvMirror.setBackgroundResource(R.drawable.bg_effect_mode_selected)
                requireBinding().tvHall.background = null
            }
            requireBinding().tvHall.setOnClickListener { onHallClicked(effectBean, it) }
            requireBinding().tvMirror.setOnClickListener { onPlateClicked(effectBean, it) }
        } else {
            requireBinding().layoutMode.visibility = View.GONE
        }
    }

    /**
     * Every slider listener follows the same order: onStartTrackingTouch must come first, because
     * it is the only place effectParameter is filled, and changes before it have no parameter
     * object to write into.
     */
    private fun setupEffectControls() {
        // 扩散 50-150
        requireBinding().apvSpread.setOnValueChangeListener(object :
            AudioHighEffectItemView.OnValueChangeListener {
            private var effectParameter: EffectParameter? = null
            override fun onStartTrackingTouch() {
                effectParameter =
                    SMRecordDataUtils.getInstance().getEffectParameter(getEffectBean())
            }

            override fun onProgressChanged(value: Int) {
                // Maps the slider value onto 50..150: a value of 30 gives 50 + 0.3 × 100 = 80.
                val v = (50 + value.toFloat() / 100 * 100)
                effectParameter?.spread = v
                // The whole parameter object is written back so the listener sees the new value on
                // every movement, while storage waits for release.
                getEffectBean()?.effectParams = effectParameter
                listener?.onEffectChanged(getEffectBean())
            }

            // Saving once per drag keeps storage writes off the per-movement path.
            override fun onStopTrackingTouch(value: Int) {
                //外部调用保存数据
                SMRecordDataUtils.getInstance()
                    .saveAlternateEffectParameter(getEffectBean())
            }

        })
        //衰减 0.1-10
        requireBinding().apvSustain.setOnValueChangeListener(object :
            AudioHighEffectItemView.OnValueChangeListener {
            private var effectParameter: EffectParameter? = null
            override fun onStartTrackingTouch() {
                effectParameter =
                    SMRecordDataUtils.getInstance().getEffectParameter(getEffectBean())
            }

            // Maps onto 0.1..10: a value of 50 gives 0.1 + 0.5 × 9.9 = 5.05.
            override fun onProgressChanged(value: Int) {
                //把progress显示到对应的范围区间
                val v = (0.1f + value.toFloat() / 100 * 9.9f)
                effectParameter?.sustain = v
                getEffectBean()?.effectParams = effectParameter
                listener?.onEffectChanged(getEffectBean())
            }

            override fun onStopTrackingTouch(value: Int) {
                //外部调用保存数据
                SMRecordDataUtils.getInstance().saveAlternateEffectParameter(getEffectBean())
            }

        })

        //湿声 0-100
        requireBinding().apvWet.setOnValueChangeListener(object :
            AudioHighEffectItemView.OnValueChangeListener {
            private var effectParameter: EffectParameter? = null
            override fun onStartTrackingTouch() {
                effectParameter =
                    SMRecordDataUtils.getInstance().getEffectParameter(getEffectBean())
            }

            // Maps one to one onto 0..100: a value of 40 gives 40.
            override fun onProgressChanged(value: Int) {
                //把progress显示到对应的范围区间
                val v = (0 + value.toFloat() / 100 * (100 - 0))
                effectParameter?.wet = v
                getEffectBean()?.effectParams = effectParameter
                listener?.onEffectChanged(getEffectBean())
            }

            override fun onStopTrackingTouch(value: Int) {
                //外部调用保存数据
                SMRecordDataUtils.getInstance()
                    .saveAlternateEffectParameter(getEffectBean())
            }

        })


        //循环 0-50
        requireBinding().apvLoop.setOnValueChangeListener(object :
            AudioHighEffectItemView.OnValueChangeListener {
            private var effectParameter: EffectParameter? = null
            override fun onStartTrackingTouch() {
                effectParameter =
                    SMRecordDataUtils.getInstance().getEffectParameter(getEffectBean())
            }

            // Maps onto half scale: a value of 40 gives 0.4 × 50 = 20.
            override fun onProgressChanged(value: Int) {
                //把progress显示到对应的范围区间
                val v = (0 + value.toFloat() / 100 * (50 - 0))
                effectParameter?.loop = v.toFloat()
                getEffectBean()?.effectParams = effectParameter
                listener?.onEffectChanged(getEffectBean())
            }

            override fun onStopTrackingTouch(value: Int) {
                //外部调用保存数据
                SMRecordDataUtils.getInstance()
                    .saveAlternateEffectParameter(getEffectBean())
            }

        })


        //回声 0-1000
        requireBinding().apvEcho.setOnValueChangeListener(object :
            AudioHighEffectItemView.OnValueChangeListener {
            private var effectParameter: EffectParameter? = null
            override fun onStartTrackingTouch() {
                effectParameter =
                    SMRecordDataUtils.getInstance().getEffectParameter(getEffectBean())
            }

            // Maps onto ten times scale: a value of 25 gives 0.25 × 1000 = 250.
            override fun onProgressChanged(value: Int) {
                //把progress显示到对应的范围区间
                val v = (0 + value.toFloat() / 100 * (1000 - 0))
                effectParameter?.echo = v.toFloat()
                getEffectBean()?.effectParams = effectParameter
                listener?.onEffectChanged(getEffectBean())
            }

            override fun onStopTrackingTouch(value: Int) {
                //外部调用保存数据
                SMRecordDataUtils.getInstance()
                    .saveAlternateEffectParameter(getEffectBean())
            }

        })

        //效果混合 0-50
        requireBinding().apvEffectMix.setOnValueChangeListener(object :
            AudioHighEffectItemView.OnValueChangeListener {
            private var effectParameter: EffectParameter? = null
            override fun onStartTrackingTouch() {
                effectParameter =
                    SMRecordDataUtils.getInstance().getEffectParameter(getEffectBean())
            }

            // Maps onto 0..50 like loop: a value of 60 gives 30.
            override fun onProgressChanged(value: Int) {
                //把progress显示到对应的范围区间
                val v = (0 + value.toFloat() / 100 * (50 - 0))
                effectParameter?.effectMix = v.toFloat()
                getEffectBean()?.effectParams = effectParameter
                listener?.onEffectChanged(getEffectBean())
            }

            override fun onStopTrackingTouch(value: Int) {
                //外部调用保存数据
                SMRecordDataUtils.getInstance()
                    .saveAlternateEffectParameter(getEffectBean())
            }

        })

        //回弹
        requireBinding().apvBounce.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Progress at touch start; release compares against it to decide whether bounce turns
            // on or off.
            private var startProgress = 0
            private var effectParameter: EffectParameter? = null

            // Left empty because the bounce state is decided only on release, not while the bar
            // moves.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                startProgress = seekBar.progress
                effectParameter =
                    SMRecordDataUtils.getInstance().getEffectParameter(getEffectBean())
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Any net rightward drag turns bounce on and snaps the bar to 100; no movement or
                // a leftward drag turns it off and snaps it to 0, so the bar only ever rests at
                // its ends.
                if (seekBar.progress > startProgress) {
                    requireBinding().apvBounce.tvProgress.text =
                        ResourceUtils.getString(SharedR.string.audio_effect_bounce_on)
                    requireBinding().apvBounce.seekBar.progress = 100
                    effectParameter?.bounce = 1
                } else {
                    requireBinding().apvBounce.tvProgress.text =
                        ResourceUtils.getString(SharedR.string.audio_effect_bounce_off)
                    requireBinding().apvBounce.seekBar.progress = 0
                    effectParameter?.bounce = 0
                }
                // Unlike the sliders, bounce notifies and saves only once, on release.
                getEffectBean()?.effectParams = effectParameter
                listener?.onEffectChanged(getEffectBean())
                //外部调用保存数据
                SMRecordDataUtils.getInstance().saveAlternateEffectParameter(getEffectBean())
            }

        })
        //添加应用按钮点击监听
        requireBinding().btnApply.setOnClickListener {
            onApplyClicked(it)
        }
        //添加疑问图标点击事件
        requireBinding().ivExplain.setOnDebouncedClick {
            onExplainTapped()
        }
    }
    /**
     * Inverts each slider mapping to a fraction of its range: spread 80 gives (80 − 50) / 100 =
     * 0.3 and sustain 5.05 gives 0.5. A null value is taken as 0, which gives −0.5 for spread and
     * about −0.01 for sustain, below the bottom of their ranges.
     */
    private fun bindParameterViews(params: EffectParameter) {
        requireBinding().apvSpread.setProgress(((params.spread ?: 0f) - 50) / 100)
        requireBinding().apvSustain.setProgress(((params.sustain ?: 0f) - 0.1f) / 9.9f)
        requireBinding().apvWet.setProgress(((params.wet ?: 0f) - 0) / (100 - 0))
        requireBinding().apvLoop.setProgress(((params.loop ?: 0f) - 0) / (50 - 0))
        requireBinding().apvEcho.setProgress(((params.echo ?: 0f) - 0) / (1000 - 0))
        requireBinding().apvEffectMix.setProgress(((params.effectMix ?: 0f) - 0) / (50 - 0))
        // Bounce is shown as an on/off switch from isBounce rather than as a fraction.
        requireBinding().apvBounce.setSwitch(params.isBounce)
    }
    private fun adjustWindowLayout() {
        val window = dialog?.window
        // Immersive mode is applied only on a non-tablet device when ScreenUtils reports screen
        // mode 0; a null window means the dialog does not exist yet.
        if (window != null && !DeviceUtils.isTablet(context) && ScreenUtils.getScreenMode() == 0) {
            dialog?.window?.enterImmersiveMode()
        }
    }

    /**
     * Highlights hall, stores the mode, and picks the effect type: the parameters' own
     * audioEffects when set, otherwise the hall default. The bean is saved before the listener is
     * notified.
     */
    private fun onHallClicked(effectBean: SMAudioEffectBean, view: View) {
        requireBinding().tvHall.setBackgroundResource(R.drawable.bg_effect_mode_selected)
        requireBinding().tvMirror.background = null
        effectBean.effectParams?.mode = "hall"
        effectBean.audioEffects = (effectBean.effectParams?.audioEffects ?: AudioEffects.CUSTOM_DF_HALL_REVERB)
        SMRecordDataUtils.getInstance().saveAlternateEffectParameter(effectBean)
        listener?.onEffectChanged(effectBean)
    }

    /**
     * Mirror of onHallClicked, with tvMirror as the plate option's view and the plate default as
     * the fallback effect type.
     */
    private fun onPlateClicked(effectBean: SMAudioEffectBean, view: View) {
        requireBinding().tvMirror.setBackgroundResource(R.drawable.bg_effect_mode_selected)
        requireBinding().tvHall.background = null
        effectBean.effectParams?.mode = "plate"
        effectBean.audioEffects = (effectBean.effectParams?.audioEffects ?: AudioEffects.CUSTOM_DF_PLATE_REVERB)
        SMRecordDataUtils.getInstance().saveAlternateEffectParameter(effectBean)
        listener?.onEffectChanged(effectBean)
    }

    /**
     * Does nothing when there is no bean.
     */
    private fun onApplyClicked(view: View) {
        val effectBean = getEffectBean()
        effectBean?.let { applyEffect(it) }
    }

    /**
     * Reloads the alternate parameters saved during editing and makes them the bean's current
     * parameters; when none are stored, nothing changes and no one is notified.
     */
    private fun applyEffect(effectBean: SMAudioEffectBean) {
        val params = SMRecordDataUtils.getInstance()
            .getAlternateEffectParameter(effectBean)
        params?.let { p ->
            // 设置模式
            if (p.isSuper == true) {
                // Same highlight rule as bindModeSwitch: anything but "hall" highlights plate.
                // Non-super parameters leave the highlight untouched.
                if (p.mode == "hall") {
                    requireBinding().tvHall.setBackgroundResource(R.drawable.bg_effect_mode_selected)
                    requireBinding().tvMirror.background = null
                } else {
                    requireBinding().tvMirror.setBackgroundResource(R.drawable.bg_effect_mode_selected)
                    requireBinding().tvHall.background = null
                }
            }
            // 更新界面
            bindParameterViews(p)
            // 应用到effectBean
            effectBean.effectParams = p
            // 通知监听器
            listener?.onEffectChanged(effectBean)
            // 保存到数据
            SMRecordDataUtils.getInstance().saveAlternateEffectParameter(effectBean)
        }
    }
    private fun onExplainTapped() {
        // The explain icon shows the full guide pages every time, unlike the overlay, which
        // appears only once.
        showSuperGuideGroup()
    }

    /**
     * Uses childFragmentManager so the guide pages belong to this dialog rather than to its host.
     */
    private fun showSuperGuideGroup() {
        // 显示SUPER音效引导页面组
        SuperAudioEffectGuideGroupFragment.show(childFragmentManager)
    }
    
    /**
     * The shown flag is set only when the overlay actually appears, so a dialog closed within the
     * delay schedules it again the next time it opens.
     */
    private fun scheduleGuideShow() {
        // 检查是否已经完成引导，如果已完成则直接返回
        if (AppConfig.isSuperAudioEffectGuideShown()) {
            return
        }
        
        // 延迟500ms显示遮罩效果
        requireBinding().ivExplain.postDelayedIfAttached({
            showGuideOverlay()
        }, 500)
    }
    
    private fun showGuideOverlay() {
        // Checked again because this runs 500 ms after scheduling, when the fragment may have been
        // removed or its context ended.
        if (!isAdded || !context.isContextAlive()) return
        
        // 初始化镂空引导
        val builder = GuideBuilder()
        builder
            .setTargetView(requireBinding().ivExplain)
            .setHighlightPadding(0) // 不预留空隙，紧密贴合问号icon
            .setOverlayTarget(false)
            .setOutsideTouchable(true)
        
        builder.setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
            override fun onShown() {
                // 引导已展示，设置为已完成状态
                AppConfig.setSuperAudioEffectGuideShown(true)
            }

            override fun onDismiss() {
            }
        })
        
        // 添加引导说明组件
        builder.addComponent(AudioEffectGuideComponent())
        
        // When createGuide returns null, nothing is shown and the flag stays unset; the later
        // dismiss then finds no guide.
        val createdGuide = builder.createGuide()
        guide = createdGuide
        createdGuide?.show(this)
        
        // 3秒后自动消失
        requireBinding().ivExplain.postDelayedIfAttached({
            // The overlay closes after 3000 ms even if the user never touches it.
            dismissGuide()
        }, 3000)
    }
    
    /**
     * Does nothing when no guide was created.
     */
    private fun dismissGuide() {
        guide?.dismiss()
    }

}

/*
 * Base class for the sound-effect dialogs on recording screens. Subclasses implement the abstract
 * hooks that toggle, list and apply effects, while this class builds the themed dialog and handles
 * its show and dismiss events. When the dialog appears, the show listener re-runs initDialog,
 * applies immersive mode, calls onPanelReady and only then notifies the external show/dismiss
 * listener. The listener, state provider and panel are injected through setters and cleared in
 * onDetach.
 */
package com.lorrenia.baserecord.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.WindowManager
import com.lorrenia.baserecord.R
import com.lorrenia.baserecord.model.MicrophoneItemModel
import com.lorrenia.quasato.audio.SMAudioEffectBean
import com.lorrenia.quasato.core.mvp.base.BaseDialogFragment
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ext.applyImmersive
import widget.ThemedDialog
import recordeffect.EffectAvailabilityListener as DenoiseListener

/**
 * 所有录制页面的音效弹框通用类
 *
 */
abstract class BaseRecordEffectDialogFragment : BaseDialogFragment() {

    /**
     * Receives onShow after the panel is ready and onDismiss2 after the base dismiss handling; it
     * stays null until setListener is called.
     */
    private var listener: DialogShowDismissListener? = null
    private var stateProvider: EffectStateProvider? = null
    private var panel: DenoiseListener? = null
    /**
     * The order here matters: initDialog runs before immersive mode is applied, and onPanelReady
     * runs before the external listener hears onShow, so the subclass panel is initialized by the
     * time callers react.
     */
    private val showListener =
        DialogInterface.OnShowListener {
            updateDialog()
            applyImmersiveMode()
            onPanelReady()
            listener?.onShow()
        }
    /**
     * 设置音效开关
     */
    abstract fun setEffectOpen(open: Boolean)

    /**
     * 设置是否支持音效及音效是否可用
     */
    abstract fun setEffectSupport(support: Boolean, availableEffect: Boolean)

    /**
     * 初始化所有音效列表
     */
    abstract fun setMicrophoneList(micList: List<MicrophoneItemModel>, effectKey: String)

    /**
     * 当选中某个音效后添加回调
     */
    abstract fun onEffectSelected(effect: SMAudioEffectBean)


    /**
     * 当前使用哪一个音效
     */
    abstract fun onEffectKeySelected(effectKey: String)

    /**
     * 弹框显示后，可以初始化音效配置
     */
    abstract fun onPanelReady()

    /**
     * 将音效信息应用到面板
     */
    abstract fun onEffectApplied(effect: SMAudioEffectBean)

    /**
     * 应用参数值
     */
    abstract fun applyEffectParams(item: Int, processedGainValueRatio: Float, paramValueStuff: Int)

    override fun isCancelableOnTouchOutside(): Boolean = true

    fun getStateProvider(): EffectStateProvider? = stateProvider

    fun getPanel(): DenoiseListener? = panel

    /**
     * Changes the window only when a window exists, ScreenUtils2 does not report a special screen,
     * and ScreenUtils.getScreenState() returns 0; in any other case it returns untouched. It runs
     * from onStart and again from the show listener, so it is reapplied once the dialog is
     * visible.
     */
    fun applyImmersiveMode() {
        if (dialog?.window == null
            || ScreenUtils2.isSpecialScreen(AppContextHolder.getContext())
            || ScreenUtils.getScreenState() != 0
        ) {
            return
        }
        dialog?.window?.applyImmersive()
    }

    fun setListener(listener: DialogShowDismissListener?) {
        this.listener = listener
    }

    /**
     * Returns null when no dialog has been created yet; otherwise it re-runs initDialog on the
     * current dialog.
     */
    fun updateDialog() =
        dialog?.let { initDialog(it) }
    fun setEffectStateProvider(stateProvider: EffectStateProvider?) {
        this.stateProvider = stateProvider
    }

    fun setDenoiseListener(listener: DenoiseListener?) {
        this.panel = listener
    }

    /**
     * Builds a ThemedDialog with the fragment theme that is cancelable on outside touch, hardware
     * accelerated and animated with the effect dialog style, and attaches the show listener.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return ThemedDialog(
            requireContext(),
            theme
        )
            .also {
                it.setCanceledOnTouchOutside(true)
                // The flag is passed as both value and mask, so only the hardware-acceleration bit
                // is changed.
                it.window?.setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                )
                it.setOnShowListener(showListener)
                it.window?.attributes?.windowAnimations = R.style.EffectDialogAnimation
            }
    }

    /**
     * Drops the injected callbacks once the fragment is detached; after this, getPanel and
     * getStateProvider return null.
     */
    override fun onDetach() {
        super.onDetach()
        panel = null
        listener = null
        stateProvider = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // If the fragment was already detached or no listener was set, listener is null and no
        // dismiss callback fires.
        listener?.onDismiss2()

    }

    override fun onStart() {
        super.onStart()
        applyImmersiveMode()
    }


    /**
     * Lets the host report whether effects are enabled and available; subclasses read it through
     * getStateProvider.
     */
    interface EffectStateProvider {
        fun isEffectEnabled(): Boolean
        fun isEffectAvailable(): Boolean
    }

    interface DialogShowDismissListener {
        fun onShow()
        fun onDismiss2()
    }

}

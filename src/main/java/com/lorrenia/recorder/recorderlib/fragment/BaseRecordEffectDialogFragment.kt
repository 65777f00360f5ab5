/*
 * Abstract base for recording-effect bottom-sheet dialogs: it builds and styles the dialog window
 * and holds the host-supplied presenter, effect callback, lifecycle listener and state provider.
 * Subclasses implement the effect operations declared abstract here. Each time the dialog is
 * shown, navigation bar styling, immersive mode and resetEffects run in that order, then the
 * lifecycle listener gets onDialogShow. Dismissal reports onDialogDismiss, and onDetach drops the
 * presenter, lifecycle listener and state provider but keeps the effect callback.
 */
package com.lorrenia.recorder.recorderlib.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.lorrenia.common.R as CommonR
import com.lorrenia.recorder.recorderlib.R
import com.lorrenia.recorderinterfacelib.bean.MicrophoneItemModel
import com.lorrenia.quasato.audio.SMAudioEffectBean
import com.lorrenia.quasato.core.mvp.base.BaseDialogFragment
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ext.enterImmersiveMode
import effect.ActivityStack

abstract class BaseRecordEffectDialogFragment : BaseDialogFragment() {
    private var lifecycleListener: LifecycleListener? = null
    private var effectCallback: EffectCallback? = null
    private var presenter: ActivityStack? = null
    /**
     * Public so hosts can set it directly; the two flags it exposes describe background-music
     * playback state.
     */
    var stateProvider: StateProvider? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(context!!, theme)
        dialog.setCanceledOnTouchOutside(true)
        if (Build.VERSION.SDK_INT >= 21) {
            dialog.window?.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
        }
        // Styling runs here, when the dialog is shown, rather than during creation. resetEffects
        // runs before onDialogShow, so the subclass has reset its effects by the time the listener
        // is notified.
        dialog.setOnShowListener { dialog__ ->
            applyNavigationBarStyle()
            applyImmersiveMode()
            resetEffects()
            lifecycleListener?.onDialogShow()
        }
        // The window's enter and exit animations come from R.style.a.
        dialog.window?.attributes?.windowAnimations = R.style.a
        return dialog
    }

    abstract fun setAudioFlags(isBlock: Boolean, isPlayback: Boolean)

    abstract fun updateAudioEffect(audioEffectBean: SMAudioEffectBean)

    abstract fun setEffectEnabled(enabled: Boolean)

    fun applyNavigationBarStyle() {
        if (ScreenUtils.getNotchHeight() == 0) {
            dialog?.window?.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        // The application context is used here instead of the fragment's, and unlike the other
        // dialogs there is no activity-alive check.
        if (ScreenUtils.hasNavigationBar(App.INSTANCE)) {
            try {
                if (Build.VERSION.SDK_INT >= 21) {
                    dialog?.window?.navigationBarColor = ResourceUtils.getColor(CommonR.color.b)
                }
                if (Build.VERSION.SDK_INT >= 28) {
                    dialog?.window?.setNavigationBarDividerColor(ResourceUtils.getColor(CommonR.color.b))
                }
            } catch (exception: Exception) {
                exception.message
            } catch (error: Error) {
                error.message
            }

        }
    }

    /**
     * Public and called both from the show listener and from onStart, so immersive mode is applied
     * again when the fragment restarts.
     */
    fun applyImmersiveMode() {
        if (dialog?.window != null && !ScreenUtils2.isInMultiWindowMode(App.INSTANCE) && ScreenUtils.getNotchHeight() == 0) {
            dialog?.window?.let { it.enterImmersiveMode() }
        }
    }

    fun getPresenter(): ActivityStack? {
        return presenter
    }

    fun setPresenter(presenter: ActivityStack?) {
        this.presenter = presenter
    }

    fun setEffectCallback(effectCallback: EffectCallback?) {
        this.effectCallback = effectCallback
    }

    /**
     * Clearing these references means the dialog no longer calls into a detached host.
     */
    override fun onDetach() {
        super.onDetach()
        this.presenter = null
        this.lifecycleListener = null
        this.stateProvider = null
    }

    fun setLifecycleListener(listener: LifecycleListener?) {
        lifecycleListener = listener
    }

    override fun onDismiss(dialogInterface: DialogInterface) {
        super.onDismiss(dialogInterface)
        // The listener is notified after the base class has handled the dismissal.
        lifecycleListener?.onDialogDismiss()
    }

    override fun onStart() {
        super.onStart()
        applyImmersiveMode()
    }

    abstract fun applyAudioEffect(smAudioEffectBean: SMAudioEffectBean?)

    abstract fun isEffectSupported(category: String): Boolean

    abstract fun onEffectSelected(category: String)

    /**
     * Called on every show, so implementations must tolerate being run repeatedly.
     */
    abstract fun resetEffects()

    abstract fun setEffectIndex(effectIndex: Int)

    abstract fun setEffectLevel(level: Int)

    abstract fun setEffectParam(effectIndex: Int, param: Float, showProgress: Int)

    abstract fun showEffectDetail(category: String)

    abstract fun updateMicrophoneList(microphoneItemModelList: List<MicrophoneItemModel>, defaultEffectId: String)

    /**
     * Declares no members; the base class only stores it.
     */
    interface EffectCallback

    interface StateProvider {
        val isBgmAutuPlayMode: Boolean
        val isBgmPlaying: Boolean
    }

    interface LifecycleListener {
        fun onDialogShow()

        fun onDialogDismiss()
    }
}

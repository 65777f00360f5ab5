/*
 * A bottom sheet for setting the guide vocal volume in the recording room. On view creation the
 * tray view starts at the volume stored in the RecordSettings singleton. Each change is written
 * back to RecordSettings and forwarded to volumeListener, but only when that listener is a
 * GuideVolumeCallback. Window setup is split: flags, navigation bar colours and animations happen
 * while the dialog is created, and immersive mode is applied in onStart and again when the dialog
 * is shown. Both listeners are cleared on detach.
 */
package com.lorrenia.recorder.recorderlib.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.lorrenia.common.R as CommonR
import com.lorrenia.quasato.core.mvp.base.BaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ext.enterImmersiveMode
import com.lorrenia.quasato.general.recorder.ui.RecordGuideTrayView
import recordguide.GuideVolumeCallback
import recordguide.RecordGuideCallback
import record.RecordSettings

/**
 * 录音房导唱音量设置弹窗
 */
public class RecordGuideVoiceDialogFragment : BaseDialogFragment() {
    private var trayView: RecordGuideTrayView? = null
    private var listener: Listener? = null
    private var volumeListener: RecordGuideCallback? = null

    public interface Listener {
        public fun onShown()
        public fun onDismissed()
    }

    @Override
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // This throws if the fragment is not attached. The theme passed in is the one chosen by
        // setStyle in onCreate.
        val dialog: Dialog = BottomSheetDialog(context!!, theme)
        dialog.setCanceledOnTouchOutside(true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.window?.setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
            )
        }
        applyNavigationBarColor()
        dialog.setOnShowListener { onDialogShow(it) }
        dialog.window?.attributes?.windowAnimations =
            com.lorrenia.recorder.recorderlib.R.style.a
        return dialog
    }

    public fun setListener(listener: Listener?) {
        this.listener = listener
    }

    public fun setVolumeListener(volumeListener: RecordGuideCallback?) {
        this.volumeListener = volumeListener
    }

    @Override
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before onCreateDialog so that the BottomSheetDialog is built with this
        // style.
        setStyle(STYLE_NORMAL, com.lorrenia.recorder.recorderlib.R.style.e)
    }

    @Override
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(com.lorrenia.recorder.recorderlib.R.layout.x, container, false)
    }

    @Override
    override fun onDetach() {
        super.onDetach()
        // After detaching, the fragment keeps no host callbacks, so the setters must be called
        // again if it is reused.
        listener = null
        volumeListener = null
    }

    @Override
    override fun onDismiss(dialog: DialogInterface) {
        // The listener is notified before the base class handles the dismissal.
        listener?.onDismissed()
        super.onDismiss(dialog)
    }

    @Override
    override fun onStart() {
        super.onStart()
        applyWindowStyle()
    }

    @Override
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        trayView = view.findViewById(com.lorrenia.recorder.recorderlib.R.id.H)
        trayView?.setOnGuideChangeListener { position: Int ->
            onGuideVolumeChanged(position)
        }
        // Seeding from the stored setting makes the tray open at the value saved by earlier
        // changes.
        trayView?.setCurrentGuideVolume(RecordSettings.getInstance().getGuideVolume())
    }

    private fun applyWindowStyle() {
        val window = dialog?.window ?: return
        // Immersive mode is skipped when the screen utilities report it disabled, and otherwise
        // used only when getScreenType returns 0.
        if (ScreenUtils2.isImmersiveDisabled(context)) return
        if (ScreenUtils.getScreenType() == 0) {
            window.enterImmersiveMode()
        }
    }

    private fun applyNavigationBarColor() {
        if (ScreenUtils.getScreenType() == 0) {
            dialog?.window?.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
        // Navigation bar colours are set only on devices that have a navigation bar. The divider
        // colour also needs API 28 (P) or later. Any Exception or Error raised here is caught and
        // dropped, so the dialog still opens.
        if (ScreenUtils.hasNavigationBar(context)) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    dialog?.window?.navigationBarColor =
                        ResourceUtils.getColor(CommonR.color.b)
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    dialog?.window?.navigationBarDividerColor =
                        ResourceUtils.getColor(CommonR.color.b)
                }
            } catch (exception: Exception) {
                exception.message
            } catch (error: Error) {
                error.message
            }
        }
    }

    private fun onDialogShow(dialog: DialogInterface?) {
        applyWindowStyle()
        listener?.onShown()
    }

    /**
     * The setting is saved first, so it persists even when no GuideVolumeCallback is present to be
     * told.
     */
    private fun onGuideVolumeChanged(index: Int) {
        RecordSettings.getInstance().setGuideVolume(index)
        (volumeListener as? GuideVolumeCallback)?.onGuideVolumeChange(index)
    }

    public companion object {
        /**
         * The dialog takes no arguments and reads its starting state from RecordSettings in
         * onViewCreated.
         */
        public fun newInstance(): RecordGuideVoiceDialogFragment {
            return RecordGuideVoiceDialogFragment()
        }
    }
}

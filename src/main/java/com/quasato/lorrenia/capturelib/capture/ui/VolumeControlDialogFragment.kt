/*
 * Shows a bottom-sheet dialog with two VolumeControlView sliders, one for voice and one for music.
 * newInstance packs the enabled flags and starting volumes into the arguments and keeps the
 * listener in a field. bindUI copies those values into the sliders after inflation and forwards
 * each slider change to the matching listener method. Cancelling the sheet reports both current
 * volumes through onVolumesCancelled.
 */
package com.quasato.lorrenia.capturelib.capture.ui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.quasato.lorrenia.capturelib.R
import com.quasato.lorrenia.capturelib.capture.ui.view.VolumeControlView
import com.lorrenia.common.R as CommonR
import com.lorrenia.quasato.core.mvp.base.BaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ext.ContextExt
import com.lorrenia.quasato.core.toolkit.ext.WindowExt
import com.lorrenia.quasato.general.R as GeneralR
import li.VolumeSettingsListener as VolumeChangeListener

class VolumeControlDialogFragment : BaseDialogFragment() {

    private lateinit var voiceVolumeControl: VolumeControlView
    private lateinit var musicVolumeControl: VolumeControlView
    /**
     * Set only by newInstance and held in a field rather than in the arguments bundle.
     */
    private var volumeListener: VolumeChangeListener? = null

    companion object {
        /**
         * Use this factory instead of the constructor; the keys written here must match the ones
         * read in bindUI.
         */
        fun newInstance(
            enableVoice: Boolean,
            voiceVolume: Int,
            enableMusic: Boolean,
            musicVolume: Int,
            listener: VolumeChangeListener?
        ) : VolumeControlDialogFragment {
            val instance = VolumeControlDialogFragment()
            instance.arguments = Bundle().apply {
                putBoolean("voice", enableVoice)
                putInt("voice_volume", voiceVolume)
                putBoolean("music", enableMusic)
                putInt("music_volume", musicVolume)
            }
            instance.volumeListener = listener
            return instance
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CaptureBottomSheetDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(
            R.layout.dialog_volume_control,
            container,
            false
        ).apply {
            voiceVolumeControl = findViewById(
                R.id.voice_volume
            )
            musicVolumeControl = findViewById(
                R.id.music_volume
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindUI()
    }

    /**
     * Runs after onCreateView has bound both lateinit sliders. Bundle.getBoolean and getInt return
     * false and 0 for missing keys, so the false and 50 fallbacks apply only when arguments is
     * null; with newInstance every key is present.
     */
    private fun bindUI() {
        voiceVolumeControl.isEnabled = arguments?.getBoolean("voice") ?: false
        voiceVolumeControl.volume = arguments?.getInt("voice_volume") ?: 50
        voiceVolumeControl.setName(ResourceUtils.getString(GeneralR.string.volume_voice))
        // Each slider reports to its own listener method; while volumeListener is null, changes
        // are dropped.
        voiceVolumeControl.setVolumeChangeListener(object : VolumeControlView.VolumeChangeListener {
            override fun onVolumeChanged(volume: Int) {
                volumeListener?.onVoiceVolumeChanged(volume)
            }
        })
        musicVolumeControl.isEnabled = arguments?.getBoolean("music") ?: false
        musicVolumeControl.volume = arguments?.getInt("music_volume") ?: 50
        musicVolumeControl.setName(ResourceUtils.getString(GeneralR.string.volume_music))
        musicVolumeControl.setVolumeChangeListener(object : VolumeControlView.VolumeChangeListener {
            override fun onVolumeChanged(volume: Int) {
                volumeListener?.onMusicVolumeChanged(volume)
            }

        })
    }

    override fun onStart() {
        super.onStart()
        applyWindowInsets()
    }

    /**
     * Called from onStart; immersive mode is applied only on non-tablet screens with no notch.
     */
    private fun applyWindowInsets() {
        if (dialog?.window != null && !ScreenUtils2.isTablet(context) && ScreenUtils.getNotchHeight() == 0) {
            dialog?.window?.let { WindowExt.applyImmersive(it) }
        }
    }

    /**
     * Colour changes need both immersive support and a navigation bar. Bar colour is set from API
     * 21 and divider colour from API 28. Caught exceptions and errors are ignored, so dialog
     * creation continues.
     */
    private fun applyNavigationBarStyle() {
        if (ScreenUtils.getNotchHeight() == 0) {
            dialog?.window?.setFlags(1024, 1024)
        }
        if (ContextExt.isImmersiveSupported(context) && ScreenUtils.hasNavigationBar(context)) {
            try {
                if (Build.VERSION.SDK_INT >= 21) {
                    val color = ResourceUtils.getColor(
                        CommonR.color.navigation_bar_color
                    )
                    dialog?.window?.setNavigationBarColor(color)
                }
                if (Build.VERSION.SDK_INT >= 28) {
                    val color = ResourceUtils.getColor(
                        CommonR.color.navigation_bar_color
                    )
                    dialog?.window?.setNavigationBarDividerColor(color)
                }
            } catch (e: Exception) {
                e.message
            } catch (e: Error) {
                e.message
            }

        }

    }

    /**
     * An outside touch cancels the sheet, which leads to onCancel and the onVolumesCancelled
     * report.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(context!!, theme)
        dialog.setCanceledOnTouchOutside(true)
        if (Build.VERSION.SDK_INT >= 21) {
            dialog.window?.setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
            )
        }
        applyNavigationBarStyle()
        androidx.viewpager.widget.b_2.b(dialog)
        return dialog
    }

    /**
     * Reads the sliders' current values rather than the starting arguments, so changes made before
     * cancelling are included.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        volumeListener?.onVolumesCancelled(voiceVolumeControl.volume, musicVolumeControl.volume)
    }
}

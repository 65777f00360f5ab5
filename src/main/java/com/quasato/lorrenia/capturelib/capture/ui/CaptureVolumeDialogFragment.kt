/*
 * Shows a dialog with two volume controls, one for voice and one for music, seeded from the
 * arguments that newInstance builds. The host's VolumeSettingsListener is stored in a field rather
 * than the bundle. Each control forwards every change to it immediately. When the user cancels the
 * dialog, the listener gets both values currently on the controls. onCreateView binds the controls
 * and onViewCreated fills them, so both views exist before any listener callback can fire.
 */
package com.quasato.lorrenia.capturelib.capture.ui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.b_2
import com.quasato.lorrenia.capturelib.R
import com.quasato.lorrenia.capturelib.capture.ui.view.VolumeControlView
import com.lorrenia.quasato.core.mvp.base.BaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ext.WindowExt
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R.string
import li.VolumeSettingsListener
import qz0.ThemedDialog

class CaptureVolumeDialogFragment : BaseDialogFragment() {

    companion object Factory {
        fun newInstance(
            voiceEnable: Boolean,
            voiceVolume: Int,
            musicEnable: Boolean,
            musicVolume: Int,
            listener: VolumeSettingsListener?
        ): CaptureVolumeDialogFragment =
            CaptureVolumeDialogFragment().apply {
                // Enabled flags and starting volumes travel in the arguments, while the listener
                // is assigned straight to the field.
                arguments = Bundle().apply {
                    putBoolean(ARG_VOICE_ENABLE, voiceEnable)
                    putInt(ARG_VOICE_VOLUME, voiceVolume)
                    putBoolean(ARG_MUSIC_ENABLE, musicEnable)
                    putInt(ARG_MUSIC_VOLUME, musicVolume)
                }
                this.volumeListener = listener
            }


        private const val ARG_VOICE_ENABLE = "voice"
        private const val ARG_VOICE_VOLUME = "voice_volume"
        private const val ARG_MUSIC_ENABLE = "music"
        private const val ARG_MUSIC_VOLUME = "music_volume"
    }

    /**
     * Assigned in onCreateView; onCancel and setupControls read them and so need the view to have
     * been inflated.
     */
    private lateinit var voiceVolumeControl: VolumeControlView
    private lateinit var musicVolumeControl: VolumeControlView

    private var volumeListener: VolumeSettingsListener? = null

    override fun isCancelableOnTouchOutside(): Boolean = true

    /**
     * Cancellation includes back presses and outside touches, since touch-outside cancel is
     * enabled on both the fragment and the dialog. The final volumes are reported after
     * super.onCancel.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        volumeListener?.onVolumesCancelled(voiceVolumeControl.volume, musicVolumeControl.volume)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.c)

    }

    /**
     * Hardware acceleration is forced on the dialog window before it is returned.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = ThemedDialog(requireContext(), theme)
        dialog.setCanceledOnTouchOutside(true)
        dialog.window?.setFlags(
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
        )

        configureDialog()

        b_2.b(dialog)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.dialog_capture_volume, container, false).apply {
            voiceVolumeControl = findViewById(R.id.l4)
            musicVolumeControl = findViewById(R.id.E1)
        }

    override fun onStart() {
        super.onStart()
        adjustWindow()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupControls()

    }

    private fun setupControls() {
        // The false and 50 fallbacks apply only when the fragment has no arguments bundle at all.
        voiceVolumeControl.isEnabled = arguments?.getBoolean(ARG_VOICE_ENABLE) ?: false
        voiceVolumeControl.volume = arguments?.getInt(ARG_VOICE_VOLUME) ?: 50
        voiceVolumeControl.setName(ResourceUtils.getString(string.Z50))
        // Changes are passed on as they happen rather than collected until close, so the host
        // hears every intermediate value.
        voiceVolumeControl.setVolumeChangeListener(object :
            VolumeControlView.VolumeChangeListener {
            override fun onVolumeChanged(volume: Int) {
                volumeListener?.onVoiceVolumeChanged(volume)
            }
        })
        // Music is set up in the same way as voice, but reads its own keys and calls
        // onMusicVolumeChanged.
        musicVolumeControl.isEnabled = arguments?.getBoolean(ARG_MUSIC_ENABLE) ?: false
        musicVolumeControl.volume = arguments?.getInt(ARG_MUSIC_VOLUME) ?: 50
        musicVolumeControl.setName(ResourceUtils.getString(string.R50))
        musicVolumeControl.setVolumeChangeListener(object :
            VolumeControlView.VolumeChangeListener {
            override fun onVolumeChanged(volume: Int) {
                volumeListener?.onMusicVolumeChanged(volume)
            }
        })
    }

    private fun adjustWindow() {
        // As in the other dialogs, the immersive helper is applied only in portrait with rotation
        // 0, and it runs on every onStart.
        if (dialog?.window != null && !ScreenUtils2.isLandscape(context)) {
            val rotation = ScreenUtils.getRotation()
            if (rotation == 0) {
                dialog?.window?.let { WindowExt.applyImmersive(it) }
            }
        }
    }

    private fun configureDialog() {
        dialog?.let { initDialog(it) }
    }


}

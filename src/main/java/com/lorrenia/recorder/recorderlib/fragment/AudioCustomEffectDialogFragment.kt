/*
 * Shows a bottom-sheet dialog with an effect tray that edits two stored recording values, reverb
 * and room size. The window is styled when the dialog is created, and immersive mode is applied in
 * onStart. onViewCreated binds the views, makes both image buttons dismiss the dialog and fills
 * the tray from RecordSettings. Each slider change is written to RecordSettings and forwarded to
 * the listener, but only while a listener is set; setListener supplies it and onDetach clears it.
 */
package com.lorrenia.recorder.recorderlib.fragment

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.b_2
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.lorrenia.baserecord.R as BaseRecordR
import com.lorrenia.common.R as CommonR
import com.lorrenia.recorder.recorderlib.R
import com.lorrenia.quasato.core.mvp.base.BaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ext.enterImmersiveMode
import com.lorrenia.quasato.core.toolkit.ext.isActivityAlive
import com.lorrenia.quasato.core.toolkit.ext.showDialogFragment
import com.lorrenia.baserecord.general.ui.CustomEffectTrayView
import recordeffect.EffectAvailabilityListener as ActivityStack
import record.RecordSettings

class AudioCustomEffectDialogFragment : BaseDialogFragment() {
    private var listener: ActivityStack? = null
    private var effectTrayView: CustomEffectTrayView? = null
    private var closeButton: ImageView? = null
    private var backButton: ImageView? = null
    private var blankView: View? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // context!! throws if the fragment is not attached; theme is the style chosen in onCreate,
        // which runs before onCreateDialog.
        val dialog = BottomSheetDialog(context!!, theme)
        dialog.setCanceledOnTouchOutside(true)
        if (Build.VERSION.SDK_INT >= 21) {
            dialog.window?.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
        }
        applyWindowStyle()
        b_2.b(dialog)
        return dialog
    }

    private fun applyWindowStyle() {
        // A notch height of 0 is the case that gets the fullscreen flag; devices reporting a notch
        // keep their status bar.
        if (ScreenUtils.getNotchHeight() == 0) {
            dialog?.window?.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        // Navigation bar colouring is attempted only while the host activity is alive and a
        // navigation bar is present.
        if (context.isActivityAlive() && ScreenUtils.hasNavigationBar(context)) {
            try {
                // navigationBarColor needs API 21 and the divider colour needs API 28, hence the
                // separate version checks.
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set before onCreateDialog, because the theme it sets is what the
        // BottomSheetDialog is built with.
        setStyle(DialogFragment.STYLE_NORMAL, BaseRecordR.style.c)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.audio_custom_effect, container, false)
    }

    override fun onDetach() {
        super.onDetach()
        // Once the listener is cleared, later slider changes are neither saved nor forwarded.
        this.listener = null
    }

    override fun onStart() {
        super.onStart()
        // Immersive mode is skipped in multi-window mode and on notched devices, matching the
        // fullscreen rule in applyWindowStyle.
        if (dialog?.window != null && !ScreenUtils2.isInMultiWindowMode(context) && ScreenUtils.getNotchHeight() == 0) {
            dialog?.window?.let { it.enterImmersiveMode() }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        effectTrayView = view.findViewById(R.id.F)
        closeButton = view.findViewById(R.id.y0)
        backButton = view.findViewById(R.id.K0)
        blankView = view.findViewById(R.id.Z1)
        // Consumes clicks on this area without doing anything
        blankView?.setOnClickListener { }
        if (effectTrayView != null) {
            var effectTrayView = effectTrayView!!
            // The tray's own title is hidden.
            effectTrayView.setTitleVisibility(View.GONE)
        }
        if (closeButton != null) {
            closeButton!!.setOnClickListener { view -> dismiss() }
        }
        if (backButton != null) {
            backButton!!.setOnClickListener { view -> dismiss() }
        }
        if (effectTrayView != null) {
            // Type 0 stores reverb and type 1 stores room size; any other type is only forwarded.
            // For example, type 1 with progress 40 calls setRoomSizeValue(40), then
            // onVolumeProgress(1, 40). With no listener the whole change is ignored, including the
            // save.
            effectTrayView!!.setOnValueChangeListener { type, progress -> val listener = this@AudioCustomEffectDialogFragment.listener
            if (listener != null) {
                when (type) {
                    0 -> RecordSettings.getInstance().setReverbValue(progress)
                    1 -> RecordSettings.getInstance().setRoomSizeValue(progress)
                }
                listener.onVolumeProgress(type, progress)
            } }
        }
        // The tray starts from the stored values, so reopening the dialog shows the last saved
        // reverb and room size.
        val revertbValue = RecordSettings.getInstance().getReverbValue()
        val roomsizeValue = RecordSettings.getInstance().getRoomSizeValue()
        if (effectTrayView != null) {
            effectTrayView!!.setCurrentReverbValue(revertbValue)
        }
        if (effectTrayView != null) {
            effectTrayView!!.setCurrentRoomsizeValue(roomsizeValue)
        }
    }

    fun setListener(listener: ActivityStack?) {
        this.listener = listener
    }

    companion object {
        /**
         * A null manager shows nothing. The new instance gets no listener here, so its slider
         * changes are not saved until setListener is called on it.
         */
        fun show(manager: FragmentManager?) {
            manager?.let {
                val actDialog = AudioCustomEffectDialogFragment()
                actDialog.showDialogFragment(it, actDialog.getDialogTag())
            }
        }
    }
}

/*
 * Shows a bottom-sheet editor for an equaliser preset. The preset type comes from the
 * "key_eq_type" argument, which defaults to "EQ_CUSTOM", and it drives both the title text and the
 * tray's preset. Events from the tray are passed to a ParamsChangeListener. The latest custom flag
 * from the tray is kept and handed to a DismissListener when the dialog closes. Both listeners are
 * set by the caller after newInstance, and the window styling matches the other effect dialogs.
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
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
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
import com.lorrenia.baserecord.general.ui.CustomEQEffectTrayView
import customeq.EqParamsListener as OnCustomEQParamsChangeListener
import com.lorrenia.quasato.audio.Observable2

class CustomEQDialogFragment : BaseDialogFragment() {
    private var listener: ParamsChangeListener? = null
    private var effectTrayView: CustomEQEffectTrayView? = null
    private var closeButton: ImageView? = null
    private var backButton: ImageView? = null
    private var titleView: TextView? = null
    private var dismissListener: DismissListener? = null
    /**
     * Holds the isCustom value from the most recent onParamsChanged event; it stays false if the
     * user never changes anything.
     */
    private var customEqChanged: Boolean = false

    fun getListener(): ParamsChangeListener? {

        return listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(context!!, theme)
        dialog.setCanceledOnTouchOutside(true)
        if (Build.VERSION.SDK_INT >= 21) {
            dialog.window?.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
        }
        // Immersive mode is applied when the dialog is shown and again in every onStart.
        dialog.setOnShowListener { dialog_ ->
            applyImmersiveMode()
        }
        applyWindowStyle()
        return dialog
    }

    /**
     * Sets fullscreen only when there is no notch, and colours the navigation bar only while the
     * activity is alive and a bar exists.
     */
    private fun applyWindowStyle() {
        if (ScreenUtils.getNotchHeight() == 0) {
            dialog?.window?.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        if (context.isActivityAlive() && ScreenUtils.hasNavigationBar(context)) {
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set here so the BottomSheetDialog built in onCreateDialog uses this theme.
        setStyle(DialogFragment.STYLE_NORMAL, BaseRecordR.style.c)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.custom_eq_dialog, container, false)
    }

    /**
     * The DismissListener is called before super.onDismiss and receives the last custom flag.
     */
    override fun onDismiss(dialog: DialogInterface) {
        if (dismissListener != null) {
            dismissListener!!.onDismissed(customEqChanged)
        }
        super.onDismiss(dialog)
    }

    override fun onStart() {
        super.onStart()
        applyImmersiveMode()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        effectTrayView = view.findViewById(R.id.custom_eq_tray)
        closeButton = view.findViewById(R.id.y0)
        backButton = view.findViewById(R.id.K0)
        titleView = view.findViewById(R.id.a4)
        if (closeButton != null) {
            closeButton!!.setOnClickListener { view -> dismiss() }
        }
        if (backButton != null) {
            backButton!!.setOnClickListener { view -> dismiss() }
        }
        if (effectTrayView != null) {
            effectTrayView!!.setOnCustomEQParamsChangeListener(object : OnCustomEQParamsChangeListener {
                // The tray's finished event is forwarded to onParamChanged with the slider index
                // and gains array; the listener's method names are swapped relative to the tray's.
                override fun onParamsChangeFinished(sliderIndex: Int, gainsArray: FloatArray) {
                    if (getListener() != null) {
                        getListener()!!.onParamChanged(sliderIndex, gainsArray)
                    }
                }

                override fun onParamsChanged(isCustom: Boolean, gainsArray: FloatArray) {
                    // Only a true isCustom renames the title to the custom EQ name; a false value
                    // leaves the current title but still resets the stored flag.
                    customEqChanged = isCustom

                    if (isCustom) {
                        titleView?.text = Observable2.getInstance().getEqName("EQ_CUSTOM")
                    }

                    if (getListener() != null) {
                        getListener()!!.onParamsFinished(isCustom, gainsArray)
                    }
                }
            })
        }

        // With no arguments or no stored type, the dialog opens as the custom preset.
        val eqType = arguments?.getString("key_eq_type") ?: "EQ_CUSTOM"

        // The title is set before the preset is applied, so both the title text and the tray title
        // reflect eqType from the start.
        setTitleType(eqType)
        if (effectTrayView != null) {
            effectTrayView!!.applyPreset(eqType)
        }
    }

    /**
     * Skipped when the window is absent, in multi-window mode or on notched devices.
     */
    private fun applyImmersiveMode() {
        if (dialog?.window != null && !ScreenUtils2.isInMultiWindowMode(context) && ScreenUtils.getNotchHeight() == 0) {
            dialog?.window?.let { it.enterImmersiveMode() }
        }
    }

    fun setListener(listener: ParamsChangeListener?) {
        this.listener = listener
    }

    fun setDismissListener(dismissListener: DismissListener?) {
        this.dismissListener = dismissListener
    }

    /**
     * Does nothing to a view that is not yet bound, so calling it before onViewCreated has no
     * effect. The title text is the display name that Observable2 looks up for titleType, while
     * the tray receives titleType itself.
     */
    fun setTitleType(titleType: String) {
        if (titleView != null) {
            titleView!!.text = Observable2.getInstance().getEqName(titleType)
        }

        if (effectTrayView != null) {
            effectTrayView!!.setTitle(titleType)
        }
    }

    interface ParamsChangeListener {
        fun onParamChanged(usage: Int, gainsArray: FloatArray)
        fun onParamsFinished(customValue: Boolean, gainsArray: FloatArray)
    }

    interface DismissListener {
        fun onDismissed(isChanged: Boolean)
    }

    companion object {
        /**
         * The type is stored in the arguments so that onViewCreated can read it back.
         */
        fun newInstance(eqType: String): CustomEQDialogFragment {
            val args = Bundle()
            args.putString("key_eq_type", eqType)
            val fragment = CustomEQDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }
}

/*
 * Shows a bottom-sheet grid of capture templates and hands the chosen one back to the caller. The
 * fragment is the view half of an MVP pair. onViewCreated asks the presenter to load templates,
 * and the presenter answers through showTemplates or onError. Grid taps arrive in onItemClick and
 * go to presenter.selectTemplate. The presenter reports the finished choice through
 * onTemplateChosen, which forwards it to the select listener and closes the dialog. Show and
 * dismiss events are passed on to an optional OnDismissCallback.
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
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.quasato.lorrenia.capturelib.R
import com.quasato.lorrenia.capturelib.capture.ui.adapter.CaptureTemplateAdapter
import com.quasato.lorrenia.capturelib.capture.ui.component.CaptureTemplateComponent
import com.quasato.lorrenia.capturelib.capture.ui.presenter.CaptureTemplatePresenter
import com.lorrenia.common.R as CommonR
import com.lorrenia.quasato.core.mvp.MVPDialogFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.WindowExt
import com.lorrenia.quasato.general.R as GeneralR
import pi.ICaptureTemplatePresenter
import pi.ICaptureTemplateView
import templatedb.TemplateDBModel

class TemplatePickerDialogFragment : MVPDialogFragment<ICaptureTemplatePresenter, ICaptureTemplateView>(), ICaptureTemplateView, CaptureTemplateComponent.ItemClickListener {

    interface OnTemplateSelectListener {
        fun onTemplateChosen(template: TemplateDBModel)
    }

    interface OnDismissCallback {
        fun onDismissed()
        fun onShown()
    }

    /**
     * Lazy, so one adapter instance is kept for the fragment's lifetime and reused if the view is
     * recreated.
     */
    val adapter: CaptureTemplateAdapter by lazy {
        CaptureTemplateAdapter()
    }
    private var templateRecyclerView : RecyclerView? = null
    private var emptyTextView: TextView? = null
    /**
     * Last non-null list from showTemplates; onItemClick and onError both read it, so taps select
     * nothing until a list has arrived.
     */
    private var list: List<CaptureTemplateComponent.Model>? = null
    /**
     * Id of the template last sent to the presenter, first read from the arguments; onItemClick
     * compares against it to skip repeat taps.
     */
    private var currentTemplateId: Long? = null
    private var selectListener: OnTemplateSelectListener? = null
    private var dismissCallback: OnDismissCallback? = null

    companion object {

        /**
         * The id is only put into the bundle when it is non-null, so for a null selectedId the key
         * is absent.
         */
        fun newInstance(selectedId: Long? = null) = TemplatePickerDialogFragment().apply {
            arguments = Bundle().apply {
                selectedId?.let {
                    putLong("select_template_id", it)
                }
            }
        }
    }

    /**
     * Time of the last accepted selection in milliseconds; starting at 0 means the first tap
     * always passes the 600 ms check.
     */
    private var lastSelectTime = 0L
    override fun onItemClick(id: Long, position: Int, channelId: String?) {
        if (!isAdded) return
        list?.let {
            // Items with status 0 always load; others are skipped when already selected or clicked too quickly
            var need = if (position in it.indices) {
                it[position].downloadState == 0
            } else {
                false
            }
            // Example: current id 5, last accepted tap at t=1000. Tapping id 7 at t=1400 (400 ms
            // later) is skipped unless that item's downloadState is 0. The same tap at t=1700 (700
            // ms later) is selected. Tapping id 5 again never passes this check.
            if ((currentTemplateId == null || currentTemplateId != id) && System.currentTimeMillis() - lastSelectTime > 600) {
                need = true
            }
            if (need) {
                // Time and id are both updated before calling the presenter, so the next tap is
                // measured against this one.
                lastSelectTime = System.currentTimeMillis()
                currentTemplateId = id
                presenter.selectTemplate(it, id)
            }

        }
    }

    /**
     * After templates are shown, an error leaves the sheet open with the old grid; the sheet
     * closes only when nothing has loaded yet.
     */
    override fun onError(throwable: Throwable) {
        ToastUtils.showShortRes(
            com.lorrenia.common.R.string.load_failed
        )
        if (list.isNullOrEmpty()) {
            dismissAllowingStateLoss()
        }
    }

    /**
     * Null data keeps the previous list. An empty or null first response therefore closes the
     * sheet, while a null later response keeps the grid already shown.
     */
    override fun showTemplates(data: List<CaptureTemplateComponent.Model>?, selectPos: Int?) {
        data?.run {
            list = this
        }
        if (list.isNullOrEmpty()) {
            ToastUtils.showShortRes(
                com.lorrenia.common.R.string.no_data
            )
            dismissAllowingStateLoss()
        } else {
            adapter.submitItems(list)
        }
    }

    /**
     * Called by the presenter when a selection completes; the listener is invoked before the
     * dismiss is requested.
     */
    override fun onTemplateChosen(templateDBModel: TemplateDBModel) {
        selectListener?.onTemplateChosen(templateDBModel)
        dismissAllowingStateLoss()
    }

    override fun createPresenter(): ICaptureTemplatePresenter {
        return CaptureTemplatePresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, com.lorrenia.baserecord.R.style.RecordBottomSheetDialog)
        currentTemplateId = arguments?.getLong("select_template_id")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(
            R.layout.dialog_capture_template,
            container,
            false
        ).apply {
            templateRecyclerView = findViewById(R.id.j2)
            emptyTextView = findViewById(
                R.id.H3
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        templateRecyclerView?.layoutManager = GridLayoutManager(context, 5, RecyclerView.VERTICAL, false)
        // The listener is set before the adapter is attached, so taps reach onItemClick from the
        // first bind.
        adapter.setListener(this)
        templateRecyclerView?.adapter = adapter

        loadTemplates()
    }

    private fun loadTemplates() {
        presenter.loadTemplate(currentTemplateId)
    }

    /**
     * Clears the adapter's items before the callback, so the lazily kept adapter starts empty if
     * this fragment is shown again.
     */
    override fun onDismiss(dialog: DialogInterface) {
        adapter.items?.clear()
        dismissCallback?.onDismissed()
        super.onDismiss(dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(context!!, theme)
        dialog.setCanceledOnTouchOutside(true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.window?.setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
            )
        }
        // Once the window is visible, the show listener reapplies the window settings and only
        // then tells the callback that the sheet is shown.
        dialog.setOnShowListener { di -> onDialogShow(di) }
        applyNavigationBarStyle(dialog)

        // The changed animation is applied by assigning the attributes back to the window.
        val attributes = dialog.window?.attributes
        attributes?.windowAnimations = GeneralR.style.DialogBottomAnimation
        if (attributes != null) {
            dialog.window?.attributes = attributes
        }
        return dialog
    }

    private fun onDialogShow(di: DialogInterface) {
        applyWindowInsets()
        dismissCallback?.onShown()
    }

    /**
     * The show listener and onStart both call this, so the settings are applied again whenever the
     * fragment starts.
     */
    override fun onStart() {
        super.onStart()
        applyWindowInsets()
    }

    /**
     * Immersive mode is applied only on non-tablet screens with no notch; tablets and notched
     * screens keep the default window.
     */
    private fun applyWindowInsets() {
        if (dialog?.window != null && !ScreenUtils2.isTablet(context) && ScreenUtils.getNotchHeight() == 0) {
            dialog?.window?.let { WindowExt.applyImmersive(it) }
        }
    }

    /**
     * Colour calls are guarded by API level: bar colour from 21 and divider colour from 28, both
     * from the same colour resource. Any Exception or Error inside is caught, so a styling failure
     * does not stop dialog creation.
     */
    private fun applyNavigationBarStyle(dialog: BottomSheetDialog) {
        if (ScreenUtils.getNotchHeight() == 0) {
            dialog.window?.setFlags(1024, 1024)
        }
        if (ScreenUtils.hasNavigationBar(context)) {
            try {
                if (Build.VERSION.SDK_INT >= 21) {
                    val color = ResourceUtils.getColor(
                        CommonR.color.navigation_bar_color
                    )
                    dialog.window?.navigationBarColor = color
                }
                if (Build.VERSION.SDK_INT >= 28) {
                    val color = ResourceUtils.getColor(
                        CommonR.color.navigation_bar_color
                    )
                    dialog.window?.navigationBarDividerColor = color
                }
            } catch (e: Exception) {
                e.message
            } catch (e: Error) {
                e.message
            }

        }
    }

    /**
     * Set this before a template is chosen; with null, onTemplateChosen still closes the sheet but
     * reports nothing.
     */
    fun setSelectListener(listener: OnTemplateSelectListener?) {
        selectListener = listener
    }

    fun setDismissCallback(dismissCallback: OnDismissCallback?) {
        this.dismissCallback = dismissCallback
    }
}

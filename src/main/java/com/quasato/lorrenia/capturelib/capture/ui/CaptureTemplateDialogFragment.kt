/*
 * Shows a dialog of capture templates in a five-column grid and hands the user's pick to the host.
 * The arguments may hold a template id, which is read in onCreate and sent to the presenter once
 * onViewCreated has wired the grid and adapter. The presenter answers through showTemplates or
 * onError. A grid click passes the repeat-click guard in onItemClick, then goes to
 * presenter.selectTemplate, and the presenter's onTemplateChosen forwards the result to
 * selectionListener and closes the dialog. The host sets selectionListener and dismissListener
 * directly, and dismissListener hears when the dialog is shown and dismissed.
 */
package com.quasato.lorrenia.capturelib.capture.ui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quasato.lorrenia.capturelib.R
import com.quasato.lorrenia.capturelib.capture.ui.adapter.CaptureTemplateAdapter
import com.quasato.lorrenia.capturelib.capture.ui.component.CaptureTemplateComponent
import com.quasato.lorrenia.capturelib.capture.ui.presenter.CaptureTemplatePresenter
import com.lorrenia.baserecord.R.style
import com.lorrenia.quasato.core.mvp.MVPDialogFragment
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ext.WindowExt
import com.lorrenia.quasato.shared.resource.R.string
import com.google.android.material.bottomsheet.BottomSheetDialog
import pi.ICaptureTemplatePresenter
import pi.ICaptureTemplateView
import qi.AnalyticsTracker
import qz0.ThemedDialog

class CaptureTemplateDialogFragment :
    MVPDialogFragment<ICaptureTemplatePresenter, ICaptureTemplateView>(),
    ICaptureTemplateView,
    CaptureTemplateComponent.ItemClickListener {

    companion object Factory {
        fun newInstance(templateId: Long? = null): CaptureTemplateDialogFragment =
            CaptureTemplateDialogFragment().apply {
                arguments = Bundle().apply {
                    // The id goes into the bundle only when it is non-null, so a null argument
                    // leaves the key absent.
                    templateId?.let { putLong(ARG_SELECT_TEMPLATE_ID, it) }
                }

            }

        private const val ARG_SELECT_TEMPLATE_ID = "select_template_id"
    }

    /**
     * Holds the last non-null list from the presenter, so a later null update reuses it and
     * onItemClick can check an item's downloadState by index.
     */
    private var templates: List<CaptureTemplateComponent.Model>? = null

    private var templateList: RecyclerView? = null
    private var hintText: TextView? = null

    /**
     * Seeded from the arguments and overwritten on each accepted click; it is sent on load and
     * compared with clicked ids to drop repeats.
     */
    private var selectedTemplateId: Long? = null

    val adapter by lazy {
        CaptureTemplateAdapter()
    }

    /**
     * Set by the host; if it is null when a template is chosen, the pick is lost but the dialog
     * still closes.
     */
    var selectionListener: SelectionListener? = null

    var dismissListener: DialogListener? = null

    override fun isCancelableOnTouchOutside(): Boolean = true

    override fun createPresenter(): ICaptureTemplatePresenter {
        return CaptureTemplatePresenter()
    }

    override fun showTemplates(templateModels: List<CaptureTemplateComponent.Model>?, pos: Int?) {
        // A null argument keeps the previous list, so the presenter can refresh without resending
        // it.
        if (templateModels != null) {
            templates = templateModels
        }
        // With no list at all, or an empty one, the user sees a toast and the dialog closes
        // instead of showing an empty grid.
        if (templates.isNullOrEmpty()) {
            ToastUtils.show(string.eb)
            dismissAllowingStateLoss()
            return;
        }
        adapter.submitItems(templates)
    }

    override fun onError(throwable: Throwable) {
        ToastUtils.show(string.yg0)
        // The toast always appears, but the dialog closes only if nothing has been shown yet, so a
        // failure after templates are on screen leaves the grid in use.
        if (templates.isNullOrEmpty())
            dismissAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, style.a)
        selectedTemplateId = arguments?.getLong(ARG_SELECT_TEMPLATE_ID)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = ThemedDialog(requireContext(), theme)
        dialog.setCanceledOnTouchOutside(true)
        dialog.window?.setFlags(
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
        )
        // Runs on every show: it reapplies the portrait window adjustment and then tells
        // dismissListener.
        dialog.setOnShowListener {
            adjustWindow()
            dismissListener?.onShown()
        }
        configureDialog(dialog)

        // The animation style is changed on the window's attributes and written back through the
        // setter so that the window picks up the change.
        val attrs = dialog.window?.attributes
        attrs?.windowAnimations = com.lorrenia.quasato.general.R.style.a
        attrs?.apply { dialog.window?.attributes = this }
        return dialog
    }

    private fun configureDialog(dialog: BottomSheetDialog) {
        initDialog(dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.dialog_capture_template, container, false).also {
            templateList = it.findViewById(R.id.j2)
            hintText = it.findViewById(R.id.H3)

        }

    override fun onDismiss(dialog: DialogInterface) {
        // Items are cleared before the listener and super run, so the adapter holds no templates
        // once the dialog is gone.
        adapter.items?.clear()
        dismissListener?.onDismissed()
        super.onDismiss(dialog)
    }

    override fun onStart() {
        super.onStart()
        adjustWindow()
    }

    private fun adjustWindow() {
        // The window is changed only in portrait with rotation 0. It is called from both onStart
        // and the show listener, so it runs again when the dialog returns.
        if (dialog?.window != null && !ScreenUtils2.isLandscape(context)) {
            val rotation = ScreenUtils.getRotation()
            if (rotation == 0) {
                dialog?.window?.let { WindowExt.applyImmersive(it) }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        templateList?.layoutManager = GridLayoutManager(context, 5, RecyclerView.VERTICAL, false)
        adapter.setListener(this)
        templateList?.adapter = adapter

        // Loading starts only after the adapter is attached, so presenter results always have a
        // grid to fill.
        loadTemplates()
    }

    private fun loadTemplates() {
        presenter.loadTemplate(selectedTemplateId)
    }

    interface SelectionListener {
        fun onTemplatePicked(templateDBModel: AnalyticsTracker)
    }

    override fun onTemplateChosen(templateDBModel: AnalyticsTracker) {
        selectionListener?.onTemplatePicked(templateDBModel)
        dismissAllowingStateLoss()
    }

    private var lastClickTime: Long = 0

    override fun onItemClick(id: Long, index: Int, templateName: String?) {
        if (!isAdded) {
            return
        }
        // When no list has arrived yet, the click is ignored.
        templates?.also {
            // An out-of-range index does not skip the guard and falls into the else branch.
            if (index in 0 until it.size &&
                it[index].downloadState == 0
            ) {
                // 此状态下不做重复点击拦截
            } else {
                // Example: last accepted click at 10,000 ms and a new click at 10,500 gives 500 ≤
                // 600, so it is dropped; at 10,700 it passes, unless the id equals the current
                // selection.
                if (selectedTemplateId == id || System.currentTimeMillis() - lastClickTime <= 600
                ) {
                    // 拒绝重复点击
                    return
                }
            }
            // The time and id are recorded before the presenter call, so re-entrant clicks during
            // selection are already guarded.
            lastClickTime = System.currentTimeMillis()
            selectedTemplateId = id
            presenter.selectTemplate(it, id)
        }
    }

    interface DialogListener {
        fun onShown()
        fun onDismissed()
    }

}

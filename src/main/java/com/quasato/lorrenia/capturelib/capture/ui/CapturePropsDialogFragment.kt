/*
 * Shows a dialog with a horizontal list of props that centers the chosen item, following an MVP
 * split. onViewCreated wires the adapter and asks the presenter to load props for the selected id
 * and business type. The presenter answers through showProps or onLoadError. Item clicks that pass
 * a repeat check go to presenter.selectProps. Filter results reach the select listener through
 * onFilterSelected, and the show and dismiss events reach the dismiss listener.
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
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.quasato.lorrenia.capturelib.R
import com.quasato.lorrenia.capturelib.capture.ui.adapter.CapturePropsAdapter
import com.quasato.lorrenia.capturelib.capture.ui.component.CapturePropsComponent
import com.quasato.lorrenia.capturelib.capture.ui.presenter.CapturePropsPresenterImpl
import com.lorrenia.common.view.recyclerview.CenterLayoutManager
import com.lorrenia.quasato.core.mvp.MVPDialogFragment
import com.lorrenia.quasato.core.toolkit.ScreenUtils as ScreenHelper
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ToastHelper
import com.lorrenia.quasato.core.toolkit.ext.hideSystemBars
import com.lorrenia.common.view.recyclerview.CenterRecyclerView
import contract.PropsPresenter
import contract.PropsView
import qz0.ThemedDialog

class CapturePropsDialogFragment : MVPDialogFragment<PropsPresenter, PropsView>(), PropsView, View.OnClickListener, CapturePropsComponent.PropClickListener {

    interface PropsSelectListener {
        fun onFilterChosen(id: Int, filterType: Int, path: String?)
    }

    interface DismissListener {
        fun onDismissed()
        fun onShown()
    }

    /**
     * Created on first use; onDismiss clears its items.
     */
    val adapter: CapturePropsAdapter by lazy { CapturePropsAdapter() }

    /**
     * Holds the last list from showProps; item clicks check it, and onLoadError uses it to decide
     * whether to close.
     */
    private var props: List<CapturePropsComponent.Model>? = null
    private var closeButton: TextView? = null
    private var propsRecyclerView: CenterRecyclerView? = null
    private var titleView: TextView? = null

    /**
     * Comes from setSelectedId or the "select_props_id" argument, changes on each accepted click,
     * and is sent with every loadProps call.
     */
    private var selectedId: Int = 0
    private var selectListener: PropsSelectListener? = null

    private var dismissListener: DismissListener? = null
    /**
     * Time of the last accepted click, used for the 600 ms gap in onItemClick.
     */
    private var lastSelectTime: Long = 0

    override fun createPresenter(): PropsPresenter {
        return CapturePropsPresenterImpl()
    }

    fun setSelectListener(listener: PropsSelectListener?) {
        selectListener = listener
    }

    fun setSelectedId(id: Int) {
        selectedId = id
    }

    fun setDismissListener(listener: DismissListener?) {
        dismissListener = listener
    }

    override fun showProps(data: MutableList<CapturePropsComponent.Model>, selectPos: Int?) {
        props = data
        adapter.submitItems(data)
        // A null selectPos leaves the scroll position as it is.
        selectPos?.also {
            propsRecyclerView?.scrollToPosition(it)
        }
    }

    override fun onLoadError(throwable: Throwable) {
        ToastHelper.show(com.lorrenia.quasato.shared.resource.R.string.yg0)
        // A failed load always shows the toast, but the dialog closes only when nothing has been
        // loaded yet, so a list already shown stays open.
        if (props.isNullOrEmpty()) {
            dismissAllowingStateLoss()
        }
    }

    private fun syncBusinessType() {
        // The fallback of 1 applies only when there is no arguments bundle; a bundle without the
        // key gives 0.
        presenter().loadProps(selectedId, arguments?.getInt("props_business_type") ?: 1)
    }

    override fun onFilterSelected(selectId: Int, filterType: Int, filePath: String?) {
        selectListener?.onFilterChosen(selectId, filterType, filePath)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.P2 -> {
                dismiss()
            }

            else -> {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, com.lorrenia.baserecord.R.style.a)
        // An argument of 0 does not overwrite an id already set through setSelectedId.
        arguments?.getInt("select_props_id")?.also {
            if (it != 0) {
                selectedId = it
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = ThemedDialog(requireContext(), theme)
        dialog.setCanceledOnTouchOutside(true)
        dialog.window?.setFlags(
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
        )
        // Each time the dialog appears, the window is adjusted and the listener's onShown is
        // called.
        dialog.setOnShowListener {
            adjustDialogWindow()
            dismissListener?.onShown()
        }
        // setupDialog accepts a BottomSheetDialog, so ThemedDialog must be one for this call to
        // compile.
        setupDialog(dialog)
        val params = dialog.window?.attributes
        params?.windowAnimations = com.lorrenia.quasato.general.R.style.a
        // Writing the attributes back is what applies the new window animation style.
        if (params != null) {
            dialog.window?.attributes = params
        }
        return dialog
    }

    private fun adjustDialogWindow() {
        dialog?.window?.also {
            // System bars are hidden only in landscape with a navigation bar height of 0; this
            // runs both when the dialog shows and in onStart.
            if (!ScreenUtils2.isPortrait(context) && ScreenHelper.getNavigationBarHeight() == 0) {
                it.hideSystemBars()
            }
        }
    }

    private fun setupDialog(dialog: BottomSheetDialog) {
        initDialog(dialog)
    }

    override fun isFullHeight() = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_capture_props, container, false).apply {
            closeButton = findViewById<TextView>(R.id.P2)
            propsRecyclerView = findViewById(R.id.i2)
            titleView = findViewById<TextView>(R.id.G3)
        }
    }

    override fun onItemClick(selectId: Int, position: Int, name: String?) {
        // Clicks after the fragment has been detached are dropped before any presenter call.
        if (!isAdded) {
            return
        }
        val dataList = props

        // A prop can be picked again when its item is not yet downloaded, or when another prop was chosen after a short pause
        if (dataList != null && (position >= 0 && position < dataList.size && dataList[position].downloadState == 0 || selectedId != selectId && System.currentTimeMillis() - lastSelectTime > 600L)) {
            // The time and id are recorded before the presenter call, so a second click arriving
            // within 600 ms is already checked against them.
            lastSelectTime = System.currentTimeMillis()
            selectedId = selectId
            presenter().selectProps(dataList, selectId)
            propsRecyclerView?.smoothScrollToCenter(position)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Items are cleared and the listener is told before super runs.
        adapter.items?.clear()
        dismissListener?.onDismissed()
        super.onDismiss(dialog)
    }

    override fun onStart() {
        super.onStart()
        adjustDialogWindow()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        closeButton?.setOnClickListener(this)
        propsRecyclerView?.layoutManager = CenterLayoutManager(context, RecyclerView.HORIZONTAL, false)
        adapter.setListener(this)
        propsRecyclerView?.adapter = adapter
        syncBusinessType()
    }

    companion object {

        /**
         * Both values are always stored, so the select id argument is present even when it is 0.
         */
        fun newInstance(selectPropsId: Int, businessType: Int): CapturePropsDialogFragment {
            return CapturePropsDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt("select_props_id", selectPropsId)
                    putInt("props_business_type", businessType)
                }
            }
        }
    }
}

/*
 * Bottom-sheet dialog that lists capture props in a horizontal centering list and lets the user
 * pick one. newInstance stores the starting prop id and a business type as arguments. onCreate
 * reads the id, onViewCreated wires the list and asks the presenter to load props, and the
 * presenter's showProps fills the adapter and scrolls to the selection. Item clicks must pass a
 * throttle before the presenter is asked to select, and onFilterSelected forwards the pick to the
 * select listener. A separate listener hears when the sheet is shown and dismissed.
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
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.quasato.lorrenia.capturelib.R
import com.quasato.lorrenia.capturelib.capture.ui.adapter.CapturePropsAdapter
import com.quasato.lorrenia.capturelib.capture.ui.component.CapturePropsComponent
import com.quasato.lorrenia.capturelib.capture.ui.presenter.CapturePropsPresenterImpl
import com.lorrenia.common.view.recyclerview.CenterLayoutManager
import com.lorrenia.baserecord.R as BaseRecordR
import com.lorrenia.common.R as CommonR
import com.lorrenia.common.view.recyclerview.CenterRecyclerView
import com.lorrenia.quasato.core.mvp.MVPDialogFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ToastUtilKt
import com.lorrenia.quasato.core.toolkit.ext.hideSystemBars
import com.lorrenia.quasato.general.R as GeneralR
import contract.PropsPresenter
import contract.PropsView

/**
 * 道具选择弹窗
 */
class PropsDialogFragment : MVPDialogFragment<PropsPresenter, PropsView>(), PropsView, View.OnClickListener, CapturePropsComponent.PropClickListener {

    interface OnPropsSelectListener {
        fun onPropsSelected(propsId: Int, position: Int, propsName: String?)
    }

    interface OnPropsDialogListener {
        fun onShown()
        fun onDismissed()
    }

    /**
     * 选中道具 id
     */
    private var selectedPropsId = 0

    private var closeButton: TextView? = null
    private var propsRecyclerView: CenterRecyclerView? = null
    private var titleView: TextView? = null
    /**
     * The last list passed to showProps. onItemClick indexes it and onLoadError checks whether it
     * is empty.
     */
    private var propsList: List<CapturePropsComponent.Model>? = null
    private var selectListener: OnPropsSelectListener? = null
    private var dismissListener: OnPropsDialogListener? = null

    val adapter: CapturePropsAdapter by lazy { CapturePropsAdapter() }

    /**
     * Time of the last accepted click in milliseconds. Starting at 0 lets the first click pass the
     * 600 ms gate.
     */
    private var lastSelectTime = 0L

    private fun loadProps() {
        // The business type falls back to 1 only when arguments are missing, since newInstance
        // always sets it.
        val propsBusinessType = arguments?.getInt("props_business_type") ?: 1
        presenter.loadProps(selectedPropsId, propsBusinessType)
    }

    /**
     * Runs when the dialog is shown and in onStart. It does nothing before the dialog has a
     * window. System bars are hidden only on non-tablets with no notch.
     */
    private fun applyNavBarStyle() {
        val dialog = dialog
        if (dialog?.window == null) {
            return
        }

        if (!ScreenUtils2.isTablet(context) && ScreenUtils.getNotchHeight() == 0) {
            dialog?.window?.hideSystemBars()
        }
    }

    /**
     * Without a notch the sheet goes fullscreen. When a navigation bar is present its colour is
     * set, and from Android P its divider colour as well. Any Exception or Error raised while
     * doing so is swallowed, so the dialog still opens.
     */
    private fun applyWindowColors(dialog: BottomSheetDialog) {
        if (ScreenUtils.getNotchHeight() == 0) {
            dialog.window?.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
        val hasNavBar = ScreenUtils.hasNavigationBar(context)
        if (hasNavBar) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    dialog.window?.navigationBarColor = ResourceUtils.getColor(CommonR.color.b)
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    dialog.window?.navigationBarDividerColor = ResourceUtils.getColor(CommonR.color.b)
                }
            } catch (e: Exception) {
                e.message
            }catch (e: Error) {
                e.message
            }

        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // context!! throws if the fragment is not attached.
        val dialog = BottomSheetDialog(context!!, theme)
        dialog.setCanceledOnTouchOutside(true)
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            dialog.window?.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
        }
        // applyNavBarStyle runs again once the dialog is shown, in addition to onStart, and then
        // the dialog listener's onShown is called.
        dialog.setOnShowListener {
            applyNavBarStyle()
            dismissListener?.onShown()
        }
        applyWindowColors(dialog)

        dialog.window?.let { window ->
            val attrs = window.attributes

            // 设置Window过度动画
            attrs.windowAnimations = GeneralR.style.a
            window.attributes = attrs
        }
        return dialog
    }

    override fun createPresenter(): PropsPresenter = CapturePropsPresenterImpl()

    /**
     * propsList is replaced together with the adapter items, so click handling indexes the same
     * list that is displayed. A null selectPos leaves the scroll position as it is.
     */
    override fun showProps(data: MutableList<CapturePropsComponent.Model>, selectPos: Int?) {
        propsList = data
        adapter.submitItems(data)
        selectPos?.let {
            propsRecyclerView?.scrollToPosition(it)
        }
    }

    override fun onFilterSelected(propsId: Int, position: Int, propsName: String?) {
        selectListener?.onPropsSelected(propsId, position, propsName)
    }

    override fun onLoadError(throwable: Throwable) {
        ToastUtilKt.showShortRes(CommonR.string.u0)
        // The error toast always shows. The sheet closes only when nothing has loaded yet.
        if(propsList.isNullOrEmpty()){
            dismissAllowingStateLoss()
        }
    }

    fun setSelectedPropsId(propsId: Int) {
        selectedPropsId = propsId
    }

    fun setDismissListener(listener: OnPropsDialogListener?) {
        dismissListener = listener
    }

    fun setSelectListener(listener: OnPropsSelectListener?) {
        selectListener = listener
    }

    override fun onItemClick(propsId: Int, position: Int, propsName: String?) {
        // Clicks arriving after the fragment is detached are ignored.
        if(!isAdded){
            return
        }
        val list = propsList
        // 未选中状态的道具直接处理，否则切换道具需间隔 600ms 以上
        if (list != null && (position >= 0 && position < list.size && list[position].downloadState == 0
                    || selectedPropsId != propsId && System.currentTimeMillis() - lastSelectTime > 600L)) {
            lastSelectTime = System.currentTimeMillis()
            selectedPropsId = propsId
            // The presenter receives the whole list and the new id. position is only used to
            // centre the row.
            presenter.selectProps(list, selectedPropsId)
            propsRecyclerView?.smoothScrollToCenter(position)
        }
    }

    override fun onClick(v: View?) {
        if(v?.id == R.id.P2){
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, BaseRecordR.style.a)

        // A non-zero argument overrides an id set earlier through setSelectedPropsId, while a zero
        // argument keeps that id.
        val arguValue = arguments?.getInt("select_props_id") ?: 0
        if (arguValue != 0) {
            selectedPropsId = arguValue
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.dialog_capture_props, container, false)
        closeButton = root?.findViewById(R.id.P2)
        propsRecyclerView = root?.findViewById(R.id.i2)
        titleView = root?.findViewById(R.id.G3)
        return root
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Adapter items are cleared before onDismissed is called, so the list stays empty until
        // props are loaded again.
        adapter.items?.clear()
        dismissListener?.onDismissed()
        super.onDismiss(dialog)
    }

    override fun onStart() {
        super.onStart()
        applyNavBarStyle()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        closeButton?.setOnClickListener(this)
        // The layout manager and adapter are set before loadProps, so showProps has a list to fill
        // and scroll.
        propsRecyclerView?.layoutManager = CenterLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        adapter.setListener(this)
        propsRecyclerView?.adapter = adapter
        loadProps()
    }

    companion object {
        /**
         * Both values go into arguments, so they survive fragment re-creation. A selectPropsId of
         * 0 counts as none.
         */
        fun newInstance(selectPropsId: Int, propsBusinessType: Int): PropsDialogFragment {
            val fragment = PropsDialogFragment()
            val bundle = Bundle()
            bundle.putInt("select_props_id", selectPropsId)
            bundle.putInt("props_business_type", propsBusinessType)
            fragment.arguments = bundle
            return fragment
        }
    }
}

/*
 * Base for the live room drawer dialogs. It builds a bottom sheet that opens fully expanded and is
 * pushed back to expanded whenever a drag starts. It inflates the subclass layout and lets the
 * subclass wire its views in initView, then asks the presenter to load data. The presenter, a
 * RoomGatherViewModel, answers through showGroups, which subclasses override. Item selections from
 * the adapters are forwarded to the external listener. The companion's hasNewBadge scans the
 * cached drawer items for any that should show a marker.
 */
package com.lorrenia.livelib.room.dialog

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.LiveDrawerGroupEntity
import com.lorrenia.livelib.bean.LiveDrawerItemBean
import com.lorrenia.livelib.room.presenter.RoomGatherViewModel
import com.lorrenia.quasato.core.mvp.MVPDialogFragment
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import cache.LiveDrawerCache
import live.adapter.DrawerItemAdapter.DrawerItemListener
import contract.LiveDrawerPresenter
import contract.LiveDrawerView

abstract class BaseLiveDrawerDialogFragment : MVPDialogFragment<LiveDrawerPresenter, LiveDrawerView>(), LiveDrawerView, DrawerItemListener {

    /**
     * Receives every selection forwarded by onDrawerItemSelected; while it is null, selections are
     * dropped.
     */
    var listener: DrawerItemListener? = null

    abstract fun getLayoutId(): Int

    abstract fun initView(view: View, savedInstanceState: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.LiveDrawerDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // context!! throws if the fragment is not attached when the dialog is built.
        val dialog = BottomSheetDialog(context!!, theme)
        // The fullscreen flag is added only on screens without a notch, as ScreenUtils2.hasNotch
        // reports.
        if (!ScreenUtils2.hasNotch(context)) {
            dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        dialog.setCanceledOnTouchOutside(true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.window?.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
        }
        val attributes = dialog.window?.attributes
        attributes?.let {
            it.windowAnimations = R.style.BottomDialogAnimation
            dialog.window?.attributes = it
        }
        // The behaviour is configured once the dialog is shown, by looking up the sheet through
        // the Material design_bottom_sheet id; if that view is not found, the sheet keeps its
        // default behaviour.
        dialog.setOnShowListener {
            val bottomSheet = dialog.delegate?.findViewById<View?>(com.google.android.material.R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                val behavior = BottomSheetBehavior.from(bottomSheet)
                // With hiding disabled, the sheet cannot be swiped away to the hidden state.
                behavior.isHideable = false
                behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        //禁止用户拖动BottomSheet导致弹窗收起
                        if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                            behavior.state = BottomSheetBehavior.STATE_EXPANDED
                        }
                    }

                    override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    }
                })
                // Opens at full height instead of the collapsed peek height.
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run before loadData so that the subclass adapters and views already exist
        // when showGroups delivers results.
        initView(view, savedInstanceState)
        presenter.loadData()
    }

    fun reloadData() {
        // Requests the groups again; the new result arrives through showGroups like the first
        // load.
        presenter.loadData()
    }

    override fun onDrawerItemSelected(entity: LiveDrawerItemBean) {
        listener?.onDrawerItemSelected(entity)
    }

    /**
     * The default ignores the groups; subclasses that display data override this.
     */
    override fun showGroups(list: MutableList<LiveDrawerGroupEntity>?) {
    }

    override fun createPresenter(): LiveDrawerPresenter {
        return RoomGatherViewModel()
    }

    companion object {

        /**
         * Returns true as soon as any cached entry has isConfigShowNew or isCharismaLevelShowDot
         * set, and false when the cache is null or empty. For example, three entries with only the
         * second flagged returns true on the second.
         */
        fun hasNewBadge(): Boolean {
            if (LiveDrawerCache.drawerItems?.isNotEmpty() == true) {
                LiveDrawerCache.drawerItems?.forEach {
                    if (it.value.isConfigShowNew || it.value.isCharismaLevelShowDot) {
                        return true
                    }
                }
            }
            return false
        }
    }
}

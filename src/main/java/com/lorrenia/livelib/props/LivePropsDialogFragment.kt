/*
 * Hosts a list of selectable props, shown either as a bottom-sheet dialog or embedded as a plain
 * fragment. Once the view exists, it attaches the adapter with itself as item-click listener and
 * asks the presenter to load props for the id passed in the arguments. The presenter answers
 * through showProps or showError. Accepted clicks go to presenter.selectProps, and the
 * onPropsSelected view callback is relayed to the host's SelectListener. DismissListener hears
 * onShown and onHidden from the dialog's show and dismiss in dialog mode, or from showProps and
 * onDestroyView when embedded. Both listeners are cleared in onDestroy.
 */
package com.lorrenia.livelib.props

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
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.lorrenia.common.view.recyclerview.CenterLayoutManager
import com.lorrenia.common.view.recyclerview.CenterRecyclerView
import com.lorrenia.livelib.R
import com.lorrenia.quasato.core.mvp.MVPDialogFragment
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.livelib.props.adapter.LivePropsAdapter as PropsAdapter
import com.lorrenia.livelib.props.component.LivePropsComponent
import com.lorrenia.livelib.props.component.LivePropsComponent.Model as GiftEventEntry
import propscontract.LivePropsPresenter
import propscontract.LivePropsView
import propspresenter.LivePropsPresenterImpl
import com.lorrenia.common.R as CommonR
import com.lorrenia.quasato.general.R as GeneralR

class LivePropsDialogFragment : MVPDialogFragment<LivePropsPresenter, LivePropsView>(), LivePropsView, LivePropsComponent.ItemClickListener {

    private var closeButton: TextView? = null
    private var propsRecyclerView: CenterRecyclerView? = null
    private var footerView: TextView? = null

    /**
     * Null until the first showProps call, and onItemClick does nothing while it is null.
     */
    private var propsData: List<GiftEventEntry>? = null
    /**
     * This is 0 when no argument is given. onItemClick ignores a click on the id that is already
     * selected.
     */
    private var selectedPropsId = 0

    /**
     * Created on first access; onViewCreated sets its listener and attaches it to the list.
     */
    val adapter: PropsAdapter by lazy { PropsAdapter() }

    /**
     * Set by the host and cleared in onDestroy, so the fragment stops calling into the host after
     * it is destroyed.
     */
    private var selectListener: SelectListener? = null
    private var dismissListener: DismissListener? = null

    fun setOnDismissListener(listener: DismissListener?) {
        dismissListener = listener
    }

    fun setOnSelectListener(listener: SelectListener?) {
        selectListener = listener
    }

    private fun loadSelectedProps() {
        // On the first load this is the id read from the arguments in onCreate, or 0 when none was
        // given.
        presenter.loadProps(selectedPropsId)
    }

    override fun createPresenter(): LivePropsPresenter {
        return LivePropsPresenterImpl()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // context!! throws if the fragment is not attached.
        return BottomSheetDialog(context!!, theme).apply {
            // Full-screen mode is requested only on devices where ScreenUtils.hasNotch reports no
            // notch.
            if (!ScreenUtils.hasNotch(this@LivePropsDialogFragment.context)) {
                window?.apply { addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN) }
            }
            // Taps outside the sheet do not cancel it.
            setCanceledOnTouchOutside(false)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window?.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
            }
            // Dialog-mode counterpart of the onShown call made in showProps for embedded use.
            setOnShowListener {
                dismissListener?.onShown()
            }
        }
    }

    override fun showError(throwable: Throwable) {
        // Any load failure shows a short message and closes the fragment.
        showShortRes(CommonR.string.u0)
        dismiss()
    }

    override fun showProps(data: MutableList<GiftEventEntry>, selectPos: Int?) {
        propsData = data
        // The items are copied into an ArrayList<Any> because submitItems takes untyped items.
        adapter.submitItems(ArrayList<Any>(data))
        // A null selectPos leaves the scroll position unchanged.
        selectPos?.also { propsRecyclerView?.smoothScrollToCenter(it) }
        // Embedded (non-dialog) use gets no show callback from a dialog
        if (!showsDialog) {
            dismissListener?.onShown()
        }
    }

    override fun onPropsSelected(propsId: Int, position: Int, name: String?) {
        selectListener?.onPropsSelected(propsId, position, name)
    }

    private var lastSelectTime = 0L
    override fun onItemClick(propsId: Int, position: Int, name: String?) {
        if (isAdded) {
            // Ignores a click on an id that is already selected, or one within 600 ms of the last
            // accepted click. For example, a click accepted at t=1000 means one at t=1400 is
            // dropped (400 ms) and one at t=1700 is accepted (700 ms). A click at exactly 600 ms
            // is still dropped because the test is strict.
            propsData?.takeIf { selectedPropsId != propsId && System.currentTimeMillis() - lastSelectTime > 600 }?.also {
                lastSelectTime = System.currentTimeMillis()
                // Updated before the presenter reports back, so further clicks on this id are
                // ignored right away.
                selectedPropsId = propsId
                presenter.selectProps(it, propsId)
                try {
                    // If the layout manager is null or not a LinearLayoutManager, the cast throws;
                    // the catch below swallows it and the scroll is skipped.
                    val layoutManager = propsRecyclerView?.layoutManager as LinearLayoutManager
                    // Scrolls only when the tapped item is already on screen. For example, with
                    // items 3..7 visible, tapping 5 scrolls and tapping 9 does not.
                    if ((position in layoutManager.findFirstVisibleItemPosition()..layoutManager.findLastVisibleItemPosition())) {
                        propsRecyclerView?.smoothScrollToPosition( position)
                    }
                } catch (e: Exception) {
                    e.message
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set before onCreateDialog runs, which happens after onCreate.
        setStyle(STYLE_NORMAL, GeneralR.style.d)
        selectedPropsId = arguments?.getInt(EXTRA_SELECT_PROPS_ID) ?: 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.v1, container, false).apply {
            closeButton = findViewById(R.id.ae)
            propsRecyclerView = findViewById(R.id.Gc)
            footerView = findViewById(R.id.jg)
        }
    }

    override fun onDestroy() {
        dismissListener = null
        selectListener = null
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Embedded counterpart of onDismiss. In dialog mode, onHidden comes from onDismiss
        // instead.
        if (!showsDialog) {
            dismissListener?.onHidden()
        }
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        dismissListener?.onHidden()
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        closeButton?.setOnClickListener {
            if (isAdded) {
                dismiss()
            }
        }
        // Props scroll horizontally.
        propsRecyclerView?.layoutManager = CenterLayoutManager(context, RecyclerView.HORIZONTAL, false)
        adapter.listener = this
        propsRecyclerView?.adapter = adapter

        // Loading starts only after the adapter is attached, so showProps always has a list to
        // fill.
        loadSelectedProps()
    }

    companion object {

        private const val EXTRA_SELECT_PROPS_ID = "select_props_id"

        @JvmStatic
        fun newInstance(propsId: Int): LivePropsDialogFragment {
            return LivePropsDialogFragment().apply {
                val args = Bundle()
                args.putInt(EXTRA_SELECT_PROPS_ID, propsId)
                arguments = args
            }
        }
    }

    interface SelectListener {
        fun onPropsSelected(propsId: Int, position: Int, name: String?)
    }

    /**
     * onShown and onHidden are paired in both dialog and embedded modes, as described above.
     */
    interface DismissListener {
        fun onShown()
        fun onHidden()
    }
}

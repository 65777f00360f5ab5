/*
 * Lists incoming PK invitations for the room and lets the user accept, refuse, or drop expired
 * ones, and shows a checkbox bound to the "not accept today" part of the PK config. The presenter
 * either replaces the whole list through showList or changes single rows through addItem and
 * removeItem. Those two post their work through a_2.a() and then edit the adapter's list in place,
 * notifying row-level changes. When a row's popup menu opens, the fragment records the menu, its
 * invitation and its index. After every list change, syncSelection closes the menu if that
 * invitation is gone or has moved. Presenter messages from the host activity's message center and
 * RxBus room updates are handled too, with the message-center registration made in onViewCreated
 * and removed in onDestroyView.
 */
package com.lorrenia.ktvlib.fragment

import android.graphics.Color
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import bus.RxBus
import com.quavarex.lego.LegoAdapter
import com.lorrenia.common.view.ContentContainer
import com.lorrenia.common.view.MenuPopupWindow
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.component.PkApplyAdapter
import com.lorrenia.ktvlib.presenter.RoomPkApplyPresenter
import com.lorrenia.ktvlib.utils.MessageHandler
import com.lorrenia.quasato.core.mvp.MVPFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.online.smgateway.bean.roompk.KtvRoomPkApplyInfo
import contract.BasePkApplyPresenter
import contract.PkInvitedView
import decoration.DividerDecoration
import app.ktv.event.RoomUpdateEvent
import app.AppHolder
import com.lorrenia.ktvlib.PartyBaseActivity
import yl0.a_2

/**
 * 邀请列表
 */
class KtvRoomPkInvitedListFragment : MVPFragment<BasePkApplyPresenter, PkInvitedView>(), PkInvitedView,
    PkApplyAdapter.PkApplyListener, MessageHandler {


    /**
     * The setting row appears only when pkConfig.acceptPk is true. The checkbox mirrors
     * todayNotAcceptPk.
     */
    private val vTodayInvitationSettingContainer by bindView<View>(R.id.ww)
    private val cbTodayInvitationSetting by bindView<CheckBox>(R.id.a1)
    private val contentContainer by bindView<ContentContainer>(R.id.s2)
    private val recyclerView by bindView<RecyclerView>(R.id.al)

    private val adapter = LegoAdapter()
    /**
     * popMenu, applyInfo and selectedIndex are set together in onMoreMenuShow and cleared together
     * in dismissPopMenu. A selectedIndex of -1 means no row menu is tracked.
     */
    private var popMenu: MenuPopupWindow? = null
    private var applyInfo: KtvRoomPkApplyInfo? = null
    private var selectedIndex = 0

    override fun createPresenter(): RoomPkApplyPresenter {
        return RoomPkApplyPresenter()
    }

    //同步菜单选中的item
    private fun syncSelection(data: List<Any>) {
        // Copied to a local so it can be smart-cast to non-null inside the lambda.
        val info = applyInfo
        if (popMenu != null && info != null) {
            // Rows are matched with presenter.isSameRoomPk rather than equality, so a fresh object
            // for the same PK still counts. For example, if the menu was opened on index 2 and the
            // match is now at index 1, the menu closes; if it is still at 2, the menu stays open.
            val sameRoomPk = data.find { (it as? KtvRoomPkApplyInfo)?.let { presenter.isSameRoomPk(it, info) } == true }
            if (sameRoomPk == null) {
                dismissPopMenu()
            } else {
                val newIndex = data.indexOf(sameRoomPk)
                if (newIndex != selectedIndex) {
                    dismissPopMenu()
                }
            }
        }
    }

    private fun dismissPopMenu() {
        // Any exception from dismissing is swallowed, so clearing the menu never propagates an
        // error to list updates or teardown.
        try {
            popMenu?.dismiss()
            popMenu = null
            selectedIndex = -1
            applyInfo = null
        } catch (error: Exception) {
            // ignored
        }
    }

    private fun updateTodayInvitationSetting() {
        // A null config leaves both views in their previous state.
        val setting = AppHolder.ktvController.pkConfig
        if (setting != null) {
            // Comparing with == true treats a null flag as false.
            vTodayInvitationSettingContainer.isVisible = setting.acceptPk == true
            cbTodayInvitationSetting.isChecked = setting.todayNotAcceptPk == true
        }
    }

    override fun showList(data: List<Any>) {
        // The container state is chosen from the new data before submitting it. The menu check
        // runs after submitting, so it sees the new positions.
        if (data.isEmpty()) {
            contentContainer.showEmptyState()
        } else {
            contentContainer.showContentState()
        }
        adapter.submitItems(data)
        syncSelection(data)
    }

    override fun showLoading() {
        contentContainer.showLoadingIfHidden()
    }

    override fun showEmpty() {
        contentContainer.showEmptyState()
    }

    override fun showError(msg: String) {
        contentContainer.showWarningMessage(msg)
    }

    override fun addItem(item: Any) {
        // Both single-row updates post to a_2.a() via scheduleDirect instead of touching the
        // adapter directly.
        a_2.a().scheduleDirect { addItemToList(item) }
    }

    override fun removeItem(item: Any) {
        a_2.a().scheduleDirect { removeItemFromList(item) }
    }

    private fun removeItemFromList(item: Any) {
        try {
            // The index is read before removal so notifyItemRemoved gets the old position. For an
            // absent item indexOf gives -1, remove returns false, and nothing is notified.
            val index = adapter.items?.indexOf(item) ?: return
            val removed = adapter.items?.remove(item) == true
            if (removed) {
                adapter.notifyItemRemoved(index)
                // Removing the last row switches to the empty state.
                if ((adapter.items?.size ?: 0) <= 0) {
                    showEmpty()
                }
                adapter.items?.let {
                    syncSelection(it)
                }
            }
        } catch (error: Exception) {
            error.printStackTrace()
        }
    }

    private fun addItemToList(item: Any) {
        try {
            // The old size is the insertion position, e.g. 3 rows puts the new item at 3. An empty
            // list gets a full notifyDataSetChanged instead.
            val position = adapter.items?.size ?: 0
            adapter.items?.add(item)
            if (position == 0) {
                adapter.notifyDataSetChanged()
            } else {
                adapter.notifyItemInserted(position)
            }
            // Called after every add, so an empty state is replaced as soon as one row exists.
            showContent()
        } catch (error: Exception) {
            error.printStackTrace()
        }
    }

    fun showContent() {
        contentContainer.showContentState()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_ktv_room_pk_invited, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        requestInvitedList()
        subscribeRoomEvents()
        (activity as? PartyBaseActivity<*, *>)?.getMessageCenter()?.register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Teardown order: detach the adapter from the list, close any open menu, then, after
        // unregistering from the message center, destroy the presenter.
        recyclerView.adapter = null
        dismissPopMenu()
        (activity as? PartyBaseActivity<*, *>)?.getMessageCenter()?.unregister(this)
        presenter.onDestroy()
    }

    private fun subscribeRoomEvents() {
        addDisposable(
            RxBus.getInstance().toObservable(RoomUpdateEvent::class.java)
                .observeOn(a_2.a())
                .subscribe {
                    onRoomEvent(it)
                }

        )
    }

    private fun onRoomEvent(event: RoomUpdateEvent) {
        updateTodayInvitationSetting()
    }

    private fun requestInvitedList() {
        presenter.loadApplyList()
    }

    private fun initViews() {
        contentContainer.setBackgroundColor(Color.WHITE)
        contentContainer.setWarmingBackground(Color.WHITE)
        contentContainer.setEmptyBackground(Color.WHITE)
        contentContainer.setWarningClickListener { onWarningClick(it) }
        // A divider of size 1 is also drawn after the last row.
        val divider = DividerDecoration(1, ResourceUtils.getDrawable(R.drawable.K0))
        divider.isDrawLastDivider = true
        recyclerView.addItemDecoration(divider)
        adapter.register(PkApplyAdapter(this))
        recyclerView.adapter = adapter
        cbTodayInvitationSetting.setOnClickListener {
            onTodayInvitationSettingClick(it)
        }
        // Sets the checkbox from the current config before any room event arrives.
        updateTodayInvitationSetting()
    }

    private fun onTodayInvitationSettingClick(view: View) {
        // A click listener rather than a checked-change listener is used, so the programmatic
        // isChecked update in updateTodayInvitationSetting does not send a switch request. Only
        // user clicks pass the new checked state.
        presenter.updateRoomPkSwitch(cbTodayInvitationSetting.isChecked)
    }

    private fun onWarningClick(view: View) {
        presenter.loadApplyList()
    }

    override fun handleMessage(msg: android.os.Message) {
        // Messages are forwarded only while the fragment is added and has a view; otherwise they
        // are dropped.
        if (isAdded && view != null) {
            presenter.handleMessage(msg)
        }
    }

    override fun dispatchMessage(msg: android.os.Message) {
    }

    override fun onPopupItemClick(applyInfo: KtvRoomPkApplyInfo) {
        // Choosing the popup item refuses the invitation.
        presenter.refuse(applyInfo)
    }

    override fun onExpired(applyInfo: KtvRoomPkApplyInfo) {
        // An expired invitation is handed to the presenter for removal, not refused.
        presenter.removeApply(applyInfo)
    }

    override fun onAcceptClick(applyInfo: KtvRoomPkApplyInfo) {
        presenter.accept(applyInfo)
    }

    override fun onMoreMenuShow(popMenu: MenuPopupWindow, applyInfo: KtvRoomPkApplyInfo) {
        this.popMenu = popMenu
        this.applyInfo = applyInfo
        // The row's current position is looked up, giving -1 if the invitation is not in the list.
        selectedIndex = adapter.items.indexOf(applyInfo)
    }
}

/*
 * Shows a paged list built on BasePageFragment with two item types: room rows and a note row that
 * opens the star-room ranking. Tapping a room first checks the network and shows a single offline
 * alert if there is none. Otherwise it asks KtvRoomManager about the current room: if the status
 * is idle the room opens at once; if not, the target room is put in status.switchObj and a switch
 * dialog appears. That dialog calls onRoomSwitched, which opens the room. canJoinRoom is an open
 * hook that subclasses can use to stop the tap while the user is already in a room.
 */
package com.lorrenia.ktvlib.fragment

import android.content.DialogInterface
import android.view.View
import com.quavarex.lego.LegoAdapter
import com.lorrenia.common.smdialogs.SMAlertDialog
import com.lorrenia.ktvlib.AlbumImageLoadUtil
import com.lorrenia.ktvlib.PartyStarRoomRankActivity
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.component.HonorRoomAdapter
import com.lorrenia.ktvlib.dialog.RoomSwitchDialog
import com.lorrenia.ktvlib.presenter.LobbyPartyListPresenter
import com.lorrenia.ktvlib.utils.AvatarUtils
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.toolkit.NetworkUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.general.base.BasePageFragment
import com.lorrenia.quasato.ktv.bean.RoomBean
import com.lorrenia.quasato.ktv.bean.feed.PartyFeedRoomBean
import com.lorrenia.quasato.online.component.PartyHonorNoteAdapter
import com.lorrenia.quasato.onlinelib.R as OnlineLibR
import contract.PartyHonorRoomView
import dialogs.DialogUtils
import listener.OnItemClickListener
import logging.LogParams
import repository.LobbyPartyListRepository
import app.AppHolder
import com.lorrenia.ktvlib.manage.KtvRoomManager

open class PartyHonorRoomFragment : BasePageFragment<Any, PartyHonorRoomView, LobbyPartyListPresenter>(),
    PartyHonorRoomView, OnItemClickListener, RoomSwitchDialog.Listener {

    /**
     * Holds at most one offline alert; repeated taps while it is showing return early instead of
     * stacking dialogs.
     */
    private var alertDialog: SMAlertDialog? = null

    // The short layout s is other pages' (a spacer, a follow row): the page keeps the base's list layout.
    override val layoutId: Int get() = OnlineLibR.layout.fragment_base_page

    override fun createPresenter() = LobbyPartyListPresenter(LobbyPartyListRepository())

    /**
     * Both item adapters get this fragment as their listener, so every tap lands in onItemClick.
     */
    override fun createAdapter(): LegoAdapter = LegoAdapter().apply {
        B(HonorRoomAdapter(this@PartyHonorRoomFragment))
        B(PartyHonorNoteAdapter(this@PartyHonorRoomFragment))
    }

    fun onListLoaded() {

    }

    fun onListEmpty() {

    }

    override fun onItemClick(view: View, model: Any?, vararg extra: Any?) {
        activity?.run {
            // Inside run, isAdded resolves to the fragment's own property, so taps on a detached
            // fragment or with a null model are ignored.
            if (!isAdded || model == null) return
            if (model is PartyFeedRoomBean) {
                if (isAdded && !NetworkUtils.isNetworkAvailable(this)) {
                    if (alertDialog?.isShowing == true) return
                    alertDialog = DialogUtils.createAlertDialog(
                        this,
                        "",
                        ResourceUtils.getString(R.string.q8),
                        ResourceUtils.getString(GeneralR.string.g)
                    ) { dialog, which -> dismissAlertDialog(dialog, which) }
                    alertDialog?.setCancelable(false)
                    alertDialog?.show()
                    return
                }

                // This returns early only when the user is already in a room and canJoinRoom is
                // true. The base version always returns false, so here it never returns early.
                if (AppHolder.getRoomManager().currentRoom() != null && canJoinRoom(model.toRoomBean())) {
                    return
                }
                // With no current room, the id passed is 0L.
                val status = KtvRoomManager.checkRoomStatus(AppHolder.getRoomManager().currentRoom()?.id ?: 0L, 2)
                if (status.isIdle) {
                    openRoom(model.toRoomBean())
                } else {
                    // The target room travels inside the status object to the switch dialog and
                    // comes back through onRoomSwitched.
                    status.switchObj = model.toRoomBean()
                    AvatarUtils.showSwitchRoomDialog(this, 2, status, this@PartyHonorRoomFragment)
                }
            } else if (model is PartyHonorNoteAdapter.NoteModel) {
                PartyStarRoomRankActivity.start(this)
            }
        }
    }

    /**
     * Override point for subclasses; see the check in onItemClick.
     */
    open fun canJoinRoom(room: RoomBean): Boolean {
        return false
    }

    /**
     * Page and source names come from the hosting activity only if it implements LogParams;
     * otherwise both are null. The two trailing source strings are fixed.
     */
    private fun openRoom(roomBean: RoomBean) {
        val param = activity as? LogParams?
        AlbumImageLoadUtil.joinRoom(
            context,
            roomBean,
            LogRecordBean.obtain(
                param?.getPageName(),
                param?.getSourceName()
            ),
            "native_ranking",
            "voiceranklistpage"
        )
    }

    /**
     * Dropping the reference means the next offline tap builds a fresh alert.
     */
    private fun dismissAlertDialog(dialog: DialogInterface?, which: Int) {
        alertDialog?.dismiss()
        alertDialog = null
    }

    /**
     * Objects that are not a RoomBean are ignored.
     */
    override fun onRoomSwitched(switchObj: Any) {
        (switchObj as? RoomBean)?.let { openRoom(it) }
    }

    companion object {
        fun createInstance() = PartyHonorRoomFragment()
    }
}

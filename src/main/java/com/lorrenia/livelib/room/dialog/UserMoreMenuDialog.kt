package com.lorrenia.livelib.room.dialog

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.LiveRoomMultiPlayerSeatInfo
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.online.bean.KTVMemberRole
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import dialogs.DialogUtils
import v30.MenuItem

/**
 * The menu a live room's owner or admin opens on a user's card: make the user an admin (100) or
 * no longer one (101), and report them (103). [listener] may change the entries and says what a
 * picked one does; [seatInfo] is the seat the user sits on in a multi-player live, if any.
 */
class UserMoreMenuDialog(
    private val activity: Activity,
    private val userInfo: UserInfo,
    val seatInfo: LiveRoomMultiPlayerSeatInfo?,
    private val listener: Listener
) {
    interface Listener {
        fun filterItems(itemList: MutableList<MenuItem>): MutableList<MenuItem> = addMenuItems(itemList).toMutableList()

        /** [filterItems] as the live mode page's listener gives it: the entries, with its own added. */
        fun addMenuItems(itemList: List<MenuItem>): List<MenuItem> = itemList

        /** True when the entry was handled. */
        fun onItemClick(item: MenuItem, dialog: UserMoreMenuDialog): Boolean
    }

    private var dialog: Dialog? = null

    fun show() {
        val admin = KTVMemberRole.Admin.id in userInfo.getRolesFromCache()
        val items = listener.filterItems(
            mutableListOf(
                if (admin) MenuItem(101, ResourceUtils.getString(R.string.remove_admin))
                else MenuItem(100, ResourceUtils.getString(R.string.set_admin)),
                MenuItem(103, ResourceUtils.getString(R.string.live_report))
            )
        )
        dialog = DialogUtils.createListDialog(activity, userInfo.nickName, items.map { it.title }.toTypedArray(),
            DialogInterface.OnClickListener { _, which -> listener.onItemClick(items[which], this) })
        dialog?.show()
    }

    fun dismiss() {
        dialog?.dismiss()
    }

    /** [show] and [dismiss] under the names the live mode page calls. */
    fun showMenu() = show()

    fun dismissMenu() = dismiss()
}

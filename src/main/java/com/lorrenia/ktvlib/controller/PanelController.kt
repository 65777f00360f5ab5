package com.lorrenia.ktvlib.controller

import android.app.AlertDialog
import android.content.Context
import com.lorrenia.ktvlib.R
import com.lorrenia.live.module.drawer.bean.DrawerInfoEntity
import com.lorrenia.quasato.core.toolkit.ResourceUtils

/**
 * The room menu's play center: the room's play entries (the room PK while its entrance is on)
 * behind the menu's play center button. Written from its callers (the menu pages, the room PK
 * view model): the menu shows the button while the panel has an entry, its badge from the
 * entries' unread counts, and a picked entry goes to the menu's drawer-item handler.
 */
class PanelController(
    private val context: Context,
    private val roomId: Long,
    private val showType: Int,
    private var callback: Callback?
) {
    interface Callback {
        fun updatePlayCenterVisibility()

        fun onPlayCenterUnreadChanged(showDot: Boolean, unreadCount: Int)

        fun onDrawerItemClick(entity: DrawerInfoEntity)
    }

    private var roomPkEntranceVisible = false
    private var pkApplyCount = 0
    private var dialog: AlertDialog? = null
    private val entries = ArrayList<DrawerInfoEntity>()

    fun setRoomPkEntranceVisible(visible: Boolean) {
        if (roomPkEntranceVisible == visible) return
        roomPkEntranceVisible = visible
        refresh()
    }

    fun updatePkApplyCount(applyCount: Int) {
        pkApplyCount = applyCount
        refresh()
    }

    fun isEmpty(): Boolean = entries.isEmpty()

    /** Builds the entries again and tells the menu the button's visibility and badge. */
    fun refresh() {
        entries.clear()
        if (roomPkEntranceVisible) {
            entries.add(DrawerInfoEntity().apply {
                category = DrawerInfoEntity.ITEM_TYPE_ROOM_PK
                name = ResourceUtils.getString(R.string.pk)
                unReadCount = pkApplyCount
            })
        }
        callback?.updatePlayCenterVisibility()
        val unread = entries.sumOf { it.unReadCount }
        callback?.onPlayCenterUnreadChanged(entries.any { it.isShowRedDot }, unread)
    }

    fun openPanel() {
        if (entries.isEmpty()) return
        val items = entries.toList()
        dialog = AlertDialog.Builder(context)
            .setItems(items.map { it.name ?: "" }.toTypedArray()) { d, which ->
                d.dismiss()
                callback?.onDrawerItemClick(items[which])
            }
            .setOnDismissListener { dialog = null }
            .show()
    }

    fun release() {
        dialog?.dismiss()
        dialog = null
        callback = null
    }
}

/** The play center under the name the seat rooms' menus and the room PK view model import. */
typealias MenuController = PanelController

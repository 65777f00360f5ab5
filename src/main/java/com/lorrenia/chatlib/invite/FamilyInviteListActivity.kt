/*
 * Hosts the invite list fragment declared in its layout, with a toolbar back button and a menu
 * holding a single "mark all read" item. launch passes a days string as the "familyInviteListDays"
 * extra, and onCreate formats it into the fragment's empty text. Choosing the menu item does three
 * things: it sends a read request with invite id -1, marks the fragment's rows read, and posts a
 * RoomGatherViewModel event.
 */
package com.lorrenia.chatlib.invite

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.Toolbar
import chatapi.ApiHolder
import chatevent.RoomGatherViewModel
import com.lorrenia.chatlib.R
import com.lorrenia.common.view.LoadingView2
import com.lorrenia.common.view.PopupMenuView
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.simpleSubscribe
import rxbus.EventBus
import rxbus.RxSchedulers

class FamilyInviteListActivity : SMBaseActivity() {
    private val toolbar by lazy { findViewById<Toolbar>(R.id.toolbar) }
    private val menuButton by lazy { findViewById<AppCompatImageButton>(R.id.btn_menu) }
    private val popupMenu by lazy { LoadingView2(this) }

    private var popupWindow: PopupWindow? = null
    private var fragment: FamilyInviteListFragment? = null

    override fun getPageName() = "chat_list_request"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_family_invite_list)
        setupViews()
        // The nullable cast lets a missing fragment turn the next call into a no-op. The days
        // extra is null when the activity is started without launch.
        fragment = supportFragmentManager.findFragmentById(R.id.fragment_family_invite_list) as FamilyInviteListFragment?
        fragment?.setEmptyText(ResourceUtils.getString(R.string.family_invite_list_days, intent.getStringExtra("familyInviteListDays")))
    }

    /**
     * popupMenu is lazy, so calling hide here creates it if it was never shown.
     */
    override fun onDestroy() {
        popupWindow?.dismiss()
        popupMenu.hide()
        super.onDestroy()
    }

    private fun setupViews() {
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener(this::onBackClicked)
        menuButton.setOnClickListener(this::onMenuButtonClicked)
    }

    private fun onBackClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        onBackPressed()
    }

    private fun onMenuButtonClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        val popMenu = PopupMenuView(this)
        popMenu.addItem(PopupMenuView.Item(getString(R.string.mark_all_read)))
        // A new PopupMenuView is built on each tap. Every item click is routed to
        // onMenuItemClicked whatever the position, because there is only one item.
        popMenu.setOnItemClickListener { parent, itemView, position, id ->
            popMenu.onMenuItemClicked(parent, itemView, position, id)
        }
        popMenu.show(menuButton)
    }

    private fun PopupMenuView.onMenuItemClicked(
        @Suppress("UNUSED_PARAMETER") parent: AdapterView<*>,
        @Suppress("UNUSED_PARAMETER") view: View,
        @Suppress("UNUSED_PARAMETER") position: Int,
        @Suppress("UNUSED_PARAMETER") id: Long,
    ) {
        dismiss()

        // An invite id of -1 marks every invite as read
        val map = mapOf("invite_id" to -1)
        // The request is tracked through addDisposable so it is disposed with the activity.
        addDisposable(ApiHolder.api.markFamilyInviteRead(map).compose(RxSchedulers.applySchedulers()).simpleSubscribe())

        // The local update and the event run right after the request starts, without waiting for
        // its response.
        fragment?.markAllRead()
        EventBus.getDefault().post(RoomGatherViewModel())
    }

    /**
     * 启动器
     */
    companion object FamilyInviteLauncher {
        /**
         * Callers should start the screen through this method so the days extra is set for
         * onCreate.
         */
        fun launch(context: Context, days: String?) {
            val intent = Intent(context, FamilyInviteListActivity::class.java)
            intent.putExtra("familyInviteListDays", days)
            context.startActivity(intent)
        }
    }
}

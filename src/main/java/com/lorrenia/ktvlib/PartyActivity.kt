package com.lorrenia.ktvlib

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.AppHolder
import com.lorrenia.ktvlib.arch.NewContentFragment
import com.lorrenia.ktvlib.base.bean.RoomErrorEvent
import com.lorrenia.ktvlib.base.viewmodel.KtvRoomViewModel
import com.lorrenia.ktvlib.controller.RoomController
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.ktvlib.presenter.PartyRoomEnterPresenter
import com.lorrenia.ktvlib.service.KtvServiceLifecycleObserver
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.ktv.bean.RoomBean
import com.lorrenia.quasato.online.smgateway.bean.response.JoinRoomRes
import config.AppConfig
import partyroom.KtvBasePresenter
import partyroom.KtvRoomView
import roombind.RoomBindListener

/**
 * A party room's page, opened by its sm://party_room link (the room lists' cards and the room
 * links): the enter presenter loads the room the link names from the API, then the room becomes
 * the current one and is entered, and the room's content page (NewContentFragment) shows the room's mode.
 * The page is the content page's host (RoomBindListener): the content page's leave unbinds the room, which closes
 * the room's connection and finishes the page ([onUnbind]); leaving the page (back) leaves the room the same way.
 */
class PartyActivity : PartyBaseActivity<KtvBasePresenter, KtvRoomView>(), KtvRoomView, RoomBindListener {

    private val loadingView by bindView<View>(R.id.party_room_loading)
    private val errorView by bindView<View>(R.id.party_room_error)
    private val roomNameView by bindView<TextView>(R.id.party_room_name)

    private var roomInfo: RoomBean? = null
    private var unbound = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_party_room)
        presenter.putRoomExtras(intent)
        presenter.loadRoom(presenter.getRoomEnterId())
    }

    override fun createPresenter(): KtvBasePresenter = PartyRoomEnterPresenter()

    /** The room this page shows, once loaded. */
    fun getRoomInfo(): RoomBean? = roomInfo

    override fun showLoading() {
        loadingView.visibility = View.VISIBLE
        errorView.visibility = View.GONE
    }

    override fun showRoom(room: RoomBean) {
        // While the page holds its room, the KTV foreground service keeps the app up (its notification names the room).
        if (roomInfo == null) lifecycle.addObserver(KtvServiceLifecycleObserver(this, room.id) { roomInfo?.name })
        roomInfo = room
        loadingView.visibility = View.GONE
        errorView.visibility = View.GONE
        roomNameView.text = room.name
        KtvRoomManager.getBucketViewModel(room.id).let { it.setRoomExtra(it.getRoomExtra().also { extra -> extra.room = room }) }
        AppHolder.currentRoomId = room.id
        AppConfig.setRoomFinished(false) // set by the content page's leave of the last room
        KtvRoomManager.register(room.id, this)
        ViewModelProvider(this)[KtvRoomViewModel::class.java].enterRoom(this, this) { code, _ ->
            AppHolder.getJoinRoomRes()?.takeIf { code == 0 }?.let { onBindSuccess(room.id, it) }
        }
        if (supportFragmentManager.findFragmentByTag("tag_content") == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.party_room_content, NewContentFragment.create(room, 1), "tag_content").commit()
        }
    }

    /** Leaving the page leaves its room (unless the content page left it): its view models and the app's room chat are cleared. */
    override fun onDestroy() {
        roomInfo?.takeUnless { unbound }?.let {
            KtvRoomManager.unregister(it.id, this as PartyBaseActivity<*, *>)
            if (isFinishing) KtvRoomManager.unbindRoom(it.id, this)
        }
        super.onDestroy()
    }

    /** The room is unbound: its connection (gateway and voice) is closed and the page finished. */
    override fun onUnbind(roomId: Long) {
        unbound = true
        RoomController.closeRoom(roomId)
        if (!isFinishing) finish()
    }

    override fun getGatewayEnterSource(): String = intent.getStringExtra("source").orEmpty()

    override fun getRoomViewType(): Int = 1

    // The page enters its room itself (showRoom); these hooks are a room feed card's binding (KtvRoomManager.register), its join the enter's.
    override fun onBindStart(roomId: Long) {}

    /** The room is joined (or joined again): the content page, added before the join, hears it and shows the join's mode. */
    override fun onBindSuccess(roomId: Long, res: JoinRoomRes) {
        (supportFragmentManager.findFragmentByTag("tag_content") as? NewContentFragment)?.onRoomBound(res)
    }

    override fun onBindFailed(roomId: Long, err: RoomErrorEvent) {}

    override fun onRoomBeanLoaded(room: RoomBean) {}

    override fun showLoadError() {
        loadingView.visibility = View.GONE
        errorView.visibility = View.VISIBLE
    }
}

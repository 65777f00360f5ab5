package com.lorrenia.ktvlib

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.AppHolder
import com.lorrenia.ktvlib.arch.NewContentFragment
import com.lorrenia.ktvlib.base.viewmodel.KtvRoomViewModel
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.ktvlib.presenter.PartyRoomEnterPresenter
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.ktv.bean.RoomBean
import partyroom.KtvBasePresenter
import partyroom.KtvRoomView

/**
 * A party room's page, opened by its sm://party_room link (the room lists' cards and the room
 * links): the enter presenter loads the room the link names from the API, then the room becomes
 * the current one and is entered, and the room's content page (NewContentFragment) shows the room's mode.
 */
class PartyActivity : PartyBaseActivity<KtvBasePresenter, KtvRoomView>(), KtvRoomView {

    private val loadingView by bindView<View>(R.id.party_room_loading)
    private val errorView by bindView<View>(R.id.party_room_error)
    private val roomNameView by bindView<TextView>(R.id.party_room_name)

    private var roomInfo: RoomBean? = null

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
        roomInfo = room
        loadingView.visibility = View.GONE
        errorView.visibility = View.GONE
        roomNameView.text = room.name
        KtvRoomManager.getBucketViewModel(room.id).let { it.setRoomExtra(it.getRoomExtra().also { extra -> extra.room = room }) }
        AppHolder.currentRoomId = room.id
        KtvRoomManager.register(room.id, this)
        ViewModelProvider(this)[KtvRoomViewModel::class.java].enterRoom(this, this, null)
        if (supportFragmentManager.findFragmentByTag("tag_content") == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.party_room_content, NewContentFragment.create(room, 1), "tag_content").commit()
        }
    }

    /** Leaving the page leaves its room: the room's view models and the app's room chat are cleared for the next room. */
    override fun onDestroy() {
        roomInfo?.let {
            KtvRoomManager.unregister(it.id, this)
            if (isFinishing) KtvRoomManager.unbindRoom(it.id)
        }
        super.onDestroy()
    }

    override fun showLoadError() {
        loadingView.visibility = View.GONE
        errorView.visibility = View.VISIBLE
    }
}

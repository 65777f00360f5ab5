package com.lorrenia.livelib.room

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.lorrenia.livelib.newroom.anchor.fragment.LiveRoomPrepareFragment
import com.lorrenia.livelib.newroom.audience.fragment.LiveRoomAudienceFragment
import com.lorrenia.quasato.general.bean.LiveModel
import com.lorrenia.quasato.user.UserManager
import handler.MessageHandler
import liveroom.RoomManager
import page.PageNameProvider
import prepare.LiveRoomSession
import scene.FeedSource

/**
 * The live room: opened by the live link (sm://playlive, `uid` the anchor's or its room's, `source` where it was
 * opened from), it shows the viewer's mode page ([LiveRoomAudienceFragment]) for the anchor's room.
 * Opened to start the user's own live ([startLiveIntent], the live module's start route), it shows the anchor's prepare
 * page ([LiveRoomPrepareFragment]) first and hears its photo, close and start; once the live has started, the room opens
 * for its anchor, the user (the anchor's own mode page has no file: the room's mode page shows it).
 */
class LiveRoomActivity : AppCompatActivity(), PageNameProvider, LiveRoomPrepareFragment.PrepareListener {
    /** The link's `uid`: the anchor's, or the id of a room entered already (the live card's link names its room's id). */
    private val anchorUid: String?
        get() = (intent.data?.getQueryParameter("uid") ?: intent.getStringExtra("anchor_uid"))?.let { RoomManager.findAnchorUid(it) ?: it }

    /** The prepare page's error and limit dialogs end the live by the room's message 7041: the room closes, as a mode page's destroyLive does. */
    private val liveEnd = object : MessageHandler {
        override fun handleMessage(msg: Message?) {
            if (msg?.what == 7041 && supportFragmentManager.findFragmentByTag("LiveModeFragment") is LiveRoomPrepareFragment) finish()
        }

        override fun handleMessageAsync(msg: Message?) {}
    }
    private var dispatcher: liveroom.LiveRoomSession.Dispatcher? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The prepare page, also as the activity restores it, tells this room of its photo, close and start.
        supportFragmentManager.addFragmentOnAttachListener { _, fragment ->
            (fragment as? LiveRoomPrepareFragment)?.setPrepareListener(this)
        }
        super.onCreate(savedInstanceState)
        val uid = anchorUid
        if (uid.isNullOrEmpty()) {
            finish()
            return
        }
        dispatcher = RoomManager.getDispatcher(uid).also { it.register(liveEnd) }
        intent.data?.getQueryParameter("source")?.let { if (!intent.hasExtra("source")) intent.putExtra("source", it) }
        if (savedInstanceState == null) {
            val page = if (intent.getBooleanExtra(EXTRA_START_LIVE, false) && uid == UserManager.getUserId()) {
                modePage(uid, LiveRoomPrepareFragment())
            } else {
                modePage(uid, LiveRoomAudienceFragment())
            }
            supportFragmentManager.beginTransaction().add(android.R.id.content, page, "LiveModeFragment").commitNow()
        }
    }

    private fun modePage(uid: String, page: Fragment): Fragment = page.apply {
        arguments = Bundle().apply { putString("anchor_uid", uid) }
    }

    /** The prepare page takes the cover's photo or picks it from the album itself. */
    override fun onChoosePhoto(type: Int) {}

    override fun onClose() = finish()

    /** The prepare page's live starts by its own session's start request; the room then opens for its anchor. */
    override fun onStartLive(liveModel: LiveModel, shareValue: String?) {
        val page = supportFragmentManager.findFragmentByTag("LiveModeFragment") as? LiveRoomPrepareFragment ?: return
        val session = ViewModelProvider(page)[LiveRoomSession::class.java]
        session.getLiveStarted().observeEvent(page) { live -> onLiveStarted(live) }
        session.startLive(liveModel)
    }

    private fun onLiveStarted(live: LiveModel) {
        RoomManager.enterRoom(live, FeedSource.LIVE_ROOM)
        supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, modePage(live.creatorUid, LiveRoomAudienceFragment()), "LiveModeFragment")
            .commitNow()
    }

    override fun onDestroy() {
        dispatcher?.unregister(liveEnd)
        super.onDestroy()
    }

    /** Closes the room (its multi-player delegate asks when the live ends). */
    fun onFinish() = finish()

    override fun getCurrentPageName(): String? = "live_room"

    override fun getSourceName(): String? = intent.getStringExtra("source")

    companion object {
        private const val EXTRA_START_LIVE = "start_live"

        /** Opens the room to prepare and start the user's own live, from [source] ([enterSource] the entry tapped). */
        @JvmStatic
        fun startLiveIntent(context: Context, source: String?, enterSource: String?): Intent =
            Intent(context, LiveRoomActivity::class.java)
                .putExtra("anchor_uid", UserManager.getUserId())
                .putExtra(EXTRA_START_LIVE, true)
                .putExtra("source", source)
                .putExtra("enter_source", enterSource)
    }
}

package com.lorrenia.livelib.room

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lorrenia.livelib.newroom.audience.fragment.LiveRoomAudienceFragment
import liveroom.RoomManager
import page.PageNameProvider

/**
 * The live room: opened by the live link (sm://playlive, `uid` the anchor's or its room's, `source` where it was
 * opened from), it shows the viewer's mode page ([LiveRoomAudienceFragment]) for the anchor's room.
 */
class LiveRoomActivity : AppCompatActivity(), PageNameProvider {
    /** The link's `uid`: the anchor's, or the id of a room entered already (the live card's link names its room's id). */
    private val anchorUid: String?
        get() = (intent.data?.getQueryParameter("uid") ?: intent.getStringExtra("anchor_uid"))?.let { RoomManager.findAnchorUid(it) ?: it }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val uid = anchorUid
        if (uid.isNullOrEmpty()) {
            finish()
            return
        }
        intent.data?.getQueryParameter("source")?.let { if (!intent.hasExtra("source")) intent.putExtra("source", it) }
        if (savedInstanceState == null) {
            val page = LiveRoomAudienceFragment().apply {
                arguments = Bundle().apply { putString("anchor_uid", uid) }
            }
            supportFragmentManager.beginTransaction().add(android.R.id.content, page, "LiveModeFragment").commitNow()
        }
    }

    /** Closes the room (its multi-player delegate asks when the live ends). */
    fun onFinish() = finish()

    override fun getCurrentPageName(): String? = "live_room"

    override fun getSourceName(): String? = intent.getStringExtra("source")
}

package com.lorrenia.ktvlib

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.lorrenia.ktvlib.fragment.PartyStarRoomFragment
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import app.AppHolder

/**
 * The star rooms' ranking (the honour rooms' note opens it): PartyStarRoomFragment for the room the user is in. No file of
 * the first commit holds it; written from its opener's call.
 */
class PartyStarRoomRankActivity : SMBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val roomId = AppHolder.getRoomManager().currentRoom()?.id ?: 0L
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, PartyStarRoomFragment.newInstance("star", roomId, ""))
                .commit()
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, PartyStarRoomRankActivity::class.java))
        }
    }
}

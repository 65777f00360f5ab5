package com.lorrenia.ktvlib

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import com.lorrenia.ktvlib.manage.KtvRoomManager
import ktvroom.KtvRoomPresenter
import zx.ChorusQueueHelper

/**
 * Asks whether to join the chorus that [EXTRA_USER_NAME] sings in the KTV room [EXTRA_ROOM_ID] (KtvFragment opens it
 * for room message 920016): Join joins the singing `singing_id` with its song, while that singer still sings it.
 * No file of the first commit holds it.
 */
class PartyChorusJoinDialogActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val roomId = intent.getLongExtra("EXTRA_ROOM_ID", 0L)
        val singingId = intent.getLongExtra("singing_id", 0L)
        AlertDialog.Builder(this)
            .setMessage(getString(R.string.ktv_chorus_join_ask, intent.getStringExtra("EXTRA_USER_NAME").orEmpty()))
            .setPositiveButton(R.string.ktv_chorus_join) { _, _ -> join(roomId, singingId) }
            .setNegativeButton(android.R.string.cancel, null)
            .setOnDismissListener { finish() }
            .show()
    }

    private fun join(roomId: Long, singingId: Long) {
        val presenter = KtvRoomManager.getViewModel(roomId, KtvRoomPresenter::class.java)
        val singer = presenter.getSingerLiveData().value ?: return
        if (singer.singing_id != singingId || !ChorusQueueHelper.checkCanJoin(this)) return
        presenter.joinCollab(singingId, ChorusQueueHelper.toMediaBean(singer))
    }
}

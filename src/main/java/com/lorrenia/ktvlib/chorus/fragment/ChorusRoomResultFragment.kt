package com.lorrenia.ktvlib.chorus.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.fragment.PartyBaseFragment

/**
 * The chorus room's page after a song (ChorusRoomInteractFragment shows it for the round's result, 102 or 104) until
 * the next song's turn. No file of the first commit holds it; written from that page's state switch.
 */
class ChorusRoomResultFragment : PartyBaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        (inflater.inflate(R.layout.chorus_room_state, container, false) as TextView).apply {
            setText(R.string.chorus_result_tip)
        }
}

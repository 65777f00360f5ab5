package com.lorrenia.ktvlib.chorus.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.AppHolder
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.viewmodel.SeatManagerViewModel
import com.lorrenia.ktvlib.chorus.component.ChorusSeatAdapter
import com.lorrenia.ktvlib.chorus.viewmodel.ChorusGameViewModel
import com.lorrenia.ktvlib.chorus.viewmodel.ChorusRoomViewModel
import com.lorrenia.ktvlib.common.fragment.AbstractMultiMicSeatFragment
import com.lorrenia.ktvlib.utils.SeatUtils
import com.lorrenia.ktvlib.view.SeatListView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
import locator.ServiceLocator

/**
 * The chorus room's seats (ChorusRoomFragment shows them over the round's page): the room's seats (SeatItem's chorus
 * room seat ids) in the chorus seat row (ChorusSeatAdapter), whose badges mark the song's lead and chorus singers; a
 * tap goes to the room's seat view model (ChorusGameViewModel), which takes a free seat. No file of the first commit
 * holds it; written from its seat row and the chorus room's pages.
 */
class ChorusRoomSeatFragment : AbstractMultiMicSeatFragment<ChorusGameViewModel>() {

    private val seatViewModel = ServiceLocator.get(ChorusGameViewModel::class.java)

    private val chorusViewModel = ServiceLocator.get(ChorusRoomViewModel::class.java)

    private val seatAdapter = ChorusSeatAdapter()

    private val seatView by bindView<SeatListView>(R.id.vSeatView)

    override fun provideSeatViewModel(): SeatManagerViewModel = seatViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.chorus_room_seat, container, false)

    override fun initSeatView() {
        AppHolder.getRoomManager().setupSeats(SeatItem.SEAT_IDS_CHORUS_ROOM)
        seatAdapter.listener = this
        seatView.addComponent(seatAdapter)
        super.initSeatView()
        SeatUtils.refreshSeats(seatView)
    }

    override fun observeViewModel() {
        super.observeViewModel()
        chorusViewModel.getCurrentSongStatus().observe(viewLifecycleOwner) { song ->
            seatAdapter.setLeaderId(song?.leadUid)
            seatAdapter.setChorusUserIds(song?.chorusList?.map { it.uid })
            seatView.notifyChanged()
        }
    }
}

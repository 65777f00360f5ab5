/*
 * A star-room list that reuses the honor-room screen, adding item spacing and building its
 * presenter from type, room ID and region arguments. It also treats the room the user is currently
 * in as joinable, on top of whatever the parent allows.
 */
package com.lorrenia.ktvlib.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.lorrenia.ktvlib.presenter.HonorRoomParams
import com.lorrenia.ktvlib.presenter.LobbyPartyListPresenter
import com.lorrenia.quasato.ktv.bean.RoomBean
import app.AppHolder
import decoration.SpacingItemDecoration

class PartyStarRoomFragment : PartyHonorRoomFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getRecyclerView().addItemDecoration(SpacingItemDecoration())
    }

    /**
     * The keys match newInstance; missing values fall back to empty strings and 0.
     */
    override fun createPresenter(): LobbyPartyListPresenter = LobbyPartyListPresenter(
        HonorRoomParams(
            arguments?.getString("key_type") ?: "",
            arguments?.getLong("key_room_id") ?: 0L,
            arguments?.getString("key_region") ?: ""
        )
    )

    override fun canJoinRoom(room: RoomBean): Boolean {
        val userRoom = AppHolder.getRoomManager().currentRoom()
        // The user's current room is joinable even when the parent's check would reject it; any
        // other room gets the parent's answer.
        return (userRoom != null && userRoom.id == room.id) || super.canJoinRoom(room)
    }

    companion object {
        fun newInstance(type: String, roomId: Long, region: String): Fragment {
            return PartyStarRoomFragment().apply {
                arguments = Bundle().apply {
                    putString("key_type", type)
                    putLong("key_room_id", roomId)
                    putString("key_region", region)
                }
            }
        }
    }
}

package com.lorrenia.ktvlib.sud

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.fragment.RoomModeFragment
import com.lorrenia.ktvlib.sud.game.SudGameSurfaceFragment

/**
 * The Sud game room's mode page, which the room content page (arch.NewContentFragment) resets when the room's game
 * changes: the game page (SudGameSurfaceFragment) over the room's seat menu (SudVoiceMenuFragment). No file of the
 * first commit holds it and no sub-mode maps to it (partyfactory.FragmentFactory); written from its one call and its
 * two pages.
 */
class SudGameRoomFragment : RoomModeFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_sud_game_room, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (childFragmentManager.fragments.isEmpty()) {
            childFragmentManager.beginTransaction()
                .replace(R.id.sud_game_surface_container, createChildFragment(SudGameSurfaceFragment::class.java))
                .replace(R.id.sud_game_menu_container, createChildFragment(SudVoiceMenuFragment::class.java))
                .commitNowAllowingStateLoss()
        }
    }

    /** The room's game changed: the game page loads it (room message 201). */
    fun resetSudGame() = sendRoomMessage(201)
}

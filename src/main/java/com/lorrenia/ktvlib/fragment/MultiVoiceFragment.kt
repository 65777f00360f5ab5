package com.lorrenia.ktvlib.fragment

import com.lorrenia.ktvlib.base.fragment.RoomModeFragment

/**
 * The older multi-voice room's mode page, which the room content page (arch.NewContentFragment) counts among the
 * multi-seat pages. No file of the first commit holds it and no room mode maps to it now (partyfactory.FragmentFactory
 * gives MultiSeatRoomFragment); written from that one check.
 */
class MultiVoiceFragment : RoomModeFragment()

package com.lorrenia.ktvlib.base.fragment

import com.lorrenia.ktvlib.base.viewmodel.SeatManagerViewModel
import com.lorrenia.ktvlib.fragment.PartyBaseFragment

/**
 * The mode pages' seat page: a room page that shows the seats and hands the taps to its seat view model. No file of
 * the first commit holds it; written from its subclasses, which name the seat view model provideSeatViewModel.
 */
abstract class BaseSeatFragment : PartyBaseFragment() {
    abstract fun provideSeatViewModel(): SeatManagerViewModel
}

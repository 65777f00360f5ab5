package com.lorrenia.ktvlib.base.viewmodel

/**
 * The seat pages' view model under the name some of them import: the seat bases hand over a SeatManagerViewModel in
 * some files and a BaseSeatViewModel in others for the same member (provideSeatViewModel, the menu's seat view model).
 */
typealias BaseSeatViewModel = SeatManagerViewModel

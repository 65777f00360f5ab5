package com.lorrenia.ktvlib.base.viewmodel

import androidx.lifecycle.ViewModel

/** A view model kept for one room (KtvRoomManager.getViewModel), built with the room's id. */
abstract class KtvBaseViewModel(val roomId: Long) : ViewModel()

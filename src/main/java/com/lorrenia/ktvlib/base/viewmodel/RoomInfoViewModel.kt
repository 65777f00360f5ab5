package com.lorrenia.ktvlib.base.viewmodel

import androidx.lifecycle.ViewModel

/** The party room's pendant page takes this shared view model (ServiceLocator); no file of the first commit reads it. */
class RoomInfoViewModel : ViewModel()

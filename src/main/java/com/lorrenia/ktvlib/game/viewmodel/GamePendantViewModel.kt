package com.lorrenia.ktvlib.game.viewmodel

import androidx.lifecycle.ViewModel

/** The game room's pendant page takes this shared view model (ServiceLocator); no file of the first commit reads it. */
class GamePendantViewModel : ViewModel()

package com.lorrenia.livelib.viewmodel

import androidx.lifecycle.ViewModel

/** The view model of the live room's song queue mode dialog; the dialog keeps its choice in UserStore. */
class LiveChooseSingChangeViewModel : ViewModel()

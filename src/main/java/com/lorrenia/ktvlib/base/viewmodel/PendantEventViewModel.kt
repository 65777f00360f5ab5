package com.lorrenia.ktvlib.base.viewmodel

import androidx.lifecycle.ViewModel

/** The party room's pendant events, shared by its pendant pages (ServiceLocator); its subclasses read it. */
class PendantEventViewModel : ViewModel()

package com.lorrenia.ktvlib.ktv.viewmodel

import com.lorrenia.ktvlib.base.viewmodel.KtvBaseViewModel

/** The KTV room's gift popup state (KtvFragment hands it to the popup, SvgaCallback). No file held it. */
class GiftPopupViewModel(roomId: Long) : KtvBaseViewModel(roomId)

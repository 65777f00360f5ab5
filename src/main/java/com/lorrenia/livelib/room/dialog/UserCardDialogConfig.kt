package com.lorrenia.livelib.room.dialog

import androidx.fragment.app.FragmentManager

/** Where a live mode page shows its user cards ([fragmentManager]) and who hears the card's buttons. */
class UserCardDialogConfig(
    val fragmentManager: FragmentManager,
    val listener: LiveUserInfoDialogFragment.Listener? = null
)

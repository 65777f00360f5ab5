/*
 * When the scrolling tips dialog is shown, starts the layout's vertical switch (animated or not,
 * as set at construction), unless the fragment's room manager reports switching as locked or
 * disabled. Dismissing the tips does nothing.
 */
package com.lorrenia.livelib.newroom.audience.fragment

import com.lorrenia.livelib.room.dialog.LiveScrollingTipsDialogFragment
import com.lorrenia.livelib.room.view.RoomVerticalSwitchLayout

internal class ScrollingTipsListener(val fragment: LiveRoomAudienceFragment, private val layout: RoomVerticalSwitchLayout, private val animated: Boolean) :
    LiveScrollingTipsDialogFragment.TipsListener {
    override fun onTipsShown() {
        if (fragment.roomManager.isSwitchLocked() || fragment.roomManager.isSwitchDisabled()) {
            return
        }
        layout.switchAnimated(animated)
    }

    override fun onTipsDismissed() {
        // No Opt
    }
}

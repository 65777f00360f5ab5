/*
 * Listens for preview switch events and takes no action when one fires.
 */
package com.lorrenia.livelib.newroom.audience.fragment

import com.lorrenia.livelib.room.view.LiveRoomSwitchPreviewView

internal class SwitchPreviewListener : LiveRoomSwitchPreviewView.PreviewSwitchListener {
	override fun onPreviewSwitch() {
	}
}

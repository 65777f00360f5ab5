package com.lorrenia.ktvlib.base.viewmodel

/**
 * The KTV pages' service for a room (0: no room), as KtvRoomManager.getService makes it: resume, after the microphone
 * was refused for good, explains why the room needs it and leads to the app's settings.
 */
class KtvService(val roomId: Long) : AudioPermissionViewModel() {
    fun resume() = showPermissionDialog()
}

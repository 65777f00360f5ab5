package com.lorrenia.quasato.general.bean

import bus.EventBus

/**
 * Asks the app to check the notification permission after something the user may want to hear
 * back about ([scene]: 1 a room's page, 4 a shared recording), posted on the app's bus.
 */
class CheckNotificationPermissionsEvent(val scene: Int) {
    companion object {
        @JvmStatic
        fun send(scene: Int) {
            EventBus.getDefault().post(CheckNotificationPermissionsEvent(scene))
        }
    }
}

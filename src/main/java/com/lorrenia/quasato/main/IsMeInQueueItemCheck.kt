/*
 * Adapts SharedBridge.isMeInQueueItem into a no-argument function that asks the bridge again on
 * each call.
 */
package com.lorrenia.quasato.main

import room.SharedBridge

class IsMeInQueueItemCheck(private val receiver: SharedBridge) : () -> Boolean {

    override fun invoke(): Boolean = receiver.isMeInQueueItem()

}

/*
 * Wraps one gateway QueueItem as an immutable value type.
 */
package com.lorrenia.ktvlib.roommode.ktv.bean

import com.lorrenia.quasato.online.smgateway.bean.QueueItem

data class HostQueueItem(val queueItem: QueueItem)

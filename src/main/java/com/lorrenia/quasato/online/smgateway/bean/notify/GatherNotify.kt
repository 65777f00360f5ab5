/*
 * Holds a gather state change: an open or close action plus open, cooling and effective times, all
 * four of which toString prints.
 */
package com.lorrenia.quasato.online.smgateway.bean.notify

class GatherNotify(val action: Int, val openTime: Long, val coolingTime: Long, val effectiveTime: Long) {

    companion object {

        const val ACTION_CLOSE = 0

        const val ACTION_OPEN = 1

    }

    override fun toString(): String {
        return "GatherNotify(action=$action, openTime=$openTime, coolingTime=$coolingTime, effectiveTime=$effectiveTime)"
    }


}

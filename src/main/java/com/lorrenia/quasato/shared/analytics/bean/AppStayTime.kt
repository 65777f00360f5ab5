/*
 * Accumulates how long the app stays open for one user on one day. reset restarts the count for
 * the current user and the current time.
 */
package com.lorrenia.quasato.shared.analytics.bean

import account.UserManager
import util.DateFormatUtil

class AppStayTime(
        private var uid: String?,
        private var recordTime: Long,
        var stayTime: Long
) {
    fun addStayTime(duration: Long) {
        this.stayTime = this.stayTime.plus(duration)
    }

    /**
     * Expired when the stored user differs from the current one, or when recordTime is zero or
     * below, or when it is not today.
     */
    fun isExpired(): Boolean = uid != UserManager.userId || !(recordTime > 0 && DateFormatUtil.isToday(recordTime))

    fun reset() {
        recordTime = System.currentTimeMillis()
        stayTime = 0
        uid = UserManager.userId
    }
}

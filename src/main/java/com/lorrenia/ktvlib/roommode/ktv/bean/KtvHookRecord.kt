/*
 * Holds the start and end times of one climax section.
 */
package com.lorrenia.ktvlib.roommode.ktv.bean

/**
 * 高潮记录
 */
data class KtvHookRecord(val hookStartTime: Long, val hookEndTime: Long) {
    /**
     * True only for a positive span; equal or reversed times give false.
     */
    fun isHook(): Boolean {
        return hookEndTime - hookStartTime > 0
    }
}

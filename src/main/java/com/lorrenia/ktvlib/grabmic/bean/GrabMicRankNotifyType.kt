/*
 * A source-only annotation that groups four rank notify type strings and may mark functions and
 * parameters.
 */
package com.lorrenia.ktvlib.grabmic.bean

/**
 * SOURCE retention drops the annotation before bytecode, so it cannot be read at runtime.
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.VALUE_PARAMETER)
annotation class GrabMicRankNotifyType {
    companion object {
        const val RANK_TOP_JOIN = "rank_top_join"
        const val RANK_TOP_CHANGE = "rank_top_change"
        const val RANK_FIRST_BORN = "rank_first_born"
        const val RANK_FIRST_CHANGE = "rank_first_change"
    }
}

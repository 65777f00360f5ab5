package com.quasato.lorrenia.capturefacade.bean

/**
 * Marks an Int that is a capture mode. The capture screens compare it with plain numbers: 2 is the
 * free-length mode, 2, 4 and 6 allow 60 s segments, 6 is the album (photo) mode.
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD, AnnotationTarget.PROPERTY)
annotation class CaptureRecordMode

/*
 * Carries a nullable count as an immutable value with data-class equality.
 */
package com.lorrenia.quasato.user.view

data class NoticeEvent(val num: Int?)

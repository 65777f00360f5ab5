/*
 * Pairs a room error code with an optional message; both are nullable.
 */
package com.lorrenia.ktvlib.base.bean

data class RoomErrorEvent(var errorCode: String?, var errorMsg: String? = null)

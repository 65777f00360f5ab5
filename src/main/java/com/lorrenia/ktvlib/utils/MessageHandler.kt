/*
 * Contract for objects that receive android.os.Message instances, offering separate handle and
 * dispatch entry points.
 */
package com.lorrenia.ktvlib.utils

import android.os.Message

interface MessageHandler {

    fun handleMessage(message: Message)

    fun dispatchMessage(message: Message)
}

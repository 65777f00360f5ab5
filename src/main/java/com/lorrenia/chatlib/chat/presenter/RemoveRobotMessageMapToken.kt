/*
 * Lets Gson parse JSON into a Map<Long, Long?> by keeping its generic type.
 */
package com.lorrenia.chatlib.chat.presenter

import com.google.gson.reflect.TypeToken

class RemoveRobotMessageMapToken : TypeToken<Map<Long, Long?>>()

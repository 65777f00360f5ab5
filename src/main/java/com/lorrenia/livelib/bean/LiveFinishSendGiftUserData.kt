/*
 * Holds an optional title and an optional list of SendGiftUserRecordBean items; either may be
 * null.
 */
package com.lorrenia.livelib.bean

import he.c_2

data class LiveFinishSendGiftUserData(@c_2("title")
                                      val title: String?,
                                      @c_2("items")
                                      val items: List<SendGiftUserRecordBean>?)

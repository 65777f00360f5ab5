/*
 * Carries a single non-null boolean, adminCanSee, as a data class.
 */
package com.lorrenia.livelib.bean

import he.c_2

data class LiveGiftRecordAdminVisibleNotify(@c_2("admin_can_see")
                                            val adminCanSee: Boolean)

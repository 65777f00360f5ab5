/*
 * Holds one nullable flag, so an absent value differs from false.
 */
package com.lorrenia.quasato.profile.bean

import he.c_2

class StrangerBottleBean(
        @field:c_2("bottle_is_close")
        val bottleIsClose: Boolean?
)

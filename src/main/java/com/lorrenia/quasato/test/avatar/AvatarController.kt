/*
 * Controller used as the avatar test list's RecyclerView adapter, built with an AvatarItemBinder.
 */
package com.lorrenia.quasato.test.avatar

import com.quavarex.lego.b_2

class AvatarController : b_2() {
    init {
        O(true)
        B(AvatarItemBinder())
    }
}

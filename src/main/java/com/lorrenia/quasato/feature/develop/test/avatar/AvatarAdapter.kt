package com.lorrenia.quasato.feature.develop.test.avatar

import com.quavarex.lego.LegoAdapter

/**
 * TestAvatarActivity gives this adapter a list of AvatarComponent.AvatarModel items.
 */
class AvatarAdapter : LegoAdapter() {
    init {
        D(true)
        x(AvatarComponent())
    }
}

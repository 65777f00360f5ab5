/*
 * A chainable holder for a gift id, resource and scene: each setter returns this, and the
 * properties can be read anywhere but changed only through those setters.
 */
package com.lorrenia.live.widget.video

import androidx.annotation.Keep

@Keep
class EffectLogExtra {

    fun setGiftId(giftId: Int): EffectLogExtra {
        this.giftId = giftId
        return this
    }

    var giftId: Int = 0
        private set

    fun setResource(resource: String?): EffectLogExtra {
        this.resource = resource
        return this
    }

    var resource: String? = null
        private set

    fun setScene(scene: String?): EffectLogExtra {
        this.scene = scene
        return this
    }

    var scene: String? = null
        private set

}

/*
 * A notice that names a user and the effect tied to them.
 */
package com.lorrenia.ktvlib.grabmic.bean

import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import he.c_2

class GrabMicEffectNotify : BaseGrabMicNotify() {
    @c_2("user_info")
    var userinfo: UserInfo? = null

    /**
     * The effect id comes from the animation_id key, not from an effect key.
     */
    @c_2("animation_id")
    var effectId: String? = null
}

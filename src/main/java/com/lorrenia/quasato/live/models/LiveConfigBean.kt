/*
 * Holds two boolean switches, pslog and sdklog, both off until they are set.
 */
package com.lorrenia.quasato.live.models

import he.c_2

class LiveConfigBean {

    @c_2("pslog")
    @JvmField
    var pslog: Boolean = false

    @c_2("sdklog")
    @JvmField
    var sdklog: Boolean = false
}

/*
 * Holds two nullable lists of BanUserConfig entries, one for blocking and one for muting.
 */
package com.lorrenia.quasato.online.bean

import he.c_2

class OperateUserConfig {

    @c_2("block_opt")
    @JvmField
    var blockOpt: MutableList<BanUserConfig>? = null

    @c_2("mute_opt")
    @JvmField
    var muteOpt: MutableList<BanUserConfig>? = null
}

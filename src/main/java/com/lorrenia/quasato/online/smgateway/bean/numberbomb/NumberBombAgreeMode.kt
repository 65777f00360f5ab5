/*
 * Lists the agree mode codes a number bomb game can carry; code 1 is also NumberBombNotifyBean's
 * default.
 */
package com.lorrenia.quasato.online.smgateway.bean.numberbomb

/**
 *    Desc: 应答模式
 */
class NumberBombAgreeMode {

    companion object {
        const val AGREE_AUTO = 1

        const val AGREE_MANUAL = 2

        const val AUTO_GIFT = 3
    }
}

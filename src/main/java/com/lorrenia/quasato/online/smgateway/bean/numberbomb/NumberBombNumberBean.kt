/*
 * Copies one bomb number and its status code from the proto through parseProto, which fills and
 * returns the same instance.
 */
package com.lorrenia.quasato.online.smgateway.bean.numberbomb

import com.lorrenia.quasato.online.proto.NumberBombNumber

/**
 *    Desc: 炸弹数字
 */
class NumberBombNumberBean {
    var number = 0
    var status = 0

    fun parseProto(notify: NumberBombNumber): NumberBombNumberBean {
        number = notify.number
        status = notify.status
        return this
    }

}

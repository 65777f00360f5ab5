/*
 * Holds the chorus charge options as a nullable list of ChargeBean.
 */
package com.lorrenia.quasato.ktv.bean

import he.c_2

/**
 * 合唱扣费配置
 */
class ChorusChargeConfigBean() {


    @c_2("charge")
    val charge: MutableList<ChargeBean>? = null

}

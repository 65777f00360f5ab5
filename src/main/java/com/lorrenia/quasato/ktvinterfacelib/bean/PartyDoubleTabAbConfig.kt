/*
 * Carries one double-tab flag, doubleTab, which defaults to 0.
 */
package com.lorrenia.quasato.ktvinterfacelib.bean

import he.c_2

data class PartyDoubleTabAbConfig(
    /**
     * 是否显示双tab，默认为0
     */
    @c_2("double_tab")
    val doubleTab: Int = 0,

    )

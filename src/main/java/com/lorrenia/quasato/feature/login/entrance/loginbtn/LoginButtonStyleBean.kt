package com.lorrenia.quasato.feature.login.entrance.loginbtn

import androidx.annotation.Keep

/**
 * @警告: 支持多语言的字段（用ResorcesUtils等拿到的带有直接文案赋值的变量）、要根据渠道区别赋值的变量，最好也写在这里面，不要单独拎出来写（不然最后维护起来很难）
 */
@Keep
data class LoginButtonStyleBean(
    val bg: Int,
    val textColor: Int,
    val itemHeight: Int?,
    val iconSize: Int?,
    val icon: Int,
    val textName: String
)

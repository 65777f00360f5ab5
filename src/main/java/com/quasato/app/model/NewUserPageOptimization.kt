package com.quasato.app.model

import he.c_2

/**
 * 新登录用户AB测试
 */
class NewUserPageOptimization(
    //类型 0：默认
    @c_2(value = "ab_type", alternate = ["abType"])
    val abType: Int = 0
)

package com.lorrenia.quasato.user.model

import he.c_2

//token模型
data class IntimateTokenModel(
        @c_2("icon")
        var icon: String? = null, //图标Url
        @c_2("anim")
        var anim: String? = null, //动画资源名称
        @c_2("name")
        var name: String? = null, //杖材名称
        @c_2("get_conditions")
        var getConditions: String? = null,//生效条件
        @c_2("describe")
        var describe: String? = null,//杖材描述
        @c_2("motion_effects")
        var motionEffects: String? = ""//动效描述
)

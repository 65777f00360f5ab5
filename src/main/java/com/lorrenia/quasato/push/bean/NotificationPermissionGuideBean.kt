package com.lorrenia.quasato.push.bean

import he.c_2

/**
 * 记录通知权限推荐开启的Bean
 */
class NotificationPermissionGuideBean(
        @c_2("scene") val scene: String? = null
)

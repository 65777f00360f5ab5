package com.lorrenia.quasato.online.smgateway.bean.request

import annotation.ConfigKey

/**
 * 判断用户是否被关注
 */
class NotFollowRequest(@ConfigKey("ids") @JvmField var idList: MutableList<String>? = null)

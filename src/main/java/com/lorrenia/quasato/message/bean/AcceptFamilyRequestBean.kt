package com.lorrenia.quasato.message.bean

import aa.c_2

/**
 * Every field defaults to null, so an instance can be built with no arguments.
 */
class AcceptFamilyRequestBean(
    @c_2("user_id") @JvmField var userId: String? = null,
    @c_2("family_id") @JvmField var familyId: Int? = null,
    @c_2("type") @JvmField var type: Int? = null,
)

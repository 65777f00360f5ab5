package com.lorrenia.quasato.chatinterfacelib.bean

import he.c_2

/**
 * A family's pending disband, as its group carries it: whether the family is set to be disbanded
 * (the owner may still cancel) and the text that says when.
 */
class FamilyDisband(
    @c_2("is_pre_disband") @JvmField var isPreDisband: Boolean = false,
    @c_2("tip_text") @JvmField var tipText: String? = null
)

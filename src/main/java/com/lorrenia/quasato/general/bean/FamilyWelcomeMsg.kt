package com.lorrenia.quasato.general.bean

import he.c_2

/** The welcome message a family picks to greet its newcomers: the message's id and its text. */
class FamilyWelcomeMsg(
    @c_2("id")
    val id: String? = null,
    @c_2("text")
    val text: String? = null,
)

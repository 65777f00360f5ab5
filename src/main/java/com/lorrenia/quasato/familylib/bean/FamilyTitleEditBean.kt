package com.lorrenia.quasato.familylib.bean

import he.c_2

/** The family's title announcement as its admin edits it. */
class FamilyTitleEditBean(
    @c_2("content")
    val content: String? = null,
)

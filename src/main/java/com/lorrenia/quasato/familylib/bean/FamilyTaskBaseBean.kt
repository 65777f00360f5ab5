package com.lorrenia.quasato.familylib.bean

/** An item of the family task page; itemType tells which row shows it. */
open class FamilyTaskBaseBean(@Transient @JvmField var itemType: Int)

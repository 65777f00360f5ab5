/*
 * Holds a FamilyTitle, the integers titleMax and titleNum, and error text, all non-null vals.
 */
package com.lorrenia.quasato.familylib.bean

import com.lorrenia.quasato.user.model.FamilyTitle
import he.c_2

class TitlesRes(
    @c_2("title")
    val title: FamilyTitle,
    @c_2("title_max")
    val titleMax: Int,
    @c_2("title_num")
    val titleNum: Int,
    @c_2("error_text")
    val errorText: String
)

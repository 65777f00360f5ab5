/*
 * Carries a style and a supernova id, plus an optional recordings list that defaults to null.
 */
package com.lorrenia.quasato.general.bean.tweet

import he.c_2

class RecommendSupernovaBodyBean (
    @c_2("style")
    val style:String,
    @c_2("supernova_id")
    val supernovaId:String,
    @c_2("recordings")
    val recordings:List<String>? = null
)

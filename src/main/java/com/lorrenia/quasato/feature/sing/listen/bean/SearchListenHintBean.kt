/*
 * Wraps one mutable list of strings annotated with the label "data".
 */
package com.lorrenia.quasato.feature.sing.listen.bean

import he.c_2

class SearchListenHintBean(@c_2("data") val data: MutableList<String>)

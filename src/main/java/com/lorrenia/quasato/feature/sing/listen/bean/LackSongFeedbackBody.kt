/*
 * Holds a single non-null keyword string, annotated with the label "keyword".
 */
package com.lorrenia.quasato.feature.sing.listen.bean

import he.c_2

class LackSongFeedbackBody(@c_2("keyword") val keyword: String)

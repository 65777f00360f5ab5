/*
 * Plain holder of url, title and subTitle strings, all defaulting to null.
 */
package com.lorrenia.quasato.bean

class NewUserGuide(
        val url: String? = null,
        val title: String? = null,
        val subTitle: String? = null)

package com.lorrenia.quasato.general.bean.tweet

/** The tag a content carries at the top of its detail page; the page hands it to its views as it is. */
class TopTag

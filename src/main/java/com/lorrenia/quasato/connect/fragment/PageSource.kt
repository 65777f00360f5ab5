package com.lorrenia.quasato.connect.fragment

import com.lorrenia.quasato.general.base.BasePageFragment

/** The page's source (the "SOURCE" its opener gives), as the friend search pages name it. */
internal val BasePageFragment<*, *, *>.pageSource: String get() = sourceName ?: ""

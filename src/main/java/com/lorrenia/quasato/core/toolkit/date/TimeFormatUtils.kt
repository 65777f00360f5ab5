package com.lorrenia.quasato.core.toolkit.date

/** The chat time formatter under the name the family invitation list imports. */
typealias TimeFormatUtils = ChatTimeFormatter

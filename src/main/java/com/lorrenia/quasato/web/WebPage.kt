package com.lorrenia.quasato.web

/** The web page screen ([com.lorrenia.quasato.feature.web.WebPage]) under the package these importers name. */
typealias WebPage = com.lorrenia.quasato.feature.web.WebPage

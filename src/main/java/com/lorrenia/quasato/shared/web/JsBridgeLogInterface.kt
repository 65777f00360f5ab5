package com.lorrenia.quasato.shared.web

/** The page's record of how it loaded, under the name the JS handler managers take it by. */
typealias JsBridgeLogInterface = JsBridgeLogger

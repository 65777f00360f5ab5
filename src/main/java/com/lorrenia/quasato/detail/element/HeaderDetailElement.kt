package com.lorrenia.quasato.detail.element

/** The repost page's top bar: the detail page's header element (back, author, more). */
typealias HeaderDetailElement = com.lorrenia.quasato.newdetail.element.HeaderElement

package com.lorrenia.quasato.detail.element

/** The repost detail page's header under the name that page names it by: the detail header element. */
typealias HeaderDetailElement = com.lorrenia.quasato.newdetail.element.HeaderElement

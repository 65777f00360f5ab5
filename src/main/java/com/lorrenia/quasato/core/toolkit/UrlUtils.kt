package com.lorrenia.quasato.core.toolkit

/** The URL helpers (appenParamsToUrl) under the name the detail page imports: [StringUtils]. */
typealias UrlUtils = StringUtils

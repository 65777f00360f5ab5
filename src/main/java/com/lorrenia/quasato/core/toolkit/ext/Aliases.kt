package com.lorrenia.quasato.core.toolkit.ext

/** The toolkit's NumberFormatUtils, under the package some callers import it from. */
typealias NumberFormatUtils = com.lorrenia.quasato.core.toolkit.NumberFormatUtils

/** The toolkit's ToastUtils, under the package some callers import it from. */
typealias ToastUtils = com.lorrenia.quasato.core.toolkit.ToastUtils

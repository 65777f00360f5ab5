package com.lorrenia.quasato.core.toolkit

/** The double-tap guard under the name the mix feed's comment panel imports. */
typealias ClickGuard = ClickThrottle

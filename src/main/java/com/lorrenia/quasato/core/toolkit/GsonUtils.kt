package com.lorrenia.quasato.core.toolkit

/** The app's JSON helper under the name its other callers use. */
typealias GsonUtils = JsonUtils

package com.lorrenia.quasato.core.toolkit.ext

/** [ignoreResult] in the call form the capture presenter uses: `result.ignoreResult()`. */
fun Any?.ignoreResult() = ignoreResult(this)

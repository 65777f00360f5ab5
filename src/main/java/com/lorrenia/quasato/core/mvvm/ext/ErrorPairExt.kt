package com.lorrenia.quasato.core.mvvm.ext

/** The request error as the view models report it: [ErrorMapper]'s code and message ("-3" a cancelled request). */
fun Throwable.toErrorPair(): Pair<String, String> = ErrorMapper.map(this)

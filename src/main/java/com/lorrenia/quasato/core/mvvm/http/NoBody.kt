package com.lorrenia.quasato.core.mvvm.http

import androidx.annotation.Keep

/** The answer of a call whose body the caller does not read. */
@Keep
class NoBody : BaseResponse()

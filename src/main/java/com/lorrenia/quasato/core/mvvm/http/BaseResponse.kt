package com.lorrenia.quasato.core.mvvm.http

import androidx.annotation.Keep

/**
 * The base of a server answer that a [com.lorrenia.quasato.core.mvvm.base.BaseRepository] gives
 * back. Each answer declares its own fields (code, error_msg, data, ...), so this holds none.
 */
@Keep
open class BaseResponse

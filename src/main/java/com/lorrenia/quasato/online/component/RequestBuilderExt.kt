package com.lorrenia.quasato.online.component

import com.bumptech.glide.RequestBuilder

/** A rank row's picture as the rows load it: shown at once, without the fade. */
fun <T> RequestBuilder<T>.defaultOptions(): RequestBuilder<T> = dontAnimate()

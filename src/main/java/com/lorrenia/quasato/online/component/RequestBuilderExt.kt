package com.lorrenia.quasato.online.component

import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions

/** A rank row's picture as the rows load it: shown at once, without the fade. */
fun <T> RequestBuilder<T>.defaultOptions(): RequestBuilder<T> = dontAnimate()

/** The online users' rank rows' names for Glide's [RequestManager.load] of a drawable, [RequestBuilder.apply] and [RequestBuilder.dontAnimate]. */
fun RequestManager.loadRes(resId: Int) = load(resId)

fun <T> RequestBuilder<T>.applyOptions(options: RequestOptions): RequestBuilder<T> = apply(options)

fun <T> RequestBuilder<T>.noAnimation(): RequestBuilder<T> = dontAnimate()

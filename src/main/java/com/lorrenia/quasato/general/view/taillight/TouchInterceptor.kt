package com.lorrenia.quasato.general.view.taillight

/** Decides whether a tail light takes the touches meant for its views (then none of them handles a click). */
interface TouchInterceptor {
    fun intercept(): Boolean
}

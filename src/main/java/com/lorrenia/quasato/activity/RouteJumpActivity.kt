package com.lorrenia.quasato.activity

/** The router's jump page ([JackJumpActivity]: it opens a link's path and closes) under the name the start code uses. */
typealias RouteJumpActivity = JackJumpActivity

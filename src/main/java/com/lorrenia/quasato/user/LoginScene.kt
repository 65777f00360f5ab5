package com.lorrenia.quasato.user

/** The login sources (share, comment, ...) under the name the post pages import. */
typealias LoginScene = LoginSource

package com.lorrenia.quasato.user.newlogin

/** The same class as LoginFragment of com.lorrenia.quasato.feature.login.entrance, under the package these importers name. */
typealias LoginFragment = com.lorrenia.quasato.feature.login.entrance.LoginFragment

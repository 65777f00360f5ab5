package com.lorrenia.quasato.user.model

/** The same class as LoginModel of com.lorrenia.quasato.feature.login.model, under the package these importers name. */
typealias LoginModel = com.lorrenia.quasato.feature.login.model.LoginModel

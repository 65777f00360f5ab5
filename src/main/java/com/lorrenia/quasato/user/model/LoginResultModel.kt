package com.lorrenia.quasato.user.model

/** The same class as LoginResultModel of com.lorrenia.quasato.feature.login.model, under the package these importers name. */
typealias LoginResultModel = com.lorrenia.quasato.feature.login.model.LoginResultModel

package com.lorrenia.quasato.user.model

/** The same class as RegisterModel of com.lorrenia.quasato.feature.login.model, under the package these importers name. */
typealias RegisterModel = com.lorrenia.quasato.feature.login.model.RegisterModel

package com.lorrenia.quasato.user.model

/** The same class as AccountSecurityModel of com.lorrenia.quasato.feature.login.model, under the package these importers name. */
typealias AccountSecurityModel = com.lorrenia.quasato.feature.login.model.AccountSecurityModel

package com.lorrenia.quasato.user.model

/** The same class as LoginRespResult of com.lorrenia.quasato.feature.login.model, under the package these importers name. */
typealias LoginRespResult = com.lorrenia.quasato.feature.login.model.LoginRespResult

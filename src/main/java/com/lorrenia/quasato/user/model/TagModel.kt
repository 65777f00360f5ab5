package com.lorrenia.quasato.user.model

/** The same class as TagModel of com.lorrenia.quasato.user.interest, under the package these importers name. */
typealias TagModel = com.lorrenia.quasato.user.interest.TagModel

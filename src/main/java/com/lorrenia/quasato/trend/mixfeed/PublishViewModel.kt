package com.lorrenia.quasato.trend.mixfeed

/** The same class as PublishViewModel of com.lorrenia.quasato.feature.publish.viewmodel, under the package these importers name. */
typealias PublishViewModel = com.lorrenia.quasato.feature.publish.viewmodel.PublishViewModel

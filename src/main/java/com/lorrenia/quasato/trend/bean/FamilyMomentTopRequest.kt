package com.lorrenia.quasato.trend.bean

/** The same class as FamilyMomentTopRequest of com.lorrenia.quasato.shared.models.bean, under the package these importers name. */
typealias FamilyMomentTopRequest = com.lorrenia.quasato.shared.models.bean.FamilyMomentTopRequest

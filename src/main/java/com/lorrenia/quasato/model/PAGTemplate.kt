package com.lorrenia.quasato.model

/** A PAG template's description, under the name the composer's pages import: shared.models.bean.PAGTemplate. */
typealias PAGTemplate = com.lorrenia.quasato.shared.models.bean.PAGTemplate

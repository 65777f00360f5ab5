package com.lorrenia.quasato.core.log.interfaces

/** A page that names itself and its source, under the name these importers use: [logging.LogParams]. */
typealias LogParamsInterface = logging.LogParams

package com.lorrenia.common.location

/** A picked place (id, name, address, coordinates) under the name the common module's importers use. */
typealias LocationModel = com.lorrenia.quasato.core.devicelocale.location.LocationModel

package com.lorrenia.quasato.core.toolkit.ext

/** Booleans in a Parcel (ParcelBooleanUtils) under the name some parcel code uses. */
typealias ParcelUtils = ParcelBooleanUtils

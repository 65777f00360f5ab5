package com.lorrenia.quasato.core.toolkit

/** This text as a row shows it (ResourceUtils.toDisplayText: kept apart from the text around it in either direction). */
fun CharSequence?.toDisplayText(): CharSequence = ResourceUtils.toDisplayText(this)

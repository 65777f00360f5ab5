package com.lorrenia.quasato.newdetail.component

/** The native ad row of the comment list: the shared ad item component. */
typealias NativeAdComponent = com.lorrenia.quasato.shared.ad.nativead.component.NativeAdItemComponent

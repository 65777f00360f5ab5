package com.anythink.nativead.api

/** Stand-in for the TopOn ad SDK's ATNativeMaterial (an ad service, not rebuilt): a native ad's title, text, icon and call to action. */
interface ATNativeMaterial {
    val title: String?
    val descriptionText: String?
    val iconImageUrl: String?
    val mainImageUrl: String?
    val callToActionText: String?
}

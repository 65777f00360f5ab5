package com.lorrenia.quasato.share.model

/** An image was shared; shareId names the shared image or its link. */
class ShareImageResultEvent(val shareId: String?)

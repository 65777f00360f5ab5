package com.lorrenia.quasato.shared.web

/** A web page's gift send ([JsSendGiftModel]) under the name the live mode page takes it by. */
typealias ShareHelper = JsSendGiftModel

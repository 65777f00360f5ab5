package com.lorrenia.common.view

/** The list popup of a row's "more" menu under the name the common module's callers import. */
typealias MenuPopupWindow = com.lorrenia.quasato.shared.view.ActionPopup

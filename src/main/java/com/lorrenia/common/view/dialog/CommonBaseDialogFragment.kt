package com.lorrenia.common.view.dialog

/** The app's base dialog fragment under the name the room dialogs import. */
typealias CommonBaseDialogFragment = com.lorrenia.quasato.shared.view.dialog.CommonBaseDialogFragment

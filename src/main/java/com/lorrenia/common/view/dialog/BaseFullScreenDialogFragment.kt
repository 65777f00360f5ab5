package com.lorrenia.common.view.dialog

/** The full-screen dialog base under the name the common module's dialogs import. */
typealias BaseFullScreenDialogFragment = com.lorrenia.quasato.shared.view.dialog.BaseFullScreenDialogFragment

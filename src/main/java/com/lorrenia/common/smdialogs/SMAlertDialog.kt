package com.lorrenia.common.smdialogs

/** The app's alert dialog under the name this package's importers use. */
typealias SMAlertDialog = com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog

package alert

/** The app's alert dialogs under the name the live mode page imports: [dialogs.DialogUtils]. */
typealias DialogHelper = dialogs.DialogUtils

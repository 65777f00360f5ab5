package alert

/** The app's alert dialogs under the name the rich users' page imports. */
typealias DialogUtils = dialogs.DialogUtils

package qz0

/** The app's alert dialogs under the name these importers use: [dialogs.DialogUtils]. */
typealias DialogHelper = dialogs.DialogUtils

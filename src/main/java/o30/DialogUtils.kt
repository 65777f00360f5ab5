package o30

/** The app's alert dialogs under the name these importers use: [dialogs.DialogUtils]. */
typealias DialogUtils = dialogs.DialogUtils

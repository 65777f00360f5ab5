package dialogutil

/** The app's dialogs under the name this package's importers use. */
typealias DialogUtils = dialogs.DialogUtils

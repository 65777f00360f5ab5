package dialogs

/** The pressed dialog button under the name this package's importers use. */
typealias DialogButton = dialogaction.DialogAction

package dialogs

/** The button of an SMAlertDialog that was pressed, under the name the country picker uses. */
typealias DialogButton = dialogaction.DialogAction

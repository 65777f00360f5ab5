package alert

/** The app's alert dialogs ([dialogs.DialogUtils]) under the name the room's info bar imports. */
typealias AlertDialogHelper = dialogs.DialogUtils

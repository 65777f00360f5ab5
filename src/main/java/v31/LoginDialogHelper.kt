package v31

/** The login asked of a guest before an action, under the name these importers use. */
typealias LoginDialogHelper = login.LoginDialogHelper

package location

/** Posted when the user's country was located or changed ([countryCode]); the settings page shows its name. */
class AlertDialogHelper(val countryCode: String)

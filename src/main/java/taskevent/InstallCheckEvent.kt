package taskevent

/** Posted when the install-an-app reward task is to be checked again: the task's APK is fetched if still missing. */
class InstallCheckEvent

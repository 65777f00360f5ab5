package taskevent

/** Posted when the user takes the install-an-app reward task: the task's APK is to be fetched. */
class InstallTaskEvent

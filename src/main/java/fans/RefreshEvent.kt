package fans

/** Posted when a user's gift rank has loaded, so the profile tab redraws its top fans. */
class RefreshEvent

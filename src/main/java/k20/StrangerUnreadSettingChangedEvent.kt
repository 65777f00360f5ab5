package k20

/** Posted when the setting that shows strangers' unread count in the inbox changes. */
class StrangerUnreadSettingChangedEvent

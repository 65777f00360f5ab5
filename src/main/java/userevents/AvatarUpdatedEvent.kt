package userevents

/** Posted after the user picks and crops a new avatar; [path] is the cropped image file. */
class AvatarUpdatedEvent(val path: String?)

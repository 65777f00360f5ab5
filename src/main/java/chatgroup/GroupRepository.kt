package chatgroup

/** The group's avatar upload under the name the group detail's presenter uses. */
typealias GroupRepository = avatar.GroupAvatarUploader

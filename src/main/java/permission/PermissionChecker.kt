package permission

/** The current user's role in the room (MultiPlayerManager: isAdmin) under the name the live room's gift record imports. */
typealias PermissionChecker = com.lorrenia.quasato.online.manager.MultiPlayerManager

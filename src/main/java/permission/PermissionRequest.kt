package permission

/** [permissions.PermissionRequest] and its result under the package these importers name. */
typealias PermissionRequest = permissions.PermissionRequest
typealias PermissionResult = permissions.PermissionResult

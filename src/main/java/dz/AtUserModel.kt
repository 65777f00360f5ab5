package dz

/** The live room's API client under the name the drawer's gift shop entry imports. */
typealias AtUserModel = xz.ApiClient

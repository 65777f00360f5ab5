package oq

/** The live room's server calls under the name the rank presenter imports. */
typealias ApiClient = xz.ApiClient

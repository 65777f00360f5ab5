package network

/** The live room's server calls (xz.ApiClient's live API) under the name the live config loaders import. */
typealias LiveNetwork = xz.ApiClient

package xk

/** The community search result row under the name the search components import. */
typealias CommunitySearchModel = model.CommunitySearchModel

package draft

/** A kept post (a draft) under the name the post editor's draft conversions import. */
typealias AtUserModel = DraftEntity

package tweetdraft

/** A tweet waiting to be sent is the post draft that the editors save (draft.DraftEntity). */
typealias TweetDraft = draft.DraftEntity

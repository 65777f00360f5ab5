package tweetdraft

/** A tweet waiting to be sent is the post draft that the editors save (draft.DraftEntity). */
typealias TweetDraft = draft.DraftEntity

/** The image editor's name for the same draft. */
typealias TweetDraftEntity = draft.DraftEntity

/** Stores the draft; whether the store kept it, and its id. */
fun saveTweetDraft(entity: TweetDraftEntity): Pair<Boolean, Long> = entity.save() to entity.id

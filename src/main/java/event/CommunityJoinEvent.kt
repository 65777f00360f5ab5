package event

/** A community joined or left (what the community view models post) under the name the community home listens for. */
typealias CommunityJoinEvent = com.lorrenia.quasato.share.model.CommunityJoinStatusEvent

package g81

/** The chat area's range change (how, the bottom above it, whether it must stay below), as the card chat page observes it. */
typealias ChatSendStatus<A, B, C> = Triple<A, B, C>

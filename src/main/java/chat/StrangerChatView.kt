package chat

/** The strangers' chat list that the message tab can hold beside its inbox. */
interface StrangerChatView

package recall

/** The server asks to recall a returning user to a party room; [data] is the recall bar's JSON. */
class UserRecallEvent(val data: String?)

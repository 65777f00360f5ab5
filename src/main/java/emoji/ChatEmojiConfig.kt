package emoji

/** A body of the API (general ApiService); Gson reads and writes it. */
class ChatEmojiConfig

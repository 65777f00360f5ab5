package emoji

/** One emoji of the expression panel: the text it inserts and its picture. */
data class EmojiBean(val text: String? = null, val imagePath: String? = null)

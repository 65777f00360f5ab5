package md0

/**
 * The gift receiver that the relationship page's Flutter view picks (no file held it; written from the page's reads),
 * posted on the app's event bus: the user's id, name and avatar, and the intimacy partner's id.
 */
class GiftEventUser(
    val userId: String?,
    val stageName: String?,
    val avatar: String?,
    val intimacyUid: String?
)

package app.jsbridge

/** What the page's share button shares: a title, text, image and link, and the link inside the app. */
data class ShareButtonInfo(
    val title: String?,
    val content: String?,
    val imageUrl: String?,
    val link: String?,
    val showInStation: Boolean,
    val inStationShareLink: String?,
)

package mironix

/** The billboard list's rows from the feed: the activity rank banner strip, sized by its first banner. */
sealed class BillboardBannerItem {
    class Banner(val width: Int, val height: Int, val urls: List<String?>?) : BillboardBannerItem()
}

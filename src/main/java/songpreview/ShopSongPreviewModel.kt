package songpreview

/** The shop's preview model under the name the song effect preview imports. */
typealias ShopSongPreviewModel = g50.ShopSongPreviewModel

package shopgoods

/** The shop's preview view type under the name the song effect preview implements. */
typealias ShopGoodsBindable = shoppreview.GoodsPreview

package shoppreview

/** The shop's preview view type under the name the gift prop preview implements. */
typealias GiftGoodsPreview = GoodsPreview

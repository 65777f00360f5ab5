package shoppreview

/** The shop's preview view type under the name the gift pack preview implements. */
typealias AtUserModel = GoodsPreview

package giftrank

/** The gift rank page's presenter, under the name its page types it by. */
typealias GiftRankPresenter = GiftRankPresenterImpl

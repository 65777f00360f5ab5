package giftaction

/** The gift cells' listener under the name the backpack cell imports. */
typealias GiftActionListener = listener.GiftActionListener

package purchase

/** The server's answer to a purchase ([PurchaseResponse]) under the name the recharge presenters use. */
typealias PurchaseResult = PurchaseResponse

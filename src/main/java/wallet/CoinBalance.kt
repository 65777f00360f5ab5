package wallet

/** The wallet's balances under the name the recharge page imports. */
typealias CoinBalance = WalletManager

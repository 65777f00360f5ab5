package account

/** The signed-in account ([AccountManager2]) under the name the private chat reads it by. */
typealias AccountStore = AccountManager2

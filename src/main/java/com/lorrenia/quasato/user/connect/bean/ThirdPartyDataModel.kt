package com.lorrenia.quasato.user.connect.bean

import he.c_2

/** A body of the API and its callers (ApiService); Gson reads and writes it. */
class ThirdPartyDataModel {
    /** The user's third-party accounts, each with its connect status. */
    @c_2("account_list") @JvmField var accountList: List<Account> = emptyList()

    class Account {
        @c_2("account_status") @JvmField var accountStatus: Int = 0
    }
}

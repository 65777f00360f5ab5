package com.lorrenia.quasato.general.bean

/** A body of the API and its callers (ApiService); Gson reads and writes it. */
class StoreListBean {
    /** One product of the store's list. */
    class Store

    /** The store's invite offer shown beside the products. */
    class Invite
}

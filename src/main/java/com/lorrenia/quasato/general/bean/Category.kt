package com.lorrenia.quasato.general.bean

import he.c_2

/** A body of the API and its callers (ApiService); Gson reads and writes it: a category a post is filed under. */
class Category {
    @c_2("id") var id: Long = 0
}

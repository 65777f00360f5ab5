package com.lorrenia.quasato.search.model

import com.lorrenia.quasato.general.bean.SearchUser

/**
 * The best match when it is a user.
 */
class SearchBestUserModel(val value: SearchUser)

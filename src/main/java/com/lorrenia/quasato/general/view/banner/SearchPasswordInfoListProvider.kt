/*
 * Holds a private provider object whose call always returns a new empty list of search password
 * info entries.
 */
package com.lorrenia.quasato.general.view.banner

import com.lorrenia.quasato.general.bean.SearchPasswordInfo

private object SearchPasswordInfoListProvider : () -> ArrayList<SearchPasswordInfo> {
    override fun invoke(): ArrayList<SearchPasswordInfo> {
        return arrayListOf()
    }
}

/*
 * Supplies the list holder, created through ListViewHolder.create, for lazy initialization.
 */
package com.lorrenia.quasato.profile

import feed.ListViewHolder

object PagingHelperFactory : () -> ListViewHolder {
    override fun invoke() = ListViewHolder.create()
}

/*
 * Supplies the trailing load-more row, labelled with the loading string, which appears while more
 * pages remain.
 */
package com.lorrenia.quasato.profile

import com.melodi.android.melodi.R
import com.lorrenia.common.component.LoadMoreAdapter
import com.lorrenia.quasato.core.toolkit.ResourceUtils

object LoadingItemFactory : () -> LoadMoreAdapter.LoadMoreModel {
    override fun invoke() = LoadMoreAdapter.LoadMoreModel(ResourceUtils.getString(R.string.loading))
}

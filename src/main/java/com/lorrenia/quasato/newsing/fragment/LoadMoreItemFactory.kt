/*
 * Builds a LoadMoreComponent.Model holding the localized load_more string; each call makes a new
 * model, and the celebrity fragment creates one and reuses it.
 */
package com.lorrenia.quasato.newsing.fragment

import com.melodi.android.melodi.R
import com.lorrenia.common.component.LoadMoreComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils

object LoadMoreItemFactory : () -> LoadMoreComponent.Model {
    override fun invoke(): LoadMoreComponent.Model {
        return LoadMoreComponent.Model(ResourceUtils.getString(R.string.load_more))
    }
}

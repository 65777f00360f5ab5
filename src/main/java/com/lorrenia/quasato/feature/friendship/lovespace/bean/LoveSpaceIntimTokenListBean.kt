/*
 * Carries a list of owned intimate tokens and an optional collection entry, plus an error that may
 * be null.
 */
package com.lorrenia.quasato.feature.friendship.lovespace.bean

import com.lorrenia.quasato.core.network.model.ErrorMessageBean
import he.c_2

data class LoveSpaceIntimTokenListBean(
    @c_2("err")
    val err: ErrorMessageBean.ErrorBean?,

    @c_2("tokens")
    val tokens: List<OwnedIntimateTokenInfo>? = null,

    @c_2("token_collection_entry")
    val tokenEntry: TokenEntryBean? = null

)

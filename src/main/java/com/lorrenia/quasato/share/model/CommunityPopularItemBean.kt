/*
 * Extends BasicCommunityInfo with one optional hot post, which is null when none is given.
 */
package com.lorrenia.quasato.share.model

import androidx.annotation.Keep

import com.lorrenia.quasato.general.bean.BasicCommunityInfo

import he.c_2

@Keep
data class CommunityPopularItemBean(@c_2("hot_post") val hostPostInfo: CommunitySimplePostBean? = null) : BasicCommunityInfo()

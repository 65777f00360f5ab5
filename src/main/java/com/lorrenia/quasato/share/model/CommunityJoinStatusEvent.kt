/*
 * Carries a community id, an optional name and a join-or-leave flag.
 */
package com.lorrenia.quasato.share.model

import androidx.annotation.Keep

@Keep
class CommunityJoinStatusEvent(val communityId: Long?, val isJoin: Boolean, val communityName: String? = null)

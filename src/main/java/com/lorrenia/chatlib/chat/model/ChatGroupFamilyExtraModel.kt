package com.lorrenia.chatlib.chat.model

import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import he.c_2

/**
 * chat page extra model
 */
data class ChatGroupFamilyExtraModel(@c_2("family_rank_dialog") val almeLinTipModel: AlmeLinTipModel? = null,
                                     @c_2("family_pendant") val familyPendantModel: FamilyPendantModel? = null): BaseResponse()

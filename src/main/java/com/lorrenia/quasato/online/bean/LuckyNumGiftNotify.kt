/*
 * Holds a lucky-number gift notice with its user, gift picture and roll entries, all nullable with
 * null defaults, made Parcelable by Parcelize.
 */
package com.lorrenia.quasato.online.bean

import android.os.Parcelable
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import he.c_2
import kotlinx.parcelize.Parcelize

@Parcelize
data class LuckyNumGiftNotify(@c_2("user") var user: UserInfo? = null,
                              @c_2("gift_pic") var giftIcon: String? = null,
                              @c_2("roll_infos") var rollInfos: MutableList<RollInfo>? = null) : Parcelable

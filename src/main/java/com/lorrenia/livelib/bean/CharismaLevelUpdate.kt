package com.lorrenia.livelib.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** An anchor's new charisma level, as the live room's update shows it: the level, its icon, background and page. */
@Parcelize
class CharismaLevelUpdate(
    var charismaLevel: Int = 0,
    var charismaIcon: String? = null,
    var charismaBg: String? = null,
    var charismaJumpUrl: String? = null
) : Parcelable

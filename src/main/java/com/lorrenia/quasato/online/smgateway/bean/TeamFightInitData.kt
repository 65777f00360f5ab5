package com.lorrenia.quasato.online.smgateway.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A team fight round as the room holds it when its page opens (the page replays it as its notifies: the two teams'
 * top users, their scores, the fight's type, status and end time in seconds).
 */
@Parcelize
class TeamFightInitData(
    var redTeamTops: List<UserInfo>? = null,
    var blueTeamTops: List<UserInfo>? = null,
    var redScore: Long = 0,
    var blueScore: Long = 0,
    var fightType: Int = 0,
    var fightStatus: Int = 0,
    var endTime: Long? = 0
) : Parcelable

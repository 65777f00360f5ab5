package com.lorrenia.ktvlib.feature.inviteuser.bean

/** The KTV mode's row for an invited new user who joined, with the reward's title. */
class MessageUserJoinKtvReward : MessageUserJoinReward() {
    var title: String? = null
}

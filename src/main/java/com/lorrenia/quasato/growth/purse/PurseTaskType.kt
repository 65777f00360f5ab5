/*
 * Names each purse task that can be reported; PurseTaskManager posts these values wrapped in
 * PurseTaskEvent.
 */
package com.lorrenia.quasato.growth.purse

enum class PurseTaskType() {
    Register,
    RegisterSelf,
    InviteNumber,
    InviteNew,
    PushOpen,
    SingOnce,
    WatchOnce,
    KtvStay30S,
    CommentOnce,
    ShareOnce,
    Listen1Min,
    Listen3Min,
    Listen10Min,
    Listen20Min,
    UserLevelUp3,
    UserLevelUp10,
    UserLevelUp20
}

/*
 * Holds purse task settings: a closed flag, a creation time and one TaskMsgBean for each task
 * kind. Each field is tagged with a snake_case c_2 key, and every field is nullable and starts as
 * null.
 */
package com.lorrenia.quasato.growth.purse

import aa.c_2

open class PurseTaskConfig {

    @c_2("is_closed")
    var isClosed: Boolean? = null

    @c_2("created_on")
    var createdOn: Long? = null

    @c_2("login_unregister")
    var loginUnregister: TaskMsgBean? = null

    @c_2("guide_share")
    var guideShare: TaskMsgBean? = null

    @c_2("guide_invite")
    var guideInvite: TaskMsgBean? = null

    @c_2("guide_push")
    var guidePush: TaskMsgBean? = null

    @c_2("guide_view")
    var guideView: TaskMsgBean? = null

    @c_2("guide_ktv")
    var guideKtv: TaskMsgBean? = null

    @c_2("guide_sing")
    var guideSing: TaskMsgBean? = null

    @c_2("guide_comment")
    var guideComment: TaskMsgBean? = null

    @c_2("guide_invited_code")
    var guideInvitedCode: TaskMsgBean? = null

    @c_2("guide_register")
    var guideRegister: TaskMsgBean? = null

}

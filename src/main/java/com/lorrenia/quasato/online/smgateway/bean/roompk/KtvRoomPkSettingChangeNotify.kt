/*
 * Setting change notice whose two flags are nullable, so an unset flag stays null instead of
 * false.
 */
package com.lorrenia.quasato.online.smgateway.bean.roompk

import json.SerializedName

data class KtvRoomPkSettingChangeNotify(
    @JvmField
    @SerializedName("accept_sub_owner_pk")
    var acceptSubOwnerPk: Boolean? = null,
    @JvmField
    @SerializedName("accept_admin_pk")
    var acceptAdminPk: Boolean? = null
)

package com.lorrenia.quasato.ktv.bean

import com.google.gson.annotations.SerializedName

/**
 * A tab of the party lobby (LobbyBean's categories): its title, the list it shows ([style] 1: rooms, 2: users, else the
 * hot page) and the list's type. JSON keys are guesses: no file names them.
 */
class LobbyTabBean {
    @SerializedName("name")
    var tabName: String? = null

    @SerializedName("style")
    var style: Int = 0

    @SerializedName("type")
    var type: String? = null
}

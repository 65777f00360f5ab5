package com.lorrenia.quasato.ktv.bean.square

import com.google.gson.annotations.SerializedName

/** The party square's programme card: its title, background, audience, link and programme list. */
class PartySquareProgramEntry {
    @SerializedName("title")
    var title: String? = null

    @SerializedName("background")
    var background: String? = null

    /** The background for right-to-left layouts. */
    @SerializedName("background_mirror")
    var backgroundMirror: String? = null

    @SerializedName("people_count")
    var peopleCount: Long = 0

    @SerializedName("action_url")
    var actionUrl: String? = null

    @SerializedName("program_list")
    var programList: List<ProgramItemBean>? = null

    /** A programme: when it runs, its name and the icon of its state (on now, next). */
    class ProgramItemBean {
        @SerializedName("period")
        var period: String? = null

        @SerializedName("name")
        var name: String? = null

        @SerializedName("state_icon")
        var stateIcon: String? = null
    }
}

package com.lorrenia.quasato.profile.bean

import com.google.gson.annotations.SerializedName

/** A body of the API and its callers (ApiService); Gson reads and writes it: the sections of a profile's tab page (keys guessed: no file names them). */
class PersonProfileTabBean {
    @SerializedName("party") var party: PersonHomepagePartyBean? = null
    @SerializedName("covers") var covers: PersonHomepageCoversBean? = null
    @SerializedName("videos") var videos: PersonHomepageVideosBean? = null
    @SerializedName("play_list") var playList: PersonHomepagePlayListBean? = null
}

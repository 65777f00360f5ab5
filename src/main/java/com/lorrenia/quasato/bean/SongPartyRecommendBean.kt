package com.lorrenia.quasato.bean

import com.lorrenia.quasato.general.bean.LivePartyItem

/** A body of the API (ApiService.songLivePeople): the KTV parties singing a song. */
class SongPartyRecommendBean {
    var partyItemList: List<LivePartyItem>? = null
}

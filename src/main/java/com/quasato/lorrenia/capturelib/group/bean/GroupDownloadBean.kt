package com.quasato.lorrenia.capturelib.group.bean

import androidx.annotation.Keep
import com.lorrenia.quasato.general.bean.tweet.GroupTplBean
import json.JsonKey

/** A group template's detail as the server gives it by id: the template to download. */
@Keep
data class GroupDownloadBean(
    @JsonKey("tpl") var tplBean: GroupTplBean? = null
)

package com.lorrenia.ktvlib.magicstage.bean

import com.lorrenia.quasato.online.smgateway.bean.UserInfo

/** The song being sung on the stage, as its start notify gave it. No file of the first commit holds it. */
class MagicStageCurrentSongStatus(
    val songId: String,
    val leadUid: Long,
    val singId: Long,
    val songName: String?,
    val songDuration: Long,
    val leadUserInfo: UserInfo?,
    val chorusList: List<UserInfo>
)

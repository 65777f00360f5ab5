package com.lorrenia.ktvlib.magicstage.bean

import com.lorrenia.quasato.online.smgateway.bean.UserInfo

/** A user on the magic stage's scene at place [stageIndex] (0 the front). No file holds it: written from the focus page's calls. */
class MagicStageScenePlayer(val stageIndex: Int, val stageUser: UserInfo?)

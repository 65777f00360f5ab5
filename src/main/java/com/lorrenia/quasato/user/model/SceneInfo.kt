package com.lorrenia.quasato.user.model

import he.c_2

/** One parameter of the scene a follow happened in (FollowSceneTracker), as it is sent: a key and its text. */
data class SceneInfo(
    @c_2("key")
    val key: String,
    @c_2("value")
    val value: String
)

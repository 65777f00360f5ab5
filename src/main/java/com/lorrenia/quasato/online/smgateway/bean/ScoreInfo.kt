package com.lorrenia.quasato.online.smgateway.bean

import he.c_2

/**
 * 演唱得分: a singer's score and the song's highest score, sent with the singer's status update.
 */
data class ScoreInfo(
    @c_2("max_score")
    var maxScore: Int = 0,
    @c_2("user_score")
    var userScore: Int = 0
)
